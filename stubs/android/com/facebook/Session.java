/*
 * Stand-in for the Facebook SDK 3.x Session (see FacebookException). Opening a session signs in
 * at once as the test user of Request.newMeRequest, with no login screen; the status callback is
 * posted to the main thread, as the SDK delivers it after its login activity. Only the members the
 * app calls.
 */
package com.facebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {

        private StatusCallback mCallback;

        public OpenRequest(Fragment fragment) {
        }

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setCallback(StatusCallback callback) {
            mCallback = callback;
            return this;
        }
    }

    public static class NewPermissionsRequest {

        private final List<String> mPermissions;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            mPermissions = permissions;
        }
    }

    private static Session sActiveSession;

    private SessionState mState = SessionState.CREATED;
    private final List<String> mPermissions = new ArrayList<>();

    /**
     * One session per process, created on first use, as the SDK's lifecycle helper does.
     */
    public static Session getActiveSession() {
        if (sActiveSession == null) {
            sActiveSession = new Session();
        }
        return sActiveSession;
    }

    /**
     * Replaces the active session with a new one and opens it.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        sActiveSession = new Session();
        sActiveSession.open(callback);
        return sActiveSession;
    }

    public boolean isOpened() {
        return mState.isOpened();
    }

    public boolean isClosed() {
        return mState.isClosed();
    }

    public List<String> getPermissions() {
        return mPermissions;
    }

    public void openForRead(OpenRequest openRequest) {
        open(openRequest.mCallback);
    }

    /**
     * Granted at once.
     */
    public void requestNewPublishPermissions(NewPermissionsRequest newPermissionsRequest) {
        mPermissions.addAll(newPermissionsRequest.mPermissions);
    }

    public void closeAndClearTokenInformation() {
        mState = SessionState.CLOSED;
        mPermissions.clear();
    }

    private void open(final StatusCallback callback) {
        mState = SessionState.OPENED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.call(Session.this, SessionState.OPENED, null);
            }
        });
    }
}
