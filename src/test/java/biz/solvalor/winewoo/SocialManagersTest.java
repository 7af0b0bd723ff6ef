/*
 * Drives FacebookManager and TwitterManager as app code calls them and checks the exact sequence
 * of actions each one reports. Both listeners write into one list, successes as the bare action
 * name and failures as the action plus its error text, so a single comparison checks both order
 * and outcome. Actions asked for while signed out are expected to start a sign-in first, reported
 * as LOGIN. The Twitter tests approve that sign-in through ShareTest.allowTwitterInBrowser, then
 * read the TwitterServer's accounts and timelines to see what each call changed.
 */
package biz.solvalor.winewoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import biz.solvalor.kbsocials.facebook.FacebookManager;
import biz.solvalor.kbsocials.facebook.FacebookPostData;
import biz.solvalor.kbsocials.twitter.TwitterManager;
import stubs.TwitterServer;

/** FacebookManager and TwitterManager as a caller uses them, each action reported to its listener. */
@RunWith(RobolectricTestRunner.class)
public class SocialManagersTest {

    /**
     * Thread-safe, so that additions from any thread delivering a callback are seen by the waitFor
     * polls that read the list.
     */
    private final List<String> reported = new CopyOnWriteArrayList<>();

    @Test
    public void facebookSignsInForALikeThenCommentsPublishesAndSignsOut() {
        FacebookManager facebook = new FacebookManager(TestApp.start().get(), null);
        facebook.setListener(new FacebookManager.FacebookManagerListener() {
            public void onFacebookActionSucceeded(FacebookManager.FacebookAction action) {
                reported.add(action.name());
            }

            public void onFacebookActionFailed(FacebookManager.FacebookAction action, String error) {
                reported.add(action + " failed: " + error);
            }
        });

        // Liking while signed out: the expected list begins with LOGIN before LIKE, and the settle
        // lets both finish before the profile is read.
        facebook.likePost("10_20");
        TestApp.settle();
        assertEquals("Test User", facebook.getUserName());
        assertNotNull(facebook.getUserEmail());
        // Comment and publish are both asked for before a single settle, and they are expected to
        // report in that order.
        facebook.postComment("Lovely", "10_20");
        facebook.publishOnWall(new FacebookPostData.FacebookPostDataBuilder().message("Tonight's wine").build(), false);
        TestApp.settle();
        // No settle follows the logout, so its LOGOUT report and the cleared e-mail must already
        // be in place when the call returns.
        facebook.logout();

        assertEquals(Arrays.asList("LOGIN", "LIKE", "COMMENT", "PUBLISH", "LOGOUT"), reported);
        assertFalse(facebook.isLoggedIn());
        assertNull(facebook.getUserEmail());
    }

    /** The app's TwitterManager, each action it reports added to {@link #reported}. */
    private TwitterManager reportingTwitterManager() {
        TwitterManager manager = TwitterManager.getInstance();
        manager.setListener(new TwitterManager.TwitterManagerListener() {
            public void onTwitterActionSucceeded(TwitterManager.TwitterAction action) {
                reported.add(action.name());
            }

            public void onTwitterActionFailed(TwitterManager.TwitterAction action, String message) {
                reported.add(action + " failed: " + message);
            }
        });
        return manager;
    }

    @Test
    public void twitterSignsInForAFollowThenRetweetsRepliesTweetsAndUnfollows() throws Exception {
        TwitterServer twitter = ShareTest.twitter();
        ActivityController<MainActivity_> app = TestApp.start();
        TwitterManager manager = reportingTwitterManager();
        // The first account other than the signed-in one is the target of the follow, and its
        // first tweet is the one retweeted and replied to.
        TwitterServer.Account news = twitter.accounts.values().stream().filter(a -> a != twitter.me).findFirst().get();
        TwitterServer.Tweet newsTweet = twitter.timeline(news).get(0);

        manager.follow(Long.toString(news.id));
        ShareTest.allowTwitterInBrowser(app);
        TestApp.waitFor(() -> reported.size() == 2);
        assertTrue(twitter.me.following.contains(news.id));
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // A default handler collects exceptions thrown on any thread while the retweet with an
        // empty id runs. It is put back before the assertion, so a failing check cannot leave it
        // installed. The empty id must come back as a RETWEET failure carrying the parse error's
        // message, not as a crash.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        manager.retweet("");
        TestApp.settle();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        assertEquals(Arrays.asList(), crashes);
        // Once signed in, these four calls get no wait before the assertion, which expects their
        // reports already present in call order.
        manager.retweet(Long.toString(newsTweet.id));
        manager.commentTweet("Cheers", Long.toString(newsTweet.id), news.screenName);
        manager.sendTweet("Tasting tonight");
        manager.unfollow(Long.toString(news.id));

        assertEquals(Arrays.asList("LOGIN", "FOLLOW", "RETWEET failed: For input string: \"\"", "RETWEET", "COMMENT_TWEET", "TWEET", "UNFOLLOW"),
                reported);
        // The signed-in timeline in posting order: the retweet, then the reply prefixed with the
        // target's screen name and linked to its tweet, then the plain tweet.
        List<TwitterServer.Tweet> mine = twitter.timeline(twitter.me);
        assertEquals(newsTweet, mine.get(0).retweeted);
        assertEquals("@cellar_news Cheers", mine.get(1).text);
        assertEquals(newsTweet.id, mine.get(1).inReplyTo);
        assertEquals("Tasting tonight", mine.get(2).text);
        assertFalse(twitter.me.following.contains(news.id));
        twitter.stop();
    }

    @Test
    public void twitterReplaysARetweetAndAReplyToOneTweetQueuedBeforeSignIn() throws Exception {
        TwitterServer twitter = ShareTest.twitter();
        ActivityController<MainActivity_> app = TestApp.start();
        TwitterManager manager = reportingTwitterManager();
        TwitterServer.Account news = twitter.accounts.values().stream().filter(a -> a != twitter.me).findFirst().get();
        TwitterServer.Tweet newsTweet = twitter.timeline(news).get(0);

        // Retweet while signed out. Waiting for the sign-in activity to start makes the reply
        // below queue behind a sign-in that is already under way.
        manager.retweet(Long.toString(newsTweet.id));
        TestApp.waitFor(() -> shadowOf(app.get()).getNextStartedActivity() != null);
        manager.commentTweet("Cheers", Long.toString(newsTweet.id), news.screenName);
        ShareTest.allowTwitterInBrowser(app);
        TestApp.waitFor(() -> reported.size() == 3);

        // Both queued actions replay after LOGIN, the reply before the retweet, so the retweet is
        // the second entry of the signed-in timeline.
        assertEquals(Arrays.asList("LOGIN", "COMMENT_TWEET", "RETWEET"), reported);
        assertEquals(newsTweet, twitter.timeline(twitter.me).get(1).retweeted);
        twitter.stop();
    }
}
