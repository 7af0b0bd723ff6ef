/*
 * Concrete UploadProvider kept as one lazily created instance, built on the application context
 * and given the shared TokenProvider before initProvider runs.
 */
package biz.solvalor.winewoo.rest;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UploadProvider_
    extends UploadProvider {

  private Context context_;

  private UploadProvider_(Context context) {
    context_ = context;
  }

  public static UploadProvider_ getInstance_(Context context) {
    // An instance is created only on the first call; later calls ignore the context passed in.
    if (instance_ == null) {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new UploadProvider_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

  private static UploadProvider_ instance_;

  private void init_() {
    mContext = context_;
    mTokenProvider = TokenProvider_.getInstance_(context_);
    initProvider();
  }

}
