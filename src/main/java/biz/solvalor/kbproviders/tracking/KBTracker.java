/*
 * Base for trackers: each gets its root context injected and keeps the activity handed over
 * through setActivity for subclasses.
 */
package biz.solvalor.kbproviders.tracking;

import android.app.Activity;
import android.content.Context;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public abstract class KBTracker implements KBTrackerProtocol {

    @RootContext
    protected Context mContext;

    protected Activity mActivity;

    @Override
    public void setActivity(Activity activity) {
        mActivity = activity;
    }
}
