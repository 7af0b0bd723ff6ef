/*
 * Alert dialog with a title, a message and up to two buttons, built on BaseDialog. The constructor
 * only stores texts, callback and cancelability; onCreate picks the layout, binds and styles the
 * views with the badge manager's colors and hides whatever text is null or empty. A click on
 * either button reports to the callback and then dismisses; any other click goes to BaseDialog,
 * which dismisses only for its dismiss view. setLayoutId must be called before the dialog is first
 * shown, because onCreate reads the layout id then.
 */
package com.evrara.apmlibrary.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;
import com.evrara.apmlibrary.sdk.BadgeStyle;
import com.evrara.apmlibrary.views.TextViewFit;

public class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    /**
     * The callback function of the buttons
     */
    private ConfirmDialogListener callback;

    private TextView titleView;
    private TextView messageView;
    private TextViewFit leftButton;
    private TextViewFit rightButton;

    /**
     * -1 means no custom layout, so onCreate falls back to apm_d_alert.
     */
    private int layoutResid = -1;

    /**
     * The text of the title of the popup
     */
    private String title;

    /**
     * The text of the content of the popup
     */
    private String message;

    /**
     * The text of the 1st button
     */
    private String leftText;

    /**
     * The text of the 2nd button
     */
    private String rightText;

    public ConfirmDialog(final Activity activity, final int theme, final String title, final String message,
                         final String leftText, final String rightText, final ConfirmDialogListener callback, boolean cancelable) {
        super(activity, theme);

        this.configure(title, message, leftText, rightText, callback, cancelable);
    }

    /**
     * Sets the specific values of the dialog
     *
     * @param title      Title of the Alert
     * @param message    Content of the Alert
     * @param leftText   Text of the 1st button
     * @param rightText  Text of the 2nd button
     * @param callback   Callback function of the buttons
     * @param cancelable Enables the return keypad of the phone or to press outside the borders of the popup to close it
     */
    private void configure(final String title, final String message, final String leftText, final String rightText,
                           final ConfirmDialogListener callback, final boolean cancelable) {
        this.callback = callback;
        this.title = title;
        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;
        this.setCancelable(cancelable);
    }


    /**
     * Takes effect only if called before the first show(), since onCreate reads it once.
     */
    public void setLayoutId(int layoutId) {
        this.layoutResid = layoutId;
    }

    /*
     *   (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {

        // Clicks reach here from a button with text, the only buttons given this listener, or from
        // BaseDialog's dismiss view; the callback runs before dismiss, and a null callback still
        // dismisses.
        if (v.getId() == this.leftButton.getId()) {
            if (this.callback != null) {
                this.callback.onLeftClick(this);
            }

            this.dismiss();
        } else if (v.getId() == this.rightButton.getId()) {
            if (this.callback != null) {
                this.callback.onRightClick(this);
            }

            this.dismiss();
        } else {
            super.onClick(v);
        }
    }

    /*
     *	(non-Javadoc)
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (layoutResid != -1){
            setContentView(layoutResid);
        }
        else{
            setContentView(R.layout.apm_d_alert);
        }

        // The layout must contain all four ids, since these views are used below without null
        // checks.
        this.titleView = this.findViewById(R.id.TextViewTitle);
        this.messageView = this.findViewById(R.id.TextViewMessage);
        this.leftButton = this.findViewById(R.id.ButtonLeft);
        this.rightButton = this.findViewById(R.id.ButtonRight);

        this.titleView.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigDefaultTextColor());

        // A null or empty title hides the view with GONE, so it takes no space.
        if (this.title != null && !this.title.equals("")) {
            this.titleView.setText(this.title);
            this.titleView.setVisibility(View.VISIBLE);
        } else {
            this.titleView.setVisibility(View.GONE);
        }

        this.messageView.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigDefaultTextColor());

        if (this.message != null && !this.message.equals("")) {
            this.messageView.setText(this.message);
            this.messageView.setVisibility(View.VISIBLE);
        } else {
            this.messageView.setVisibility(View.GONE);
        }

        // Button text takes the popup background color, and setUniformBackground (view, stroke
        // width, border color, corner radius, fill) draws that same color as the border around the
        // button background fill.
        this.leftButton.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigPopupBackground());
        BadgeStyle.setUniformBackground(this.leftButton,  APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getTitleStrokeWidth(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigPopupBackground(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getTitleCornerRadius(),APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigButtonBackground());

        if (this.leftText != null && !this.leftText.equals("")) {
            // Size bounds come from the SP22 and SP10 dimension resources, in pixels.
            this.leftButton.setMaxTextSize(this.getContext().getResources().getDimensionPixelSize(R.dimen.SP22));
            this.leftButton.setMinTextSize(this.getContext().getResources().getDimensionPixelSize(R.dimen.SP10));
            this.leftButton.setText(this.leftText);

            this.leftButton.setVisibility(View.VISIBLE);
            // Listeners are attached only to a button with text; the touch listener is
            // BaseDialog.onTouch, which plays the pressed fade on ACTION_DOWN and returns false so
            // the click still fires.
            this.leftButton.setOnClickListener(this);
            this.leftButton.setOnTouchListener(this);
        } else {
            this.leftButton.setVisibility(View.GONE);
        }

        this.rightButton.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigPopupBackground());
        BadgeStyle.setUniformBackground(this.rightButton,  APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getTitleStrokeWidth(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigPopupBackground(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getTitleCornerRadius(),APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigButtonBackground());

        if (this.rightText != null && !this.rightText.equals("")) {
            this.rightButton.setMaxTextSize(this.getContext().getResources().getDimensionPixelSize(R.dimen.SP22));
            this.rightButton.setMinTextSize(this.getContext().getResources().getDimensionPixelSize(R.dimen.SP10));
            this.rightButton.setText(this.rightText);

            this.rightButton.setVisibility(View.VISIBLE);
            this.rightButton.setOnClickListener(this);
            this.rightButton.setOnTouchListener(this);
        } else {
            // ShowMessageTask passes a null right text, so its dialogs take this branch and show
            // only the left APMOk button.
            this.rightButton.setVisibility(View.GONE);
        }
    }
}
