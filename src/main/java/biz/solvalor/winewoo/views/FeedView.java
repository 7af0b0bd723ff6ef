/*
 * Shows one feed entry: bind copies the entry's text, creation date, media image and author name
 * and picture into child views, and taps on links in the text go to onClick. The child fields are
 * filled from the feed_view layout, and initFeedView then runs once to tint the two rounded
 * backgrounds and register the link listener. bind must come after that step, because it uses
 * those fields.
 */
package biz.solvalor.winewoo.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.solvalor.kbcomponents.views.KBImageView;
import biz.solvalor.kbcomponents.views.KBTextView;
import biz.solvalor.kbutils.DateUtils;
import biz.solvalor.kbutils.IntentUtils;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.models.Feed;
import biz.solvalor.winewoo.models.User;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.feed_view)
public class FeedView extends RelativeLayout implements KBTextView.OnLinkClickListener {

    /**
     * Pattern passed to DateUtils.getDate for the detail line. In SimpleDateFormat letters, kk is
     * the hour from 1 to 24, so midnight shows as 24.
     */
    private static final String FEED_DATE_FORMAT = "dd MMMM yyyy kk:mm";

    @ViewById(R.id.feed_icon)
    protected KBTextView mIcon;

    @ViewById(R.id.feed_name)
    protected TextView mName;

    @ViewById(R.id.feed_text)
    protected KBTextView mText;

    @ViewById(R.id.feed_detail)
    protected TextView mDetail;

    @ViewById(R.id.feed_media)
    protected KBImageView mMedia;

    @ViewById(R.id.feed_picture)
    protected KBImageView mPicture;

    @ViewById(R.id.feed_container)
    protected RelativeLayout mContainer;

    @ViewById(R.id.feed_text_container)
    protected LinearLayout mTextContainer;

    public FeedView(Context context) {
        super(context);
    }

    public FeedView(Context context, AttributeSet attrsSet) {
        super(context, attrsSet);
    }

    /**
     * Bind me with a Feed object
     * @param feed Feed Item
     */
    public void bind(final Feed feed) {
        // A null feed changes nothing, so the view keeps whatever it showed before.
        if(feed != null) {
            Resources res = getResources();

            mText.setTextWithLinks(feed.getText());

            mIcon.setText(res.getString(R.string.icon_menu_historic));
            mIcon.setTextColor(res.getColor(R.color.blue));
            mDetail.setText(DateUtils.getDate(feed.getCreated_at(), FEED_DATE_FORMAT));

            mMedia.loadImage(feed.getMedia());
            // Caps the media height at its current width, so the image is never drawn taller than
            // wide.
            mMedia.setMaxHeight(mMedia.getWidth());

            final User user = feed.getUser();
            // Without a user, the name and picture keep their earlier values.
            if(user != null) {
                mName.setText(user.getName());
                mPicture.loadImage(user.getBig_profile_img());
            }
        }


    }

    @AfterViews
    protected void initFeedView() {
        // Assumes the container background is a GradientDrawable; any other drawable makes this
        // cast throw.
        GradientDrawable sd_back = (GradientDrawable)mContainer.getBackground();
        sd_back.setColor(getResources().getColor(R.color.background));

        GradientDrawable sd_text = (GradientDrawable)mTextContainer.getBackground();
        sd_text.setColor(getResources().getColor(R.color.white));

        // Without this registration, onClick below never receives taps on links.
        mText.setOnLinkClickListener(this);
    }

    @Override
    public void onClick(View view, String link, KBTextView.LinkType linkType) {
        // Only hyperlinks open a browser; other link types are ignored.
        if(linkType == KBTextView.LinkType.HYPERLINK) {
            // Requires the view to have been created with an Activity context, or the cast throws.
            IntentUtils.openBrowser((Activity) getContext(), link);
        }
    }
}
