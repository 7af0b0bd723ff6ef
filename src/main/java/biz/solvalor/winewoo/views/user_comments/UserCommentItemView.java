/*
 * A feed-style row showing one user comment on a wine: author avatar and name, a bottle icon, the
 * comment text with links, five per-criterion scores and a summary rank line. It reuses the
 * FeedView layout and fields, hides the media view and fills mNoteContainer with one
 * UserCommentRankItemView per score. initCommentView needs the views to exist, and bind rebuilds
 * the score row from scratch on every call.
 */
package biz.solvalor.winewoo.views.user_comments;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.models.UserComment;
import biz.solvalor.winewoo.views.FeedView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.DimensionRes;

@EViewGroup(R.layout.feed_view)
public class UserCommentItemView extends FeedView {

    @ViewById(R.id.feed_note)
    LinearLayout mNoteContainer;

    @ColorRes(R.color.blue)
    int blueColor;

    @DimensionRes(R.dimen.share_menu_icon)
    float noteSize;

    public UserCommentItemView(Context context) {
        super(context);
    }

    public UserCommentItemView(Context context, AttributeSet attrsSet) {
        super(context, attrsSet);
    }

    public void bind(UserComment comment) {
        // Clearing first keeps repeated binds on a reused row from stacking extra score cells; a
        // null comment leaves the container empty.
        mNoteContainer.removeAllViews();
        if (comment != null) {
            Resources res = getResources();

            mPicture.loadImage(comment.getAuthor_avatar_url());
            mName.setText(comment.getAuthor());

            mIcon.setText(res.getString(R.string.icon_bottle));
            mIcon.setTextColor(res.getColor(R.color.red));

            mText.setTextWithLinks(comment.getText());
            // The text container is hidden when the text is null or empty, so an empty comment
            // takes no space.
            mTextContainer.setVisibility(hasComment(comment.getText()) ? VISIBLE : GONE);

            buildNoteItem(res.getString(R.string.icon_note_quality), comment.getQuality());
            buildNoteItem(res.getString(R.string.icon_note_ripeness), comment.getMaturity());
            buildNoteItem(res.getString(R.string.icon_note_view), comment.getView());
            buildNoteItem(res.getString(R.string.icon_note_smell), comment.getSmell());
            buildNoteItem(res.getString(R.string.icon_note_taste), comment.getTaste());

            buildAverageRank(comment);
        }
    }

    @AfterViews
    protected void initCommentView() {
        // The cast throws ClassCastException unless the background of feed_note is a
        // GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) mNoteContainer.getBackground();
        drawable.setColor(getResources().getColor(R.color.white));

        mMedia.setVisibility(GONE);
        mNoteContainer.setVisibility(VISIBLE);
    }

    private boolean hasComment(String comment) {
        return comment != null && !comment.isEmpty();
    }

    private void buildNoteItem(String note, int value) {
        UserCommentRankItemView item = UserCommentRankItemView_.build(getContext());
        item.setGravity(Gravity.CENTER);
        // A negative score stands for no value: 7 shows "7", and -1 shows "-".
        String valueText = value >= 0 ? Integer.toString(value) : "-";
        item.bind(note, valueText);
        // Zero width with weight 1 makes the cells share the width equally, so five cells each get
        // a fifth.
        mNoteContainer.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
    }

    private void buildAverageRank(UserComment comment) {
        String rate;
        // The rank is shown if at least one score is non-negative; when all five are negative, the
        // comment_missing string is shown instead.
        if (comment.getQuality() >= 0 || comment.getMaturity() >= 0 || comment.getView() >= 0 ||
                comment.getSmell() >= 0 || comment.getTaste() >= 0) {
            // The int cast drops the fraction, so a rank of 7.8 shows as "7/10".
            rate = (int) comment.getRank() + "/10";
        } else {
            rate = getResources().getString(R.string.comment_missing);
        }

        mDetail.setText(getResources().getString(R.string.comment_rank) + " " + rate);
    }
}
