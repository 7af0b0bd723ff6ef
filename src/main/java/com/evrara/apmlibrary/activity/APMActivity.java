/*
 * A base activity that passes each handled lifecycle callback, after the superclass version, to
 * the controller returned by APMConnectControllerPublic.sharedInstance(this). onCreate and
 * onResume also pass getIntent().
 */
package com.evrara.apmlibrary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.evrara.apmlibrary.sdk.APMConnectControllerPublic;

public class APMActivity extends FragmentActivity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		APMConnectControllerPublic.sharedInstance(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		APMConnectControllerPublic.sharedInstance(this).onCreate(savedInstanceState, getIntent());
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// onNewIntent does not call setIntent, so the controller sees newer intents only here.
		APMConnectControllerPublic.sharedInstance(this).onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();

		APMConnectControllerPublic.sharedInstance(this).onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// getIntent() still returns the launching intent even after onNewIntent.
		APMConnectControllerPublic.sharedInstance(this).onResume(this, getIntent());
	}
	
	
}
