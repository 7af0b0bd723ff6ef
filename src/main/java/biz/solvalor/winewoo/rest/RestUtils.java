/*
 * Adds a connectivity check that, unless told otherwise, shows a dialog with a back button when
 * the device is offline, returning the online state either way.
 */
package biz.solvalor.winewoo.rest;

import android.content.Context;

import biz.solvalor.kbproviders.rest.KBRestUtils;
import biz.solvalor.winewoo.R;

import com.afollestad.materialdialogs.MaterialDialog;

public class RestUtils extends KBRestUtils {

    public static boolean checkConnection(Context context) {
        // The one-argument form always shows the dialog when offline.
        return checkConnection(context, true);
    }

    public static boolean checkConnection(Context context, boolean showMessageOnError) {
        boolean isOnline = KBRestUtils.checkConnection(context);
        // The dialog appears only when requested and offline; an online result never shows
        // anything.
        if (showMessageOnError && !isOnline) {
            alertNetworkError(context);
        }
        return isOnline;
    }

    private static void alertNetworkError(Context context) {
        new MaterialDialog.Builder(context)
                .title(context.getString(R.string.check_connection_title))
                .content(context.getString(R.string.check_connection_message))
                .positiveText(context.getString(R.string.back))
                .show();
    }

}
