/*
 * Drives the app under Robolectric from launch to a wine's sheet, then through the share sheet,
 * and checks what each target produces: a toast and an open Facebook session, a tweet on a local
 * TwitterServer, a Pinterest pin URL, or SMS and mail intents. share() does the navigation and
 * pick() taps the target. Both leave their state in the app and activity fields, which message(),
 * allowTwitterInBrowser() and the assertions then read. pick() therefore needs share() to have run
 * earlier in the same test.
 */
package biz.solvalor.winewoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.Session;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.TwitterServer;

/** Sharing a wine from its sheet: the options bar's share button, then a target of the share sheet. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Kept as fields so that pick() and message() reuse the activity share() launched, and the
     * Twitter test can hand the controller to allowTwitterInBrowser().
     */
    private ActivityController<MainActivity_> app;
    private MainActivity_ activity;

    /** Starts the app, opens the first top wine (its first vintage) and shares it to the target. */
    private void share(int target) {
        app = TestApp.start();
        activity = app.get();
        // Each tap is followed by TestApp.settle(), so the next findViewById sees the screen that
        // tap opened.
        activity.findViewById(R.id.dashboard_top_selection_container).performClick();
        TestApp.settle();
        ListView list = (ListView) activity.findViewById(R.id.search_list_view);
        // Row 0 is the first top wine. Tapping it brings up the vintage picker, and the picker's
        // positive button then opens a vintage's sheet.
        list.performItemClick(list.getChildAt(0), 0, 0);
        TestApp.settle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        TestApp.settle();
        // The right title-bar button on a wine sheet brings up the options bar that holds
        // btn_share.
        activity.findViewById(R.id.menu_right_button).performClick();
        pick(target);
    }

    /** Taps the options bar's share button and the target in the share sheet. */
    private void pick(int target) {
        activity.findViewById(R.id.btn_share).performClick();
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_gridview);
        // The target is matched by MenuItem id rather than by position, so reordering the sheet
        // does not break the lookup. If the id is not in the sheet, nothing is clicked.
        for (int i = 0; i < grid.getCount(); i++) {
            if (((MenuItem) grid.getItemAtPosition(i)).getItemId() == target) {
                // The item id is passed as the click's id argument, the same value the grid item
                // reports.
                grid.performItemClick(grid.getChildAt(i), i, target);
            }
        }
        TestApp.settle();
    }

    /**
     * The share text every target is expected to carry: share_title filled with the wine name
     * Terre Rouge, the app name and the app website.
     */
    private String message() {
        return activity.getString(R.string.share_title, "Terre Rouge", activity.getString(R.string.app_name),
                activity.getString(R.string.app_website));
    }

    @Test
    public void facebookShareSignsInThenPostsThroughTheFeedDialog() {
        share(R.id.menu_share_facebook);

        // The success toast is reached even though the test began with no Facebook session, so the
        // sign-in step completed along the way.
        assertEquals(activity.getString(R.string.share_post_success), ShadowToast.getTextOfLatestToast());
        // the post started signed out is replayed through the feed dialog, not the Graph API with publish permission
        assertTrue(Session.getActiveSession().isOpened());
        assertTrue(Session.getActiveSession().getPermissions().isEmpty());
    }

    @Test
    public void twitterShareSignsInThenPostsTheEditedTweet() throws Exception {
        TwitterServer twitter = twitter();
        share(R.id.menu_share_twitter);
        MaterialDialog preview = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The preview is an editable dialog prefilled with message(). The text is replaced so the
        // timeline check below proves the edited text, not the default one, is what gets posted.
        assertEquals(message(), ((EditText) preview.getCustomView()).getText().toString());
        ((EditText) preview.getCustomView()).setText("A fine wine");
        preview.getActionButton(DialogAction.POSITIVE).performClick();

        // Sign-in goes out to a browser. This helper completes it by feeding the authorize
        // redirect back into the app.
        allowTwitterInBrowser(app);

        // Posting happens after the callback is handled, so the test waits for the success toast
        // before reading the server's timeline.
        TestApp.waitFor(() -> activity.getString(R.string.share_tweet_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("A fine wine", twitter.timeline(twitter.me).get(0).text);
        twitter.stop();
    }

    /** A Twitter stand-in that knows the app's consumer, the app pointed at it. */
    static TwitterServer twitter() throws Exception {
        // The server is built with the consumer key and secret the app reads from its own
        // resources. pointAppAtMe() is chained so the returned server is the one the app talks to.
        return new TwitterServer(RuntimeEnvironment.getApplication().getString(R.string.twitter_api_key),
                RuntimeEnvironment.getApplication().getString(R.string.twitter_api_secret)).pointAppAtMe();
    }

    /** The browser the sign-in opened shows Twitter's authorize page; the user allows the app, which gets the callback. */
    static void allowTwitterInBrowser(ActivityController<MainActivity_> app) throws Exception {
        // peekNextStartedActivity leaves the browser intent queued, so getNextStartedActivity
        // below still returns it.
        TestApp.waitFor(() -> shadowOf(app.get()).peekNextStartedActivity() != null);
        HttpURLConnection browser = (HttpURLConnection) new URL(shadowOf(app.get()).getNextStartedActivity().getDataString()).openConnection();
        // Redirects are not followed, so the authorize response's Location header, the app's
        // callback, can be read and delivered as a new VIEW intent, as the browser would.
        browser.setInstanceFollowRedirects(false);
        app.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(browser.getHeaderField("Location"))));
    }

    @Test
    public void pinterestPinsTheWine() {
        share(R.id.menu_share_pinterest);

        // Pinterest opens as a started activity whose pin/create URL carries the website, an image
        // URL and message() as query parameters.
        Uri pin = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("/pin/create/button/", pin.getPath());
        assertEquals(activity.getString(R.string.app_website), pin.getQueryParameter("url"));
        // The media value doubles as the failure message, so a bad value is shown when the check
        // fails.
        assertTrue(pin.getQueryParameter("media"), pin.getQueryParameter("media").startsWith("http"));
        assertEquals(message(), pin.getQueryParameter("description"));
        assertEquals(activity.getString(R.string.share_pin_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsAndMailStartTheirAppsWithTheMessage() {
        share(R.id.menu_share_sms);
        // SMS goes out as a direct ACTION_SEND intent. getNextStartedActivity also removes it from
        // the queue, which lets the mail check below read the next started intent.
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sms.getAction());
        assertEquals(message(), sms.getStringExtra(Intent.EXTRA_TEXT));

        // Reuses the sheet still on screen, with no relaunch.
        pick(R.id.menu_share_mail);
        // Mail arrives wrapped in a chooser, so the real intent is read from EXTRA_INTENT.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals(message(), mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
