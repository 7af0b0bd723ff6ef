package biz.solvalor.kbutils;

import android.util.Patterns;

public class UrlUtils {

    /**
     * Adds "http://" to a url given without scheme, e.g. "www.example.com" becomes
     * "http://www.example.com". Urls starting with http:// or https:// are returned unchanged.
     */
    public static String getValidUrl(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        return url;
    }

    public static boolean isValidEmail(CharSequence email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
