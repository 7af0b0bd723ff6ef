/*
 * Puts the badge view into the controller's current activity. It must run on the thread that owns
 * that activity's views. If the window has no view with the badge id, it inflates the badge
 * layout, adds it at the top-left with wrap-content size, stores it in controller.badge and plays
 * the appear animation. Otherwise it reuses the found view and only schedules an update.
 */
package com.evrara.apmlibrary.sdk;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.views.apm.APMBadge;

class BadgeAttacher implements Runnable {
	
	final APMConnectControllerImpl controller;

	BadgeAttacher(APMConnectControllerImpl controller) {
		this.controller = controller;
	}
    @Override
    public void run() {
    	// The lookup covers the whole window, so running this again on the same activity reuses
    	// the view and does not add a second badge.
    	APMBadge badgeBis = controller.m_activity.getWindow().getDecorView().getRootView().findViewById(R.id.APMBadgeView);
		if (badgeBis == null) {
			LayoutInflater inflater = (LayoutInflater)controller.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			APMBadge view = (APMBadge)inflater.inflate(R.layout.apm_l_badge, null);

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = (Gravity.TOP|Gravity.LEFT);

			((ViewGroup)controller.m_activity.getWindow().getDecorView().getRootView()).addView(view, params);
			APMConnectControllerImpl.debugLog("APMBadge showing in activity : "+controller.m_activity);
			controller.badge = view;
			controller.badge.animateAppear(true);
		} else {
			controller.badge = badgeBis;
			controller.badge.scheduleUpdate();
			APMConnectControllerImpl.debugLog("Refresh badge in activity : "+controller.m_activity);
		}
    }
    
}
