/*
 * Creates WinewooTracker instances tied to a Context. getInstance_ returns a new tracker on each
 * call, and init_ copies the context into the inherited mContext and obtains the RestProvider_
 * that sends the logs. rebind swaps in another context and runs the same wiring again.
 */
package biz.solvalor.winewoo.trackers;

import android.content.Context;

import biz.solvalor.winewoo.rest.RestProvider_;

public final class WinewooTracker_
    extends WinewooTracker
{

    private Context context_;

    private WinewooTracker_(Context context) {
        context_ = context;
        init_();
    }

    public static WinewooTracker_ getInstance_(Context context) {
        return new WinewooTracker_(context);
    }

    private void init_() {
        mContext = context_;
        mUserLogService = RestProvider_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
