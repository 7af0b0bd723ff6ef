/*
 * Declares the controller the host app drives: setters and getters for the base URL, credentials,
 * user fields and feature switches, triggers keyed by a shortcode, and hooks that take Activity
 * lifecycle arguments. APMConnectControllerPublic.sharedInstance returns an
 * APMConnectControllerImpl under this type. It creates the impl on the first call and on later
 * calls passes it the new context.
 */
package com.evrara.apmlibrary.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.HashMap;

public interface APMConnectController {

	public void triggerAuto();

	public void triggerAction(FragmentActivity frag,  String shortcode);

	public void setBaseUrl(String baseUrl);
	
	public void setClientId(String clientId);
	
	public void setVibrateEnabled(boolean enabled);
	
	public void setSoundEnabled(boolean enabled);
	
	public void setGeolocEnabled(boolean enabled);
	
	public void setDebugMode(boolean enabled);
	
	public void setPartnerId(String partnerId);
	
	public void setPartnerSecret(String partnerSecret);
	
	public void setDelegate(APMConnectControllerDelegate delegate);
	
	public void setUserFirstname(String firstname);
	
	public void setUserLastname(String lastname);
	
	public void setUserEmail(String email);
	
	public String getUserFirstname();
	
	public String getUserLastname();
	
	public String getUserEmail();
	
	public boolean isVibrateEnabled();
	
	public boolean isSoundEnabled();
	
	public boolean isGeolocEnabled();
	
	public boolean isDebugMode();
	
	public String getPartnerId();
	
	public String getPartnerSecret();
	
	public void notifyObjectUsed(String shortcode);
	
	public void onCreate(Bundle savedInstanceState, Intent intent);

	public void onResume(FragmentActivity activity, Intent intent);

	public void onNewIntent(Intent intent);

	public void onPause();
	
	public void onActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * responseApi is a raw HashMap, so the compiler checks neither its key nor its value types.
	 */
	public void registerActions(FragmentActivity activity, HashMap responseApi);
	
}
