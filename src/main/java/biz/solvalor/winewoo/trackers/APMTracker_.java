/*
 * Builds an APMTracker without an injector. Each getInstance_ call creates a new instance for the
 * given context, fills mContext and mRegisterManager, and only then runs init so the controller
 * sees its dependencies. rebind swaps the context and repeats that sequence.
 */
package biz.solvalor.winewoo.trackers;

import android.content.Context;

import biz.solvalor.winewoo.managers.RegisterManager_;

public final class APMTracker_
        extends APMTracker {

    private Context context_;

    private APMTracker_(Context context) {
        context_ = context;
        init_();
    }

    public static APMTracker_ getInstance_(Context context) {
        return new APMTracker_(context);
    }

    private void init_() {
        mContext = context_;
        mRegisterManager = RegisterManager_.getInstance_(context_);
        init();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
