package com.evrara.apmlibrary.sdk;

import android.content.Context;

public class APMConnectControllerPublic extends APMConnectControllerImpl {

	/**
	 * Passes a null context to the parent, so instances come only from sharedInstance.
	 */
	protected APMConnectControllerPublic() {
		super(null);
	}

	/**
	 * Singleton access to the APMConnectController
	 * @param context Context
	 */
	public static APMConnectController sharedInstance(Context context) {
		// The first call creates the singleton with this context. Later calls replace its context,
		// so the singleton keeps a reference to the last context given.
		if (sharedInstance == null) {
			sharedInstance = new APMConnectControllerImpl(context);
		} else {
			sharedInstance.setContext(context);
		}
		return sharedInstance;
	}

	/**
	 * Singleton access to the APMBadgeManager
	 * @return APMBadgeManager
	 */
	public static APMBadgeManager sharedInstanceBadgeManager() {
		return badgeManager;
	}

	/**
	 * Singleton access to the APMFeatureManager
	 * @return APMFeatureManager
	 */
	public static APMFeatureManager sharedInstanceFeatureManager() {
		return featureManager;
	}

}
