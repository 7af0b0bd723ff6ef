/*
 * Provides one DatabaseManager for the whole process: the first getInstance_ call builds it and
 * runs init_, and every later call returns that same object.
 */
package biz.solvalor.winewoo.database;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DatabaseManager_
    extends DatabaseManager
{

    private Context context_;

    private DatabaseManager_(Context context) {
        context_ = context;
    }

    public static DatabaseManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept rather than the caller's, since this static instance
            // outlives any single activity.
            instance_ = new DatabaseManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static DatabaseManager_ instance_;

    private void init_() {
        // mContext is set before initDatabaseManager opens the helper with it.
        mContext = context_;
        initDatabaseManager();
    }

}
