package biz.solvalor.winewoo.trackers;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrackerManager_
    extends TrackerManager
{

    private Context context_;

    private TrackerManager_(Context context) {
        context_ = context;
    }

    public static TrackerManager_ getInstance_(Context context) {
        // One instance per process, built from the application context on first request.
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // instance_ is assigned before init_ runs: APMTracker_ builds a RegisterManager_,
            // which asks for this bean again and must get this same object.
            instance_ = new TrackerManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static TrackerManager_ instance_;

    private void init_() {
        // The trackers are injected before initTrackerManager hands them to the proxy.
        mContext = context_;
        mWinewooTracker = WinewooTracker_.getInstance_(context_);
        mApmTracker = APMTracker_.getInstance_(context_);
        initTrackerManager();
    }

}
