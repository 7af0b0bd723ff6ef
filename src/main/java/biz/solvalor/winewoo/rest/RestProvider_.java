/*
 * Concrete RestProvider kept as one lazily created process-wide instance, given its context and
 * TokenProvider before initProvider runs.
 */
package biz.solvalor.winewoo.rest;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RestProvider_
        extends RestProvider {
    private Context context_;

    private RestProvider_(Context context) {
        context_ = context;
    }

    public static RestProvider_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Holds the application context, not the caller's, so the shared instance keeps no
            // reference to a short-lived component.
            instance_ = new RestProvider_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static RestProvider_ instance_;

    private void init_() {
        mContext = context_;
        // Both dependencies are assigned before initProvider so that setup can already use them.
        mTokenProvider = TokenProvider_.getInstance_(context_);
        initProvider();
    }

}
