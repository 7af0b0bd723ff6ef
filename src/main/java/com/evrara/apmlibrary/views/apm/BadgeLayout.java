/*
 * Badge content view that, once inflated, looks up its text views, action button and logo by id.
 * It styles them from the shared badge manager returned by
 * APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate() and starts a pulsing animation on
 * the button. As a touch listener it feeds touches to a GestureDetector whose only acting
 * callback, onFling, hands the gesture to the owning APMBadge. setBadge must be called before a
 * fling reaches this view. In the layout editor neither the detector nor the child views are set
 * up.
 */
package com.evrara.apmlibrary.views.apm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;
import com.evrara.apmlibrary.sdk.BadgeStyle;

public class BadgeLayout extends LinearLayout implements View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener {
    /**
     * Receives every fling from onFling; while it is null a fling throws NullPointerException.
     */
    protected APMBadge badge;
    private RelativeLayout button;
    private TextView buttonText;
    /**
     * Stays null in the layout editor, where initGestureDetector skips creating it.
     */
    private GestureDetector gestureDetector;
    private ImageView logo;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    protected int value;

    public BadgeLayout(Context context) {
        super(context);
        initGestureDetector(context);
    }

    public BadgeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector(context);
    }

    private void initGestureDetector(Context context) {
        if (!isInEditMode()) {
            this.gestureDetector = new GestureDetector(context, this);
        }
    }

    public void setBadge(APMBadge badge) {
        this.badge = badge;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Cancels the pulse attached in onFinishInflate; does nothing when the layout has no button or
     * no animation is attached.
     */
    public void stopButtonAnimation() {
        if (this.button != null && this.button.getAnimation() != null) {
            this.button.getAnimation().cancel();
        }
    }

    /**
     * Starts the attached animation again; like stopButtonAnimation it does nothing without a
     * button or an attached animation.
     */
    public void startButtonAnimation() {
        if (this.button != null && this.button.getAnimation() != null) {
            this.button.getAnimation().start();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so they are looked up here; in the layout editor
        // the whole block is skipped, the fields stay null and applyTheme styles nothing.
        if (!isInEditMode()) {
            // Any id missing from the inflated layout leaves its field null, and every later use
            // checks for that.
            this.textView1 = findViewById(R.id.APMTextView1);
            this.textView2 = findViewById(R.id.APMTextView2);
            this.textView3 = findViewById(R.id.APMTextView3);
            this.textView4 = findViewById(R.id.APMTextView4);
            this.button = findViewById(R.id.APMButton);
            this.buttonText = findViewById(R.id.APMTextViewButton);
            this.logo = findViewById(R.id.APMLogo);
            // -1 keeps the layout's logo, 0 hides it, anything else is a drawable resource
            if (this.logo != null && APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getLogo() != -1) {
                if (APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getLogo() == 0) {
                    // INVISIBLE hides the logo but keeps its space in the layout.
                    this.logo.setVisibility(INVISIBLE);
                }
                else
                {
                    this.logo.setVisibility(View.VISIBLE);
                    this.logo.setImageResource(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getLogo());
                }

            }
            applyTheme();
            if (this.button != null) {
                // startAnimation attaches the pulse to the button, which is what lets
                // stopButtonAnimation and startButtonAnimation find it through getAnimation.
                this.button.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.apm_scale_in_and_out));
            }
        }
    }

    /**
     * Reads colors and sizes from the shared manager on every call, so calling it again reapplies
     * the manager's current values; all four text views and the button label get the same text
     * color.
     */
    public void applyTheme() {
        if (this.textView1 != null) {
            this.textView1.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getTextColor());
        }
        if (this.textView2 != null) {
            this.textView2.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getTextColor());
        }
        if (this.textView3 != null) {
            this.textView3.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getTextColor());
        }
        if (this.textView4 != null) {
            this.textView4.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getTextColor());
        }
        if (this.buttonText != null) {
            this.buttonText.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getTextColor());
        }
        if (this.button != null) {
            BadgeStyle.setUniformBackground(this.button, APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getHalfStrokeWidth(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBorderColor(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getHalfCornerRadius(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getActionBackground());
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Every touch goes to the detector, which calls the gesture methods below; its return
        // value decides whether the touch counts as consumed.
        return this.gestureDetector.onTouchEvent(ev);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The badge decides what a fling means and whether it was handled.
        return this.badge.handleFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // The down event is reported as not consumed, and scroll and single tap are likewise left
        // unhandled.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public void onDismissed() {
    }
}
