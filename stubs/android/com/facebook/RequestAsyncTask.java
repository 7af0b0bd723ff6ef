/*
 * Stand-in for the Facebook SDK 3.x RequestAsyncTask (see FacebookException): completes its
 * requests on the main thread. Only the members the app calls.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

public class RequestAsyncTask {

    private final Request[] mRequests;

    public RequestAsyncTask(Request... requests) {
        mRequests = requests;
    }

    public RequestAsyncTask execute() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Request request : mRequests) {
                    request.complete();
                }
            }
        });
        return this;
    }
}
