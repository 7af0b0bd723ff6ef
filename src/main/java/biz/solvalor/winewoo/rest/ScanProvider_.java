/*
 * Concrete ScanProvider kept as one lazily created instance whose setup reads the scan token from
 * resources and wires the context, token provider and push provider before initProvider runs.
 */
package biz.solvalor.winewoo.rest;

import android.content.Context;
import android.content.res.Resources;

import biz.solvalor.kbproviders.gcm.KBGcmProvider_;
import biz.solvalor.winewoo.R;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScanProvider_
    extends ScanProvider {

  private Context context_;

  private ScanProvider_(Context context) {
    context_ = context;
  }

  public static ScanProvider_ getInstance_(Context context) {
    if (instance_ == null) {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      // Uses the application context so the shared instance keeps no reference to a short-lived
      // caller.
      instance_ = new ScanProvider_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

  private static ScanProvider_ instance_;

  private void init_() {
    Resources resources_ = context_.getResources();
    // The scan token is read once, when the instance is created.
    mScanToken = resources_.getString(R.string.app_scan_token);
    mContext = context_;
    mTokenProvider = TokenProvider_.getInstance_(context_);
    mGcmProvider = KBGcmProvider_.getInstance_(context_);
    initProvider();
  }

}
