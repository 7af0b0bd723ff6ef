package biz.solvalor.winewoo.views;

import android.content.Context;
import android.util.AttributeSet;

import biz.solvalor.winewoo.R;

import org.androidannotations.annotations.EViewGroup;

/**
 * PictoVerticalView
 *
 * Is a simple column that contains a colored circle and a title.
 */
@EViewGroup(R.layout.picto_vertical_view)
public class PictoVerticalView extends PictoView {

    public PictoVerticalView(Context context) {
        super(context);
        initView();
    }

    public PictoVerticalView(Context context, AttributeSet attrsSet) {
        super(context, attrsSet);
        initView();
    }

    private void initView() {
        // Set in the constructor, before the subclass inflates the layout into this view.
        setOrientation(VERTICAL);
    }

}
