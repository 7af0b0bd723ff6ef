/*
 * A section header row for advanced search, tinted with a color the caller supplies. bind paints
 * the row background and the KBCircleView label in that same color and sets the label text.
 */
package biz.solvalor.winewoo.views.advanced_search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import biz.solvalor.kbcomponents.views.KBCircleView;
import biz.solvalor.winewoo.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.advanced_search_section)
public class AdvancedSearchSectionView extends RelativeLayout {
    @ViewById(R.id.section_picto)
    KBCircleView mPicto;

    public AdvancedSearchSectionView(Context context) {
        super(context);
    }

    public AdvancedSearchSectionView(Context context, AttributeSet attrsSet) {
        super(context, attrsSet);
    }

    /**
     * color is a packed color int rather than a resource id, because it goes straight to
     * setBackgroundColor; mPicto must already be bound.
     */
    public void bind(String text, int color) {
        setBackgroundColor(color);
        mPicto.setText(text);
        mPicto.setTextColor(color);
    }
}
