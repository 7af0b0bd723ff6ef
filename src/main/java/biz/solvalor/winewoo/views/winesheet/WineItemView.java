package biz.solvalor.winewoo.views.winesheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import biz.solvalor.kbcomponents.views.KBTextView;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.views.MainItemView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * A wine sheet row: the MainItemView title bar, then an optional text and an optional content
 * view (chart, pictos, medals, contact) below it. Its wine_item_view layout must also contain
 * cell_title_bar, cell_title and cell_right_content, because the inherited bind uses them.
 */
@EViewGroup(R.layout.wine_item_view)
public class WineItemView extends MainItemView {

    @ViewById(R.id.cell_main_text)
    KBTextView mainTextView;

    @ViewById(R.id.cell_content)
    FrameLayout contentLayout;

    public WineItemView(Context context) {
        super(context);
    }

    public WineItemView(Context context, AttributeSet attrsSet) {
        super(context, attrsSet);
    }

    /**
     * A null mainText or content hides its area. The previous content view is always removed, so
     * a recycled row never keeps another row's content. A null placeHolderFont keeps the current
     * font.
     */
    public void bind(String title, String rightText, String mainText, View content, String placeHolderFont, int sectionColor) {
        bind(title, rightText, sectionColor);

        mainTextView.setText(mainText);
        mainTextView.setVisibility(mainText != null ? VISIBLE : GONE);
        if (placeHolderFont != null) {
            mainTextView.setCustomFont(placeHolderFont);
        }

        contentLayout.removeAllViews();
        if (content != null) {
            contentLayout.addView(content);
        }
        contentLayout.setVisibility(content != null ? VISIBLE : GONE);
    }

}
