/*
 * A small cell that pairs an icon glyph with a score value, used for each criterion in a comment's
 * score row. bind needs mIcon and mValue, which are assigned only after inflation, for example by
 * UserCommentRankItemView_.build.
 */
package biz.solvalor.winewoo.views.user_comments;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.solvalor.winewoo.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.user_comment_rank_item)
public class UserCommentRankItemView extends LinearLayout {

    @ViewById(R.id.comment_rank_icon)
    TextView mIcon;

    @ViewById(R.id.comment_rank_value)
    TextView mValue;

    public UserCommentRankItemView(Context context) {
        super(context);
    }

    public UserCommentRankItemView(Context context, AttributeSet attrsSet) {
        super(context, attrsSet);
    }

    public void bind(String icon, String value) {
        mIcon.setText(icon);
        mValue.setText(value);
    }
}
