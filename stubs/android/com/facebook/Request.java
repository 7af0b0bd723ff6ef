/*
 * Stand-in for the Facebook SDK 3.x Graph Request (see FacebookException). No request leaves the
 * device: every Graph call succeeds and answers a new object id, and the "me" request answers the
 * signed-in test user. Callbacks run on the main thread, as the SDK's async requests do. Only the
 * members the app calls.
 */
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Request {

    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private static final String TEST_USER_ID = "100000000000001";
    private static final String TEST_USER_NAME = "Test User";
    private static final String TEST_USER_EMAIL = "test.user@example.com";

    private final GraphResult mResult;
    private final Callback mCallback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this(new GraphResult(), callback);
        mResult.asMap().put("id", UUID.randomUUID().toString());
    }

    private Request(GraphResult result, Callback callback) {
        mResult = result;
        mCallback = callback;
    }

    public static Request newMeRequest(Session session, final GraphUserCallback callback) {
        final GraphResult user = new GraphResult();
        user.asMap().put("id", TEST_USER_ID);
        user.asMap().put("name", TEST_USER_NAME);
        user.asMap().put("email", TEST_USER_EMAIL);
        return new Request(user, new Callback() {
            @Override
            public void onCompleted(Response response) {
                callback.onCompleted(user, response);
            }
        });
    }

    public static RequestAsyncTask executeBatchAsync(Request... requests) {
        return new RequestAsyncTask(requests).execute();
    }

    public RequestAsyncTask executeAsync() {
        return executeBatchAsync(this);
    }

    void complete() {
        mCallback.onCompleted(new Response(mResult));
    }

    /**
     * The answer of a request: a Graph object, which is the user for the "me" request.
     */
    private static class GraphResult implements GraphUser {

        private final Map<String, Object> mMap = new HashMap<>();

        @Override
        public String getId() {
            return (String) mMap.get("id");
        }

        @Override
        public String getName() {
            return (String) mMap.get("name");
        }

        @Override
        public Map<String, Object> asMap() {
            return mMap;
        }
    }
}
