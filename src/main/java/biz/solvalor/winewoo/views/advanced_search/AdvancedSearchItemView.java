/*
 * A list row for the advanced search screen that shows a title and an optional detail line on the
 * wine row background. bind depends on mTitle and mDetail, which AdvancedSearchItemView_ assigns
 * after it inflates the layout.
 */
package biz.solvalor.winewoo.views.advanced_search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.solvalor.winewoo.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.advanced_search_item)
public class AdvancedSearchItemView extends RelativeLayout {

    @ViewById(R.id.advanced_search_row_title)
    TextView mTitle;

    @ViewById(R.id.advanced_search_row_details)
    TextView mDetail;

    public AdvancedSearchItemView(Context context) {
        super(context);
        initView();
    }

    public AdvancedSearchItemView(Context context, AttributeSet attrsSet) {
        super(context, attrsSet);
        initView();
    }

    /**
     * The constructors call this directly, so the background is set before the subclass inflates
     * any child views.
     */
    private void initView() {
        setBackgroundResource(R.drawable.row_background_wine);
    }

    public void bind(String title, String detail) {
        mTitle.setText(title);
        // Visibility is set in both branches because a reused row may have been hidden by an
        // earlier bind with an empty detail.
        if (detail == null || detail.isEmpty()) {
            mDetail.setVisibility(GONE);
        } else {
            mDetail.setVisibility(VISIBLE);
            mDetail.setText(detail);
        }

    }

}
