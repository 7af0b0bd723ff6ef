/*
 * Shows a row with a coloured bar, an upper-cased title and a right-hand text. bind sets all
 * three, and NotationItemView reuses the fields.
 */
package biz.solvalor.winewoo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.solvalor.winewoo.R;

import java.util.Locale;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.main_item)
public class MainItemView extends RelativeLayout {

    @ViewById(R.id.cell_title_bar)
    protected View cellBar;

    @ViewById(R.id.cell_title)
    protected TextView titleView;

    @ViewById(R.id.cell_right_content)
    protected TextView rightTextView;


    public MainItemView(Context context) {
        super(context);
    }

    public MainItemView(Context context, AttributeSet attrsSet) {
        super(context, attrsSet);
    }

    public void bind(String title, String rightContent, int titleColor) {
        cellBar.setBackgroundColor(titleColor);
        // Example: "price" becomes "PRICE :" in the default locale; a null title clears the text.
        titleView.setText(title != null ? title.toUpperCase(Locale.getDefault()) + " :" : null);
        rightTextView.setText(rightContent);
    }

}
