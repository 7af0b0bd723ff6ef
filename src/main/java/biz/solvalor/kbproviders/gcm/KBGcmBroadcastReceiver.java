package biz.solvalor.kbproviders.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public abstract class KBGcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
    public void onReceive(Context context, Intent intent) {
    	// The received GCM intent is reused and pointed at the service, so its extras reach the
    	// service unchanged.
    	ComponentName comp = new ComponentName(getPackageName(context), getServiceClass().getName());
        // Start the service, keeping the device awake while it is launching.
        startWakefulService(context, (intent.setComponent(comp)));
        // Reports success to the ordered broadcast once the service has been started.
        setResultCode(Activity.RESULT_OK);
    }

	/**
	 * Returns the package that declares the concrete KBGcmIntentService subclass; the incoming
	 * intent is retargeted to it.
	 */
	protected abstract String getPackageName(Context context);

	/**
	 * Returns the concrete KBGcmIntentService subclass the incoming intent is retargeted to.
	 */
	protected abstract Class<? extends KBGcmIntentService> getServiceClass();
}
