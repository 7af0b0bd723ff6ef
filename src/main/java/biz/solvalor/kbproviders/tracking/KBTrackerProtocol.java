/*
 * Calls each tracker takes: module name, launch duration and current activity.
 */
package biz.solvalor.kbproviders.tracking;

import android.app.Activity;

public interface KBTrackerProtocol {

    void trackModule(String moduleName);
    void trackAppLaunchDuration(int duration);

    void setActivity(Activity activity);
}
