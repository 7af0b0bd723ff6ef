package com.evrara.apmlibrary.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.net.ApiRequest;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;
import com.evrara.apmlibrary.sdk.BadgeStyle;

/**
 * Typically, all Dialog used in the SDK must inherit from that class
 */
public class BaseDialog extends Dialog implements View.OnClickListener, View.OnTouchListener {

    /**
     * Kept for subclasses that need the hosting activity rather than the dialog context.
     */
    protected final Activity activity;

    private View popupView;
    private View dismissView;

    public BaseDialog(final Activity activity, final int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
    }

    /**
     * Display a basic Popup only containing an APMError elaborated corresponding to the contents of
     * the ApmRequest in argument.
     *
     * @param activity Activity Context.
     * @param request  Request in charge of the data corresponding to the error to display.
     */
    public static void showErrorDialog(final Activity activity,
                                       final ApiRequest request) {
        if (activity != null) {


            // A non-empty request message is shown as it is. Otherwise the generic error string is
            // shown, with no title and a cancelable popup.
            if (request != null && request.errorMessage != null && !request.errorMessage.equals("")) {
                BaseDialog.showMessageDialog(activity, null, request.errorMessage, true);
            } else {//Affichage du message pré-généré
                BaseDialog.showMessageDialog(activity, null, activity.getResources().getString(R.string.APMErrorMessage), true);
            }

        }
    }

    /**
     * Show a Popup list.
     *
     * @param activity Activity Context.
     * @param title    Title of the displayed list.
     * @param adapter  ListAdapter to display in the ListView.
     * @param callback Callback to execute according to the line clicked.
     * @param cancel   Enables the cancellation of the Popup.
     */
    public static void showListDialog(final Activity activity, final String title,
                                      final ArrayAdapter adapter, final ItemClickListener callback, final boolean cancel) {
        // The dialog is built on the UI thread, so callers may be on any thread. A null or
        // finishing activity is skipped silently.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new ShowListTask(activity, title, adapter, callback, cancel));
        }
    }

    /**
     * Display a Popup with two buttons, a right and left write one or two choices as an
     * alternative
     *
     * @param activity        Activity Context.
     * @param title           Title of the Popup.
     * @param message         Text of the Alert.
     * @param leftText        Text of the 1st button.
     * @param rightText       Text of the 2nd button.
     * @param callback        Callback to execute according to the buttons clicked.
     * @param dismissListener Callback fired when Dialog is dismissed.
     * @param cancel          Enables the cancellation of the Popup
     */
    public static void showConfirmDialog(final Activity activity,
                                         final String title, final String message, final String leftText,
                                         final String rightText, final ConfirmDialogListener callback,
                                         final DialogInterface.OnDismissListener dismissListener, final boolean cancel) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new ShowConfirmTask(activity, title, message, leftText, rightText,
                                                       callback, cancel, dismissListener));
        }
    }

    /**
     * Show a Popup Alert including only one button,  usually an "ok".<br>
     * Write a message and the title of the Popup.
     *
     * @param activity Activity Context.
     * @param title    Title of the Popup.
     * @param message  Text of the Alert.
     * @param cancel   Enables the cancellation of the Popup by the back button of the phone or by the
     *                 touch of the screen#
     */
    public static void showMessageDialog(final Activity activity, final String title,
                                         final String message, final boolean cancel) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new ShowMessageTask(activity, title, message, cancel));
        }
    }

	/*
     * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(final View v) {
		// Only the dismiss area closes the dialog here. Subclasses check their own buttons before
		// delegating.
		if (v.getId() == this.dismissView.getId()) {
			this.dismiss();
		}
	}

	/*
     * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();

		// Looked up in onStart, after the subclass has set its content in onCreate. Both views are
		// optional in a layout.
		this.dismissView = this.findViewById(R.id.LinearLayoutDismiss);
		if (this.dismissView != null) {
			this.dismissView.setOnClickListener(this);
		}

		this.popupView = this.findViewById(R.id.LinearLayoutPopup);
		if (this.popupView != null) {
			// The popup frame is restyled on every start with the big border, corner and
			// background values.
			BadgeStyle.setUniformBackground(this.popupView, APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigStrokeWidth(),APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigBorderColor(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigCornerRadius(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigPopupBackground());
		}
	}

	/*
     * (non-Javadoc)
	 * 
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View,
	 * android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {

		if (v != null) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Only ACTION_DOWN starts the pressed fade. Other actions do nothing.
					v.startAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.apm_fade_in_state_pressed));
					break;
			}
		}

		// Returning false leaves the event unconsumed, so click listeners still receive it.
		return false;
	}
}
