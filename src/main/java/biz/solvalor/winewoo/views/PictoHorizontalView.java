package biz.solvalor.winewoo.views;

import android.content.Context;
import android.util.AttributeSet;

import biz.solvalor.winewoo.R;

import org.androidannotations.annotations.EViewGroup;

/**
 * PictoHorizontalView
 *
 * Is a simple row that contains a colored circle and a title.
 */
@EViewGroup(R.layout.picto_horizontal_view)
public class PictoHorizontalView extends PictoView {

    public PictoHorizontalView(Context context) {
        super(context);
        initView();
    }

    public PictoHorizontalView(Context context, AttributeSet attrsSet) {
        super(context, attrsSet);
        initView();
    }

    /**
     * Runs in the constructor, before the subclass inflates the layout into this view.
     */
    private void initView() {
        setOrientation(HORIZONTAL);
    }
}
