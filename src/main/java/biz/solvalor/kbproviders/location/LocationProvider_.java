/*
 * Creates LocationProvider objects bound to a context; getInstance_ returns a new object on each
 * call, not a shared instance.
 */
package biz.solvalor.kbproviders.location;

import android.content.Context;

public final class LocationProvider_
    extends LocationProvider
{

    private Context context_;

    private LocationProvider_(Context context) {
        context_ = context;
        init_();
    }

    public static LocationProvider_ getInstance_(Context context) {
        return new LocationProvider_(context);
    }

    private void init_() {
        mContext = context_;
    }

    /**
     * Swaps the context that fetchLocation uses to reach the location service.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
