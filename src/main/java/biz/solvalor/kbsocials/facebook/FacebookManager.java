package biz.solvalor.kbsocials.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.LoginButton;
import com.facebook.widget.WebDialog;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * This class is used to share to Facebook from the application.
 * The class manages LOGIN/LOGOUT, POST COMMENT, LIKE POST, PUBLISH POST.
 * The result of all these methods will be available using a FacebookManagerListener when the user
 * call the setListener method.
 * There are two methods to share in facebook :
 * - The first one uses the UI provided by Facebook in the application or base on the website of
 * Facebook is the application is not installed.
 * - The second work only using the API.
 * <p/>
 * If the user is not logged in to Facebook, it will be prompted before trying to
 * do any action.
 * <p/>
 * All the datas are saved locally, so that if the user is calling 2 methods in a sequence (for
 * exemple login and publish on the wall), the second publish will be done automatically.
 */
public class FacebookManager {

    public interface FacebookManagerListener {
        void onFacebookActionSucceeded(FacebookAction action);
        void onFacebookActionFailed(FacebookAction action, String throwable);
    }

    public enum FacebookAction { LOGIN, LOGOUT, PUBLISH, COMMENT, LIKE }

    /***************************************
     * Attributes
     ***************************************/
    private final Activity mActivity;
    private final Fragment mFragment;
    private FacebookManagerListener mListener;
    private final UiLifecycleHelper mUiHelper;

    private final static String TAG = "FacebookManager";
    private final static String SHARED_PREFERENCE_KEY = "FacebookManager";
    private final static String PENDING_API_PUBLISH_KEY = "fb_pending_api_publish_key";
    private final static String PENDING_UI_PUBLISH_KEY = "fb_pending_ui_publish_key";
    private final static String PENDING_LIKE_KEY = "fb_pending_like";
    private final static String PENDING_COMMENT_KEY = "fb_pending_comment";
    private final static String PENDING_LIKE_PAGE_KEY = "fb_pending_like_page";
    private final static String POST_ID_KEY = "fb_post_id";
    private final static String COMMENT_KEY = "fb_comment";
    private final static String URL_KEY = "fb_page_url";

    private static final String USER_ID_KEY = "user_id";
    private static final String CURRENT_USER_NAME_KEY = "current_user_name";
    private static final String CURRENT_USER_ID_KEY = "current_user_id";
    private static final String CURRENT_USER_EMAIL_KEY = "current_user_email";
    private final static String PUBLISH_PERMISSION = "publish_actions";

    /**
     * One callback is shared by login(), the login button and the lifecycle helper, so every state
     * change goes through onSessionStateChange.
     */
    private final Session.StatusCallback mFacebookCallback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            onSessionStateChange(session, state, exception);
        }
    };

    /***************************************
     * Constructor
     ***************************************/
    public FacebookManager(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
        // The helper drives session restore and state callbacks, so the host must forward every
        // lifecycle method below to this manager.
        mUiHelper = new UiLifecycleHelper(mActivity, mFacebookCallback);
    }

    /***************************************
     * Listener
     ***************************************/
    public void setListener(FacebookManagerListener listener){mListener = listener;}

    /***************************************
     * Life cycle
     ***************************************/
    public void onCreate(Bundle savedInstanceState) {
        mUiHelper.onCreate(savedInstanceState);
    }

    public void onResume() {
        mUiHelper.onResume();
    }

    public void onSaveInstanceState(Bundle outState) {
        mUiHelper.onSaveInstanceState(outState);
    }

    public void onPause() {
        mUiHelper.onPause();
    }

    public void onDestroy() {
        mUiHelper.onDestroy();
    }

    /**
     * The host must forward its activity results here, or login and share dialog results never
     * reach the session or the helper. Dialog errors are only logged, and a completed dialog is
     * not reported to the listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mUiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
            @Override
            public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
                Log.e(TAG, String.format("Error: %s", error.toString()));
            }

            @Override
            public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
            }
        });
    }

    /***************************************
     * PUBLIC METHODS
     ***************************************/

    /** Check is the user is logged in to Facebook.
     * @return      True if logged in, False elseway.
     */
    public boolean isLoggedIn() {
        Session session = Session.getActiveSession();
        // A missing active session counts as logged out.
        return (session != null && session.isOpened());
    }

    /** Prepare a LoginButton provide by Facebook android SDK. This button is using the fragment
     * for which the facebook manager has been created. This method must be called
     * if you need to log in using the button of the Facebook UI. The button will use the
     * manager's status callback. This means
     * if the application does not need the user to log in, you don't have to call this method.
     *
     * @param button                Button to prepare.
     * @param permissions           Permissions requested
     * @param listener              Listener for callback.
     */
    public void prepareLogin(LoginButton button, String[] permissions, FacebookManagerListener listener){
        setListener(listener);
        // The button uses the fragment so that its login result is delivered to that fragment.
        button.setFragment(mFragment);
        button.setReadPermissions(permissions);
        button.setSessionStatusCallback(mFacebookCallback);
    }

    public void login() {
        Session session = Session.getActiveSession();
        // A session that is neither opened nor closed can still be opened. The fragment is
        // preferred so that the login result comes back through the fragment's onActivityResult.
        // Otherwise a new active session is created, with the login UI allowed.
        if (!session.isOpened() && !session.isClosed()) {
            if(mFragment != null){
                session.openForRead(new Session.OpenRequest(mFragment).setCallback(mFacebookCallback));
            } else {
                session.openForRead(new Session.OpenRequest(mActivity).setCallback(mFacebookCallback));
            }
        } else {
            Session.openActiveSession(mActivity, true, mFacebookCallback);
        }
    }

    private SharedPreferences getSharedPreference(){
        return mActivity.getSharedPreferences(SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE);
    }

    /**
     * An empty subset is always a subset, so this returns true when nothing is required.
     */
    private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Check if the permission are there for publishing on the wall.
     *
     * @param session    Active session
     * @param permission Permission needed.
     */
    private void checkPermission(Session session, String permission) {
        // Publishing on the wall requires the Publish permissions
        List<String> permissions = session.getPermissions();
        List<String> publishPermissions = Arrays.asList(permission);
        // A request is made only when the permission is missing. It may be asynchronous, so callers
        // that still lack it keep their action pending, replayed when the session reports the grant.
        if (!isSubsetOf(publishPermissions, permissions)) {
            Session.NewPermissionsRequest newPermissionsRequest =
                    new Session.NewPermissionsRequest(
                            mActivity, publishPermissions);

            session.requestNewPublishPermissions(newPermissionsRequest);
        }
    }

    private boolean hasPublishPermission(Session session) {
        return isSubsetOf(Arrays.asList(PUBLISH_PERMISSION), session.getPermissions());
    }

    /** Log out from facebook.
     */
    public void logout(){
        Session session = Session.getActiveSession();
        // Nothing is cleared and no LOGOUT callback is sent when no session is open.
        if (isLoggedIn()) {
            session.closeAndClearTokenInformation();

            getSharedPreference().edit().remove(CURRENT_USER_ID_KEY)
                    .remove(CURRENT_USER_NAME_KEY).remove(CURRENT_USER_EMAIL_KEY).apply();
            if(mListener != null){
                mListener.onFacebookActionSucceeded(FacebookAction.LOGOUT);
            }
        }
    }

    /** Get the user Facebook identifier.
     *
     * @return                      User Facebook identifier if logged in, null elseways.
     */
    public String getUserId(){
        // This value is cached by saveUser and stays null until the first successful me-request.
        return getSharedPreference().getString(CURRENT_USER_ID_KEY, null);
    }

    /** Get the user Facebook name.
     *
     * @return                      User Facebook name if logged in, null elseways.
     */
    public String getUserName(){
        return getSharedPreference().getString(CURRENT_USER_NAME_KEY, null);
    }

    /** Get the user Facebook email.
     *
     * @return                      User Facebook email if logged in, null elseways.
     */
    public String getUserEmail(){
        return getSharedPreference().getString(CURRENT_USER_EMAIL_KEY, null);
    }

    public void likePage(final String url){
        SharedPreferences.Editor editor = getSharedPreference().edit();
        if(isLoggedIn()){
            // The pending like-page state is cleared before the page is opened, so a replay after
            // login will not open it again.
            editor.putBoolean(PENDING_LIKE_PAGE_KEY, false).putString(URL_KEY, null).apply();
            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
            mActivity.startActivity(intent);
        } else { // It's going to do pending
            // The URL is kept so that onSessionStateChange can open the page once login succeeds.
            editor.putBoolean(PENDING_LIKE_PAGE_KEY, true).putString(URL_KEY, url).apply();
            login();
        }
    }

    /** Like a post.
     *
     * @param postID    Post's ID to like.
     */
    public void likePost(final String postID){
        SharedPreferences.Editor editor = getSharedPreference().edit();
        if(isLoggedIn()){
            // For example, a post id "123_456" gives the path "123_456/likes".
            String grapPath = String.format("%s/likes", postID);
            Request request = new Request(
                    Session.getActiveSession(),
                    grapPath,
                    null,
                    HttpMethod.POST,
                    new Request.Callback() {
                        public void onCompleted(Response response) {
                            FacebookRequestError error = response.getError();
                            if(error != null){
                                Log.d(TAG, "Facebook like post "+ postID +" with error : " + error.toString());
                            }
                            if(mListener != null){
                                if (error == null) {
                                    mListener.onFacebookActionSucceeded(FacebookAction.LIKE);
                                }
                                else {
                                    mListener.onFacebookActionFailed(FacebookAction.LIKE, error.getErrorMessage());
                                }
                            }
                        }
                    });
            // The pending flag and stored post id are cleared before the request is sent, so a
            // later session-open callback will not like the post a second time. POST_ID_KEY is
            // shared with postComment, so the last id stored wins.
            editor.putBoolean(PENDING_LIKE_KEY, false).putString(POST_ID_KEY, null).apply();
            Request.executeBatchAsync(request);
        } else { // It's going to do pending
            // Stored so that onSessionStateChange can call likePost again with the same id once
            // login opens the session.
            editor.putBoolean(PENDING_LIKE_KEY, true).putString(POST_ID_KEY, postID).apply();
            login();
        }
    }

    /**
     *
     * @param comment   Comment to display in comment comment datas.
     * @param postID    Target post's ID that will receive the comment datas.
     */
    public void postComment(final String comment, final String postID){
        SharedPreferences.Editor editor = getSharedPreference().edit();
        Session session = Session.getActiveSession();
        if(isLoggedIn()){
            checkPermission(session, PUBLISH_PERMISSION);
            if(!hasPublishPermission(session)){
                editor.putBoolean(PENDING_COMMENT_KEY, true).putString(POST_ID_KEY, postID)
                        .putString(COMMENT_KEY, comment).apply();
                return;
            }
            // The comment text is sent as the "message" parameter of a POST to
            // "<postID>/comments".
            String grapPath = String.format("%s/comments", postID);
            Bundle postParams = new Bundle();
            postParams.putString("message", comment);
            Request request = new Request(
                    Session.getActiveSession(),
                    grapPath,
                    postParams,
                    HttpMethod.POST,
                    new Request.Callback() {
                        public void onCompleted(Response response) {
                            FacebookRequestError error = response.getError();
                            if(error != null){
                                Log.d(TAG, "Facebook comment error : " + error.toString());
                            }
                            if(mListener != null){
                                if (error == null) {
                                    mListener.onFacebookActionSucceeded(FacebookAction.COMMENT);
                                }
                                else {
                                    mListener.onFacebookActionFailed(FacebookAction.COMMENT, error.getErrorMessage());
                                }
                            }
                        }
                    });
            editor.putBoolean(PENDING_COMMENT_KEY, false).putString(POST_ID_KEY, null).apply();
            Request.executeBatchAsync(request);
        } else { // It's going to do pending
            // Both the post id and the text are stored, so postComment can be replayed after login
            // with the same arguments.
            editor.putBoolean(PENDING_COMMENT_KEY, true).putString(POST_ID_KEY, postID)
                    .putString(COMMENT_KEY, comment).apply();
            login();
        }
    }

    /** Send a Facebook post from the current application.
     *
     * @param datas             Datas used in the facebook post
     * @param useFacebookUI     Facebook post type
     */
    public void publishOnWall(final FacebookPostData datas, boolean useFacebookUI){

        if(useFacebookUI){
            publishOnWallWithUi(datas);
        } else{
            publishOnWallWithoutUI(datas);
        }
    }

    /***************************************
     * PRIVATE METHODS
     ***************************************/

    /** Save the user basic info in shared preference.
     *
     * @param session               Current Facebook session.
     */
    private void saveUser(Session session){
        Request.newMeRequest(session, new Request.GraphUserCallback() {
            @Override
            public void onCompleted(GraphUser user, Response response) {
                // If the response is successful
                if (user != null) {
                    // The email is read from the raw graph map because it is only present when the
                    // permission was granted. When it is absent, null is stored.
                    getSharedPreference().edit().putString(CURRENT_USER_ID_KEY, user.getId())
                            .putString(CURRENT_USER_NAME_KEY, user.getName())
                            .putString(CURRENT_USER_EMAIL_KEY, (String) response.getGraphObject().asMap().get("email"))
                            .apply();
                    // LOGIN is reported only after the user data has been saved. When the
                    // me-request returns no user, the listener gets no call at all.
                    if(mListener != null) mListener.onFacebookActionSucceeded(FacebookAction.LOGIN);
                }
            }
        }).executeAsync();
    }

    /***************************************
     * PRIVATE METHODS
     ***************************************/

    private void onSessionStateChange(Session session, SessionState state, Exception exception) {
        // Runs for every session state change from login, the login button and the lifecycle
        // helper. On open it refreshes the stored user and then replays at most one pending
        // action, in the order API publish, UI publish, like, comment, like page. Each replayed
        // method clears its own pending flag, so a later open callback does not repeat it.
        if (state.isOpened()) {
            saveUser(session);
            Log.i(TAG, "Logged in...");
            SharedPreferences preferences = getSharedPreference();
            boolean pendingPublishWithAPI = preferences.getBoolean(PENDING_API_PUBLISH_KEY, false);
            boolean pendingPublishWithUI = preferences.getBoolean(PENDING_UI_PUBLISH_KEY, false);
            boolean pendingLike = preferences.getBoolean(PENDING_LIKE_KEY, false);
            boolean pendingComment = preferences.getBoolean(PENDING_COMMENT_KEY, false);
            boolean pendingLikePage = preferences.getBoolean(PENDING_LIKE_PAGE_KEY, false);

            if(exception != null){
                Log.d(TAG, "Session update error : " + exception.toString());
            } else if(pendingPublishWithAPI){
                publishOnWallWithAPI(FacebookPostData.restoreFacebookData(preferences));
            } else if(pendingPublishWithUI){
                publishOnWallWithUi(FacebookPostData.restoreFacebookData(preferences));
            } else if(pendingLike){
                // An empty string is used when no post id was stored.
                likePost(preferences.getString(POST_ID_KEY,""));
            } else if(pendingComment){
                postComment(preferences.getString(COMMENT_KEY,""), preferences.getString(POST_ID_KEY,""));
            } else if(pendingLikePage){
                likePage(preferences.getString(URL_KEY,""));
            }
        } else if (state.isClosed()) {
            Log.i(TAG, "Logged out...");
        }
    }

    /** Publish on the wall through the API, logging in first if needed.
     *
     * @param datas             Facebook post's datas
     */
    private void publishOnWallWithoutUI(final FacebookPostData datas){
        SharedPreferences.Editor editor = getSharedPreference().edit();
        // The flag and post data are saved before the session check, so if login is needed the
        // post can be rebuilt from preferences when the session opens.
        editor.putBoolean(PENDING_API_PUBLISH_KEY, true).apply();
        FacebookPostData.saveFacebookData(datas,editor);
        Session session = Session.getActiveSession();
        if (session == null || !session.isOpened()) {
            login();
        } else {
            publishOnWallWithAPI(datas);
        }
    }

    /** Open the Facebook UI to request the publication of a facebook post. If the Facebook android
     * application is not installed, this will open a web dialog related to Facebook account.
     *
     * @param datas             Facebook post's datas
     */
    private void publishOnWallWithUi(final FacebookPostData datas){
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putBoolean(PENDING_UI_PUBLISH_KEY, true).apply();
        // The native share dialog needs the Facebook app and no session. The web feed dialog needs
        // an open session. When neither is possible, the post is saved and login is started.
        if (FacebookDialog.canPresentShareDialog(mActivity, FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
            publishFacebookShareDialog(datas);
        } else if (isLoggedIn()) {
            publishFacebookFeedDialog(datas);
        } else {
            FacebookPostData.saveFacebookData(datas,getSharedPreference().edit());
            login();
            // The saved post is replayed when the session opens, so it is kept until then.
            return;
        }
        FacebookPostData.clearLocalData(getSharedPreference().edit());
    }

    /** Using the Facebook API, publish on the wall.
     *
     * @param datas             Facebook post datas.
     */
    private void publishOnWallWithAPI(final FacebookPostData datas) {
        Session session = Session.getActiveSession();
        if(session != null){
            checkPermission(session, PUBLISH_PERMISSION);
            if(!hasPublishPermission(session)){
                return;
            }

            Bundle postParams = new Bundle();
            // Only non-null fields are sent, so absent fields are left out of the request instead
            // of being sent empty.
            if(datas.getMessage() != null) postParams.putString("message", datas.getMessage());
            if(datas.getName() != null) postParams.putString("name", datas.getName());
            if(datas.getCaption() != null) postParams.putString("caption", datas.getCaption());
            if(datas.getDescription() != null) postParams.putString("description", datas.getDescription());
            if(datas.getLink() != null) postParams.putString("link", datas.getLink());
            if(datas.getPicture() != null) postParams.putString("picture", datas.getPicture());
            if(datas.getPlace() != null) postParams.putString("place", datas.getPlace());

            // The flag is cleared before the request is sent, so a replay after a later
            // session-open callback will not publish twice.
            getSharedPreference().edit().putBoolean(PENDING_API_PUBLISH_KEY, false).apply();

            // With no target user the post goes to the current user's feed, for example null gives
            // "me/feed" and "42" gives "42/feed".
            String feedPath = datas.getUserId() == null ? "me/feed" : datas.getUserId() + "/feed";

            Request request = new Request(session, feedPath, postParams, HttpMethod.POST, new Request.Callback() {
                @Override
                public void onCompleted(Response response) {
                    GraphObject graphResponse = response.getGraphObject();
                    FacebookRequestError error = response.getError();

                    if(mListener != null){
                        if(graphResponse != null && error == null){
                            mListener.onFacebookActionSucceeded(FacebookAction.PUBLISH);
                        } else{
                            mListener.onFacebookActionFailed(FacebookAction.PUBLISH, error.getErrorMessage());
                        }
                    }
                }
            });
            RequestAsyncTask task = new RequestAsyncTask(request);
            task.execute();
        }
    }

    /***************************************
     * Facebook ui publications
     ***************************************/
    private void publishFacebookShareDialog(FacebookPostData datas) {
        FacebookDialog.ShareDialogBuilder builder = new FacebookDialog.ShareDialogBuilder(mActivity);

        // Set every parameter of your publications
        if (datas != null) {
            builder.setName(datas.getName()).setCaption(datas.getCaption())
                    .setDescription(datas.getDescription()).setLink(datas.getLink())
                    .setPicture(datas.getPicture()).setPlace(datas.getPlace())
                    .setApplicationName(datas.getApplicationName());
            // Friends are set only when present, so the builder is never given a null list.
            if (datas.getFriends() != null) {
                builder.setFriends(datas.getFriends());
            }
        }
        getSharedPreference().edit().putBoolean(PENDING_UI_PUBLISH_KEY, false)
                .putString(USER_ID_KEY, null).apply();
        // The dialog call has to be tracked so that its result, delivered to onActivityResult, is
        // matched to it by the helper.
        mUiHelper.trackPendingDialogCall(builder.build().present());
    }

    private void publishFacebookFeedDialog(FacebookPostData datas) {
        Bundle params = new Bundle();

        if (datas != null) {
            params.putString("message", datas.getMessage());
            params.putString("name", datas.getName());
            params.putString("caption", datas.getCaption());
            params.putString("description", datas.getDescription());
            params.putString("link", datas.getLink());
            params.putString("picture", datas.getPicture());
        }
        WebDialog.FeedDialogBuilder builder = new WebDialog.FeedDialogBuilder(mActivity,
                Session.getActiveSession(), params);
        if (datas != null) {
            String userID = datas.getUserId();
            if (userID != null) {
                builder.setTo(userID);
            }
        }
        builder.setOnCompleteListener(new WebDialog.OnCompleteListener() {
            @Override
            public void onComplete(Bundle values, FacebookException error) {
                if (mListener != null) {
                    if (error == null) {
                        // A completed dialog whose values have no post_id is reported as a
                        // failure, not as a success.
                        String postId = values.getString("post_id");
                        if (postId != null) {
                            mListener.onFacebookActionSucceeded(FacebookAction.PUBLISH);
                        } else {
                            mListener.onFacebookActionFailed(FacebookAction.PUBLISH, "Publish failed unexpectedly");
                        }
                    } else {
                        mListener.onFacebookActionFailed(FacebookAction.PUBLISH, error.getMessage());
                    }
                }
            }
        });
        getSharedPreference().edit().putBoolean(PENDING_UI_PUBLISH_KEY, false)
                .putString(USER_ID_KEY, null).apply();
        builder.build().show();
    }
}
