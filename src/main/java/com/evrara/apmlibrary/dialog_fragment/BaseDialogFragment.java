/*
 * Base for the library's dialogs: the instance is retained across configuration changes, the
 * window is title-less and themed, clicks go to a no-op handler that subclasses override, and
 * touches get a pressed fade.
 */
package com.evrara.apmlibrary.dialog_fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.evrara.apmlibrary.R;

public class BaseDialogFragment extends DialogFragment implements View.OnClickListener, View.OnTouchListener {

  public BaseDialogFragment() {
    // A retained instance survives activity recreation, so fields set on it before showing
    // persist.
    setRetainInstance(true);
  }

  @Override
  public void onClick(View view) {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.APMThemeDialog);
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    if (view != null) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.apm_fade_in_state_pressed));
        }
      }

    // Returning false leaves the event unconsumed, so the view's click listener still fires.
    return false;
  }
}
