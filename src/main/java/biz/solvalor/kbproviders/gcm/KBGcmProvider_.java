/*
 * Subclass of KBGcmProvider that copies a supplied Context into the inherited mCtxt field and runs
 * registertoGcm on BackgroundExecutor instead of the caller's thread. rebind swaps the context
 * later.
 */
package biz.solvalor.kbproviders.gcm;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;

public final class KBGcmProvider_
    extends KBGcmProvider
{

    private Context context_;

    private KBGcmProvider_(Context context) {
        context_ = context;
        init_();
    }

    public static KBGcmProvider_ getInstance_(Context context) {
        // Each call builds a new instance; none is cached or shared.
        return new KBGcmProvider_(context);
    }

    private void init_() {
        mCtxt = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void registertoGcm(final String projectNumberId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    KBGcmProvider_.super.registertoGcm(projectNumberId);
                } catch (Throwable e) {
                    // The caller has already returned, so any failure, errors included, goes to
                    // the default uncaught exception handler instead of being thrown.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
