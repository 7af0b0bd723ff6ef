/*
 * Sends wine label photos to a separate recognition service, reusing UploadProvider's client setup
 * with its own endpoint. scanWine wraps the JPEG bytes as a multipart file named picture and adds
 * the scan token and push registration id as options. No token headers are sent and no error
 * handler is set, so failures reach the callback without any token fetch.
 */
package biz.solvalor.winewoo.rest;

import android.support.annotation.NonNull;

import biz.solvalor.kbproviders.gcm.KBGcmProvider;
import biz.solvalor.kbproviders.rest.KBRestProvider;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.models.Scan;
import biz.solvalor.winewoo.rest.interfaces.ScanService;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.StringRes;

import retrofit.Callback;
import retrofit.ErrorHandler;

@EBean(scope = EBean.Scope.Singleton)
public class ScanProvider extends UploadProvider {

    private static final String SCAN_SCHEME = "https://";
    private static final String SCAN_HOST = "reco.label-scan.example";
    private static final String SCAN_NAMESPACE = "/mobile";
    private static final String SCAN_TOKEN_KEY = "token";
    private static final String PUSH_TOKEN_KEY = "push_token";

    @Bean
    KBGcmProvider mGcmProvider;

    @StringRes(R.string.app_scan_token)
    String mScanToken;


    /*
     * Instance
     */

    public static String getDomain() {
        // A winewoo.scan.host property replaces the host; the /mobile namespace is always
        // appended.
        return System.getProperty("winewoo.scan.host", SCAN_HOST) + SCAN_NAMESPACE;
    }


    /*
     * KBRestProvider handling methods
     */

    @Override
    protected String getEndPoint() {
        return System.getProperty("winewoo.scan.scheme", SCAN_SCHEME) + getDomain();
    }

    @Override
    protected ErrorHandler getErrorHandler() {
        // No custom handler, so an unauthorized reply starts no token fetch.
        return null;
    }

    /* Default headers common to all requests (without Token) */
    @Override
    protected Map<String, String> getDefaultHeaders() {
        // Only Accept and User-Agent, without the location, language or token headers of the other
        // providers.
        return getDefaultUploadHeaders();
    }


    /*
     * Scan Service
     */

    public void scanWine(@NonNull byte[] image, Callback<Scan> callback) {
        Map<String, String> options = new HashMap<String, String>();
        options.put(SCAN_TOKEN_KEY, mScanToken);
        // Unlike TokenProvider, the registration id is put in with no check for null or empty.
        options.put(PUSH_TOKEN_KEY, mGcmProvider.getRegistrationId());
        getService(ScanService.class).scanWine(new KBRestProvider.TypedFileFromBytes("image/jpeg", "picture", image), options, callback);
    }

}
