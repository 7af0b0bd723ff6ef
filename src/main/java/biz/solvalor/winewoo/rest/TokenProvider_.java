/*
 * Concrete TokenProvider kept as one lazily created instance; setup reads the guest grant type and
 * client credentials from resources and wires the context, push provider and itself as token
 * provider.
 */
package biz.solvalor.winewoo.rest;

import android.content.Context;
import android.content.res.Resources;

import biz.solvalor.kbproviders.gcm.KBGcmProvider_;
import biz.solvalor.winewoo.R;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TokenProvider_
    extends TokenProvider {

  private Context context_;

  private TokenProvider_(Context context) {
    context_ = context;
  }

  public static TokenProvider_ getInstance_(Context context) {
    if (instance_ == null) {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new TokenProvider_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

  private static TokenProvider_ instance_;

  private void init_() {
    Resources resources_ = context_.getResources();
    grantType = resources_.getString(R.string.app_grant_type);
    clientId = resources_.getString(R.string.app_client_id);
    clientSecret = resources_.getString(R.string.app_client_secret);
    mContext = context_;
    // instance_ is set before init_ runs, so this returns the object being built and the provider
    // reads tokens from itself.
    mTokenProvider = getInstance_(context_);
    mGcmProvider = KBGcmProvider_.getInstance_(context_);
    initProvider();
  }

}
