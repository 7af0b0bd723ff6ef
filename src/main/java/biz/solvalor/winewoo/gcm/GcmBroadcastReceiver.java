package biz.solvalor.winewoo.gcm;

import android.content.Context;

import biz.solvalor.kbproviders.gcm.KBGcmBroadcastReceiver;

/**
 * GCM-specific broadcast receiver.
 *
 * Implements the methods required by {@link KBGcmBroadcastReceiver}.
 */
public class GcmBroadcastReceiver extends KBGcmBroadcastReceiver {

	/**
	 * Supplies the package name from the receiving context, which is this app's own.
	 */
	@Override
	protected String getPackageName(Context context) {
		return context.getPackageName();
	}

	@Override
	protected Class<GcmIntentService> getServiceClass() {
		return GcmIntentService.class;
	}
}
