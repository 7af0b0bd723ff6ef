package biz.solvalor.kbproviders.rest;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.text.Normalizer;

public class KBRestUtils {

    /**
     * True when the active network is connected.
     */
    public static boolean checkConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * "appName/version (Android release; model)", e.g. "MyApp/1.0 (Android 5.0; Nexus 5)". Accents
     * are stripped and any other non-ASCII character dropped, since header values must be ASCII.
     */
    public static String buildUserAgent(Context context, String appName) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The version is left out.
        }
        String userAgent = appName + "/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        return Normalizer.normalize(userAgent, Normalizer.Form.NFD).replaceAll("[^\\x20-\\x7E]", "");
    }
}
