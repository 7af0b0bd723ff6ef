/*
 * Fans each call on a KBTrackerProtocol proxy out to one shared list of trackers. init creates the
 * single handler when absent and sets its list; getProxy wraps that handler in a new dynamic
 * proxy, so calling getProxy before init throws NullPointerException.
 */
package biz.solvalor.kbproviders.tracking;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class KBTrackerProxy implements InvocationHandler {


    private static final String TAG = "KBTrackerProxy";

    private List<KBTracker> mTrackers = new ArrayList<>();

    private static KBTrackerProxy mInstance;

    private KBTrackerProxy() {

    }

    public static void init(List<KBTracker> trackers) {
        initialize();
        // The list is kept as given, not copied, so later changes by the caller reach every proxy.
        mInstance.mTrackers = trackers;
    }

    private static void initialize() {
        if (mInstance == null) {
            mInstance = new KBTrackerProxy();
        }
    }

    public static <T extends KBTrackerProtocol> T getProxy(Class<T> protocol) {
        return (T) Proxy.newProxyInstance(mInstance.getClass().getClassLoader(), new Class[]{protocol}, mInstance);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] objects) throws Throwable {

        // Forward the call to every registered tracker, logging the ones that fail
        for(KBTracker tracker : mTrackers){
            try {
                // Looked up among the tracker's public methods by name and parameter types; a
                // missing method or a throwing tracker is logged and the loop continues.
                Method m =  tracker.getClass().getMethod(method.getName(), method.getParameterTypes());
                m.invoke(tracker, objects);
            } catch (Throwable e) {
                Log.e(TAG, "["+tracker.getClass().getName()+"] "+method.getName()+ " not correctly implemented");
                Log.e(TAG, "["+tracker.getClass().getName()+"] Error : " + e);
            }

        }

        // Always null, so only void methods can be proxied; a primitive return type would fail on
        // unboxing.
        return null;
    }
}
