/*
 * A RelativeLayout whose content comes from the pagination_loading_view layout; it adds only two
 * constructors, which pass their arguments straight to RelativeLayout.
 */
package biz.solvalor.winewoo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import biz.solvalor.winewoo.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.pagination_loading_view)
public class PaginationLoadingView extends RelativeLayout {

    public PaginationLoadingView(Context context) {
        super(context);
    }

    public PaginationLoadingView(Context context, AttributeSet attrsSet) {
        super(context, attrsSet);
    }

}
