/*
 * Stand-in for the Facebook SDK 3.x WebDialog (see com.facebook.FacebookException). Showing the
 * feed dialog posts at once: the listener gets the new post's id on the main thread. Only the
 * members the app calls.
 */
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.Session;

import java.util.UUID;

public class WebDialog {

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    private final OnCompleteListener mListener;

    private WebDialog(OnCompleteListener listener) {
        mListener = listener;
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bundle values = new Bundle();
                values.putString("post_id", UUID.randomUUID().toString());
                mListener.onComplete(values, null);
            }
        });
    }

    public static class FeedDialogBuilder {

        private OnCompleteListener mListener;

        public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
        }

        public FeedDialogBuilder setTo(String id) {
            return this;
        }

        public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            mListener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(mListener);
        }
    }
}
