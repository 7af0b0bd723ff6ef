/*
 * Builds a WineManager for a context, sets its scan, database and REST providers from that
 * context, then runs init to create the Gson instance. Each getInstance_ call makes a new object;
 * rebind repeats the wiring, including init.
 */
package biz.solvalor.winewoo.managers;

import android.content.Context;

import biz.solvalor.winewoo.database.DatabaseManager_;
import biz.solvalor.winewoo.rest.RestProvider_;
import biz.solvalor.winewoo.rest.ScanProvider_;

public final class WineManager_
    extends WineManager
{

    private Context context_;

    private WineManager_(Context context) {
        context_ = context;
        init_();
    }

    public static WineManager_ getInstance_(Context context) {
        return new WineManager_(context);
    }

    private void init_() {
        mScanProvider = ScanProvider_.getInstance_(context_);
        mDatabaseManager = DatabaseManager_.getInstance_(context_);
        mRestProvider = RestProvider_.getInstance_(context_);
        init();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
