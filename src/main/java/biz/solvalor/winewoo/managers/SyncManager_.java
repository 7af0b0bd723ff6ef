/*
 * Builds a SyncManager for a context and sets its WineManager from that context. Each getInstance_
 * call creates a new object, and rebind redoes the wiring.
 */
package biz.solvalor.winewoo.managers;

import android.content.Context;

public final class SyncManager_
    extends SyncManager
{

    private Context context_;

    private SyncManager_(Context context) {
        context_ = context;
        init_();
    }

    public static SyncManager_ getInstance_(Context context) {
        return new SyncManager_(context);
    }

    private void init_() {
        mWineManager = WineManager_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
