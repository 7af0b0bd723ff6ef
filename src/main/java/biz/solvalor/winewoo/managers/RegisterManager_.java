/*
 * Builds a RegisterManager for a context and sets its context, tracker manager and token provider
 * from that context. Each getInstance_ call makes a new object; rebind swaps the context and runs
 * the same wiring again.
 */
package biz.solvalor.winewoo.managers;

import android.content.Context;

import biz.solvalor.winewoo.rest.TokenProvider_;
import biz.solvalor.winewoo.trackers.TrackerManager_;

public final class RegisterManager_
    extends RegisterManager
{

    private Context context_;

    private RegisterManager_(Context context) {
        context_ = context;
        init_();
    }

    public static RegisterManager_ getInstance_(Context context) {
        return new RegisterManager_(context);
    }

    private void init_() {
        mContext = ((Context) context_);
        mTrackerManager = TrackerManager_.getInstance_(context_);
        mTokenProvider = TokenProvider_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
