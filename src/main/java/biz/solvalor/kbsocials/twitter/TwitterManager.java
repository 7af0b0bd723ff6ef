/*
 * Wraps Twitter access for an Android app: OAuth sign-in through the browser, stored credentials,
 * and five account actions. login() builds a signpost consumer and provider in static fields and
 * opens the authorization page. handleTwitterCallback() later reads those same fields to exchange
 * the verifier for an access token. It saves the token in SharedPreferences and then replays any
 * queued actions. Each action, if no token is stored, writes a pending flag and its arguments to
 * the same preferences and starts login. Otherwise it runs UpdateTwitterStatus, waits up to five
 * seconds, and clears the flag, reporting outcomes to the optional listener.
 */
package biz.solvalor.kbsocials.twitter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;

import java.util.concurrent.TimeUnit;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterManager {
  /**
   * handleTwitterCallback ignores any URI that does not start with this value, and it is also sent
   * as the OAuth callback when requesting a token.
   */
  private final static String CALLBACK_URL = "x-oauthflow-twitter://callback";
  private final static String OAUTH_VERIFIER_URL = "oauth_verifier";
  private final static String REQUEST_TOKEN_URL = "https://api.twitter.com/oauth/request_token";
  private final static String ACCESS_TOKEN_URL = "https://api.twitter.com/oauth/access_token";
  private final static String AUTHORIZE_URL = "https://api.twitter.com/oauth/authorize";
  private final static String PREFERENCE_NAME = "twitter_oauth_prefs";
  private final static String PREF_KEY_OAUTH_TOKEN = "oauth_token";
  private final static String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";

  /**
   * Holds the text of a queued tweet or reply so it survives until login completes; logout removes
   * it.
   */
  private final static String PREF_TWITTER_MESSAGE = "pref_message";

  /**
   * These keys serve two roles: as boolean flags in preferences marking a queued action, and as
   * the first argument to UpdateTwitterStatus, where getAction maps them to a TwitterAction.
   */
  private final static String PENDING_TWEET = "pending_tweet";
  private final static String PENDING_FOLLOW = "pending_follow";
  private final static String PENDING_UNFOLLOW = "pending_unfollow";
  private final static String PENDING_COMMENT = "pending_comment";
  private final static String PENDING_RETWEET = "pending_retweet";
  /**
   * TWEET_ID is shared by queued replies and retweets, and DEST_USER_ID by follow and unfollow, so
   * clearing one action must not wipe the other's argument.
   */
  private final static String TWEET_ID = "tweeter_id";
  private final static String DEST_USER_NAME = "dest_user_name";
  private final static String DEST_USER_ID = "dest_user_id";
  private final static String USER_ID = "user_id";

  public enum TwitterAction {
    LOGIN,
    LOGOUT,
    TWEET,
    RETWEET,
    COMMENT_TWEET,
    FOLLOW,
    UNFOLLOW
  }

  /**----------------------------
   * TWITTER CALLBACK
   -----------------------------*/
  public interface TwitterManagerListener {
    /**
     * Both methods may be called from background threads, since the callback thread and the async
     * tasks report directly.
     */
    void onTwitterActionSucceeded(TwitterAction aAction);
    void onTwitterActionFailed(TwitterAction aAction, String message);
  }
  private TwitterManagerListener mListener;
  public void setListener(final TwitterManagerListener aListener) {
    mListener = aListener;
  }

  private final Context mContext;
  private final String mConsumerKey;
  private final String mConsumerSecret;

  private Twitter mTwitter;
  /**
   * Set by each login() and read by handleTwitterCallback, so a callback must come after the login
   * that created these instances.
   */
  private static CommonsHttpOAuthConsumer kConsumer;
  private static OAuthProvider kProvider;

  private static TwitterManager kInstance;
  /**
   * Must run before getInstance(); until then getInstance() returns null, and each call replaces
   * the previous instance.
   */
  public static void init(final Context aContext, final String aConsumerKey, final String aConsumerSecret) {
    kInstance = new TwitterManager(aContext, aConsumerKey, aConsumerSecret);
  }
  public static TwitterManager getInstance() {
    return kInstance;
  }

  private TwitterManager(final Context aContext, final String aConsumerKey, final String aConsumerSecret) {
    mContext = aContext;
    mConsumerKey = aConsumerKey;
    mConsumerSecret = aConsumerSecret;
    initTwitter();
  }

  private SharedPreferences getSharedPreference() {
    return mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
  }

  /**
   * The client carries only the app's consumer key and secret here; the user's access token is set
   * later, either after the callback or before each action task.
   */
  private void initTwitter() {
    ConfigurationBuilder builder = new ConfigurationBuilder();
    builder.setOAuthConsumerKey(mConsumerKey);
    builder.setOAuthConsumerSecret(mConsumerSecret);
    final Configuration configuration = builder.build();
    final TwitterFactory factory = new TwitterFactory(configuration);
    mTwitter = factory.getInstance();
  }

  /**
   * Logged in means both token and secret are stored; a missing one counts as logged out.
   */
  public boolean isLoggedIn() {
    String oauth_token = getSharedPreference().getString( PREF_KEY_OAUTH_TOKEN, null);
    String oauth_secret = getSharedPreference().getString( PREF_KEY_OAUTH_SECRET, null);
    return oauth_token != null && oauth_secret != null;
  }

  public void login() {
    kConsumer = new CommonsHttpOAuthConsumer(mConsumerKey, mConsumerSecret);
    // Each endpoint can be overridden by the named system property and otherwise falls back to the
    // public Twitter OAuth URLs.
    kProvider = new CommonsHttpOAuthProvider(
        System.getProperty("twitter4j.oauth.requestTokenURL", REQUEST_TOKEN_URL),
        System.getProperty("twitter4j.oauth.accessTokenURL", ACCESS_TOKEN_URL),
        System.getProperty("twitter4j.oauth.authorizationURL", AUTHORIZE_URL));
    new RequestTokenAsyncTask(mContext, kConsumer, kProvider).execute();

  }

  /**
   * Removing the token pair is what makes isLoggedIn() return false afterwards; the listener then
   * hears of LOGOUT synchronously.
   */
  public void logout() {
    getSharedPreference().edit()
        .remove(PREF_KEY_OAUTH_SECRET)
        .remove(PREF_KEY_OAUTH_TOKEN)
        .remove(PREF_TWITTER_MESSAGE)
        .apply();
    if (mListener != null) {
      mListener.onTwitterActionSucceeded(TwitterAction.LOGOUT);
    }
  }

  public void handleTwitterCallback(final Uri aUri) {
    if (
        aUri != null && aUri.toString().startsWith(CALLBACK_URL)
      ) {
      // The verifier comes from the oauth_verifier query parameter of the redirect URI.
      final String verifier = aUri.getQueryParameter(OAUTH_VERIFIER_URL);
      // The access-token exchange is a network call, so it runs on a fresh thread rather than the
      // caller's.
      new Thread(new Runnable() {
        @Override
        public void run() {
          // Test if you can we get access
          try {
            // This fills kConsumer with the access token and secret, which the next line copies
            // into a twitter4j token.
            kProvider.retrieveAccessToken(kConsumer, verifier);
            AccessToken accessToken = new AccessToken(kConsumer.getToken(), kConsumer.getTokenSecret());
            mTwitter.setOAuthAccessToken(accessToken);
            final long userID = accessToken.getUserId();
            final SharedPreferences pref = getSharedPreference();
            // Once these are stored, isLoggedIn() is true, so the replayed actions below run
            // directly instead of queuing again.
            pref.edit()
                .putString(PREF_KEY_OAUTH_TOKEN, accessToken.getToken())
                .putString(PREF_KEY_OAUTH_SECRET, accessToken.getTokenSecret())
                .putString(USER_ID, Long.toString(userID))
                .apply();
            if (mListener != null) {
              mListener.onTwitterActionSucceeded(TwitterAction.LOGIN);
            }

            // Replay order is tweet, reply, retweet, follow, unfollow; each call clears its own
            // flag only if its task finishes within the wait.
            if (pref.getBoolean(PENDING_TWEET, false)) {
              sendTweet(retrieveMessage());    // should be pending message
            }
            if (pref.getBoolean(PENDING_COMMENT, false)) {
              // With no stored tweet ID the empty default reaches Long.parseLong, which throws;
              // the task reports that as a COMMENT_TWEET failure.
              commentTweet(retrieveMessage(), pref.getString(TWEET_ID, ""), pref.getString(DEST_USER_NAME, ""));
            }
            if (pref.getBoolean(PENDING_RETWEET, false)) {
              retweet(pref.getString(TWEET_ID, ""));
            }
            if (pref.getBoolean(PENDING_FOLLOW, false)) {
              follow(pref.getString(DEST_USER_ID, ""));
            }
            if (pref.getBoolean(PENDING_UNFOLLOW, false)) {
              unfollow(pref.getString(DEST_USER_ID, ""));
            }
          } catch (Exception e) {
            // Any failure in the exchange, storage or replay is reported as a LOGIN failure.
            if (mListener != null) {
              mListener.onTwitterActionFailed(TwitterAction.LOGIN, e.getMessage());
            }
          }
        }
      }).start();
    }
  }

  /**
   * Returns null and starts login when no ID is stored, so callers must ask again after login
   * succeeds.
   */
  public String getUserId() {
    String userID = getSharedPreference().getString(USER_ID,null);
    if (userID == null) {
      login();
    }
    return userID;
  }

  /**
   * Same pattern as the other actions: queue and log in when signed out, otherwise run the task
   * and block this thread for up to 5000 ms.
   */
  public void sendTweet(final String message) {
    // check login status
    if (!isLoggedIn()) {
      storeMessage(message);
      getSharedPreference().edit().putBoolean(PENDING_TWEET, true).apply();
      login();
    } else {
      UpdateTwitterStatus task = new UpdateTwitterStatus();
      task.execute(PENDING_TWEET, message);
      try {
        // On timeout or another exception the PENDING_TWEET flag stays set and TWEET failure is
        // reported.
        task.get(5000, TimeUnit.MILLISECONDS);
        getSharedPreference().edit().putBoolean(PENDING_TWEET, false).apply();
      } catch (Exception e) {
        if (mListener != null) {
          mListener.onTwitterActionFailed(TwitterAction.TWEET, e.getMessage());
        }
      }
    }
  }

  public void follow(final String aUserId) {
    SharedPreferences.Editor editor = getSharedPreference().edit();
    if (!isLoggedIn()) {
      editor.putBoolean(PENDING_FOLLOW, true).putString(DEST_USER_ID, aUserId).apply();
      login();
    } else {
      UpdateTwitterStatus task = new UpdateTwitterStatus();
      task.execute(PENDING_FOLLOW, aUserId);
      try {
        task.get(5000, TimeUnit.MILLISECONDS);
        // The user ID is kept only if an unfollow is still queued, because both actions read
        // DEST_USER_ID; otherwise it is set to null.
        editor.putBoolean(PENDING_FOLLOW, false).putString(DEST_USER_ID, getSharedPreference().getBoolean(PENDING_UNFOLLOW, false) ? getSharedPreference().getString(DEST_USER_ID, null) : null).apply();
      } catch (Exception e) {
        if (mListener != null) {
          mListener.onTwitterActionFailed(TwitterAction.FOLLOW, e.getMessage());
        }
      }
    }
  }

  public void unfollow(final String aUserId) {
    SharedPreferences.Editor editor = getSharedPreference().edit();
    if (!isLoggedIn()) {
      editor.putBoolean(PENDING_UNFOLLOW, true).putString(DEST_USER_ID, aUserId).apply();
      login();
    } else {
      UpdateTwitterStatus task = new UpdateTwitterStatus();
      task.execute(PENDING_UNFOLLOW, aUserId);
      try {
        task.get(5000, TimeUnit.MILLISECONDS);
        // Clears the flag and the shared user ID once the unfollow task has finished.
        editor.putBoolean(PENDING_UNFOLLOW, false).putString(DEST_USER_ID, null).apply();
      } catch (Exception e) {
        if (mListener != null) {
          mListener.onTwitterActionFailed(TwitterAction.UNFOLLOW, e.getMessage());
        }
      }
    }
  }
  /**
   * The reply text goes to the shared message key, while the tweet ID and screen name get their
   * own keys.
   */
  public void commentTweet(final String message, String tweetId, String destUserName) {
    SharedPreferences.Editor editor = getSharedPreference().edit();
    if (!isLoggedIn()) {
      storeMessage(message);
      editor.putBoolean(PENDING_COMMENT, true).putString(TWEET_ID, tweetId).putString(DEST_USER_NAME, destUserName).apply();
      login();
    } else {
      UpdateTwitterStatus task = new UpdateTwitterStatus();
      task.execute(PENDING_COMMENT, message, tweetId, destUserName);
      try {
        task.get(5000, TimeUnit.MILLISECONDS);
        // TWEET_ID is kept when a retweet is still queued, as both read it; the screen name is
        // always cleared.
        editor.putBoolean(PENDING_COMMENT, false).putString(TWEET_ID, getSharedPreference().getBoolean(PENDING_RETWEET, false) ? getSharedPreference().getString(TWEET_ID, null) : null).putString(DEST_USER_NAME, null).apply();
      } catch (Exception e) {
        if (mListener != null) {
          mListener.onTwitterActionFailed(TwitterAction.COMMENT_TWEET, e.getMessage());
        }
      }
    }
  }

  public void retweet(final String aTweetID) {
    SharedPreferences.Editor editor = getSharedPreference().edit();
    if (!isLoggedIn()) {
      editor.putBoolean(PENDING_RETWEET, true).putString(TWEET_ID, aTweetID).apply();
      login();
    } else {
      UpdateTwitterStatus task = new UpdateTwitterStatus();
      task.execute(PENDING_RETWEET, aTweetID);
      try {
        task.get(5000, TimeUnit.MILLISECONDS);
        // Clears the flag and the tweet ID together after the retweet task completes.
        editor.putBoolean(PENDING_RETWEET, false).putString(TWEET_ID, null).apply();
      } catch (Exception e) {
        if (mListener != null) {
          mListener.onTwitterActionFailed(TwitterAction.RETWEET, e.getMessage());
        }
      }
    }
  }

  private void storeMessage(final String aMessage) {
    getSharedPreference().edit().putString(PREF_TWITTER_MESSAGE, aMessage).apply();
  }
  private String retrieveMessage() {
    return getSharedPreference().getString(PREF_TWITTER_MESSAGE, null);
  }

  /**
   * Fetches an OAuth request token off the caller's thread and opens the authorization URL in a
   * browser activity.
   */
  private class RequestTokenAsyncTask extends AsyncTask<Void,Void,Void> {
    final Context mContext;
    final OAuthConsumer mConsumer;
    final OAuthProvider mProvider;
    public RequestTokenAsyncTask(Context aContext, OAuthConsumer aConsumer, OAuthProvider aProvider) {
      mContext = aContext;
      mConsumer = aConsumer;
      mProvider = aProvider;
    }

    @Override
    protected Void doInBackground(Void... params) {
      try {
        // This stores the request token in the consumer and returns the authorization URL carrying
        // the callback. Failures are printed and reported to the listener as a LOGIN failure.
        String authURL = mProvider.retrieveRequestToken(mConsumer, CALLBACK_URL);
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(authURL)));
        // Now let's go to the "Redirect URI" to which Twitter connects to.
      } catch (Exception e) {
        // The stack trace is printed before the listener hears of the failure.
        e.printStackTrace();
        if (mListener != null) {
          mListener.onTwitterActionFailed(TwitterAction.LOGIN, e.getMessage());
        }
      }
      return null;
    }
  }

  /**
   * Maps a pending key to its action, e.g. "pending_follow" gives FOLLOW; any unrecognised key
   * falls through to the TWEET default.
   */
  private TwitterAction getAction(final String aPendingAction) {
    TwitterAction actionType = TwitterAction.TWEET;
    switch (aPendingAction) {
      case PENDING_TWEET:
        actionType = TwitterAction.TWEET;
        break;
      case PENDING_RETWEET:
        actionType = TwitterAction.RETWEET;
        break;
      case PENDING_COMMENT:
        actionType = TwitterAction.COMMENT_TWEET;
        break;
      case PENDING_FOLLOW:
        actionType = TwitterAction.FOLLOW;
        break;
      case PENDING_UNFOLLOW:
        actionType = TwitterAction.UNFOLLOW;
        break;
    }
    return actionType;
  }
  /**
   * Performs one action given as a pending key followed by its arguments: tweet (text), reply
   * (text, tweet ID, screen name), retweet (tweet ID), follow or unfollow (user ID).
   */
  private class UpdateTwitterStatus extends AsyncTask<String, String, String> {

    @Override
    protected String doInBackground(String... args) {
      // The first argument picks both the API call and the action reported to the listener.
      final String action = args[0];
      final TwitterAction actionType = getAction(action);
      try {
        // The token is read from preferences for every run, so these tasks work after an app
        // restart without a new callback.
        String access_token = getSharedPreference().getString(PREF_KEY_OAUTH_TOKEN, null);
        String access_token_secret = getSharedPreference().getString(PREF_KEY_OAUTH_SECRET, null);
        AccessToken accessToken = new AccessToken(access_token, access_token_secret);
        mTwitter.setOAuthAccessToken(accessToken);

        if (action.equals(PENDING_TWEET) && args.length >= 2) {
          final String status = args[1];
          mTwitter.updateStatus(status);
        } else if (action.equals(PENDING_COMMENT) && args.length >= 3) {
          // if the status starts with @screen_name, in-reply-to must be set as well.
          long tweetID = Long.parseLong(args[2]);
          // Replies are prefixed with the mention, e.g. screen name "alice" and text "hi" give
          // "@alice hi", sent in reply to the parsed tweet ID.
          String message = "";
          // The mention is added only when a fourth argument is present and non-empty; otherwise
          // the text is sent as-is.
          if (args.length == 4 && args[3] != null && !args[3].isEmpty()) {
            message = message + "@" + args[3] + " ";
          }
          message = message + args[1];
          mTwitter.updateStatus(new StatusUpdate(message).inReplyToStatusId(tweetID));
        } else if (action.equals(PENDING_RETWEET) && args.length >= 2) {
          long tweetID = Long.parseLong(args[1]);
          mTwitter.retweetStatus(tweetID);
        } else if (action.equals(PENDING_FOLLOW) && args.length >= 2) {
          long userId = Long.parseLong(args[1]);
          mTwitter.createFriendship(userId);
        } else if (action.equals(PENDING_UNFOLLOW) && args.length >= 2) {
          long userId = Long.parseLong(args[1]);
          mTwitter.destroyFriendship(userId);
        }
        // Success is reported even when no branch matched because of too few arguments.
        if (mListener != null) {
          mListener.onTwitterActionSucceeded(actionType);
        }
      } catch (TwitterException | NumberFormatException e) {
        // Only API errors and unparsable IDs are caught here; the listener gets the exception's
        // message.
        if (mListener != null) {
          mListener.onTwitterActionFailed(actionType, e.getMessage());
        }
      }
      return null;
    }

    /**
     * The result is always null and unused; all outcomes are delivered from doInBackground.
     */
    @Override
    protected void onPostExecute(String res) {
      super.onPostExecute(res);
    }

  }
}
