/*
 * Singleton background-priority HandlerThread that, after its context is injected, takes the
 * trackers a subclass prepares and registers them with KBTrackerProxy. prepareActivity then hands
 * an activity to every registered tracker through a proxy of KBTrackerProtocol.
 */
package biz.solvalor.kbproviders.tracking;

import android.app.Activity;
import android.content.Context;
import android.os.HandlerThread;
import android.os.Process;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public abstract class KBTrackerManager extends HandlerThread {


    @RootContext
    protected Context mContext;

    @AfterInject
    protected void initTrackerManager() {
        // init replaces any earlier list, so the list returned here is the one every proxy call
        // reaches.
        KBTrackerProxy.init(prepareTrackers());
    }
    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
    }

    @Override
    public boolean quit() {
        return super.quit();
    }

    protected abstract List<KBTracker> prepareTrackers();

    public KBTrackerManager() {
        super("KBTrackerManager", Process.THREAD_PRIORITY_BACKGROUND);
    }

    public void prepareActivity(Activity activity) {
        // A tracker that fails on setActivity is logged and skipped; the others still receive the
        // activity.
        KBTrackerProxy.getProxy(KBTrackerProtocol.class).setActivity(activity);
    }
}
