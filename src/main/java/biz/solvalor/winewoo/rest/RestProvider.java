/*
 * Sets up the shared singleton HTTP client for the app's main API on top of KBRestProvider,
 * supplying endpoint, error handler and default headers. Each header build combines language,
 * screen density, last known location and the token stored by TokenProvider. On an unauthorized
 * reply, RestErrorHandler asks TokenProvider for a guest token if none is stored, or a refresh
 * otherwise, and hands the new Authorization value to addHeader once that call completes. The
 * subclasses here reuse this setup and override the endpoint and headers.
 */
package biz.solvalor.winewoo.rest;

import android.location.Location;
import android.util.DisplayMetrics;
import android.util.Log;

import biz.solvalor.kbproviders.location.LocationProvider;
import biz.solvalor.kbproviders.rest.KBRestProvider;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.models.Token;
import biz.solvalor.winewoo.models.WinewooUser;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import retrofit.Callback;
import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EBean(scope = EBean.Scope.Singleton)
public class RestProvider extends KBRestProvider {

    /* Info API */
    protected static final String REST_SCHEME       = "https://";
    protected static final String REST_HOST_SANDBOX = "api.sandbox.cellar-app.example";
    protected static final String REST_HOST         = "api.cellar-app.example";
    protected static final String REST_NAMESPACE    = "/v1";

    /* Header Keys */
    protected static final String HEADER_USER_ID     = "WW-uid";
    protected static final String HEADER_DEVICE_ID   = "WW-deviceid";
    protected static final String HEADER_LANG        = "WW-lang";
    protected static final String HEADER_SIZE        = "WW-size";
    protected static final String HEADER_LATITUDE    = "WW-lat";
    protected static final String HEADER_LONGITUDE   = "WW-long";

    /**
     * Shared token store: its token feeds the Authorization and user headers, and the error
     * handler calls it for new tokens.
     */
    @Bean
    TokenProvider mTokenProvider;


    /*
     * Instance
     */

    public static String getHost() {
        // A winewoo.rest.host system property replaces the default host; TokenProvider builds its
        // endpoint from this too, so both always share one host.
        return System.getProperty("winewoo.rest.host", REST_HOST);
    }


    /*
     * KBRestProvider handling methods
     */

    protected String getHeaderUserAgent() {
        return RestUtils.buildUserAgent(mContext, mContext.getString(R.string.app_name));
    }

    @Override
    protected boolean isLogEnabled() {
        return false;
    }

    @Override
    protected String getEndPoint() {
        // Scheme, host and the /v1 namespace are joined with no separator added, so a scheme
        // override must carry its own :// suffix.
        return System.getProperty("winewoo.rest.scheme", REST_SCHEME) + getHost() + REST_NAMESPACE;
    }

    @Override
    protected ErrorHandler getErrorHandler() {
        return new RestErrorHandler();
    }

    /* Default headers common to all requests (including Token) */
    @Override
    protected Map<String, String> getDefaultHeaders() {
        // Adds the JSON Content-Type to the application headers; UploadProvider overrides this
        // method, so its requests get no Content-Type from here.
        Map<String, String> defaultHeaders = getApplicationHeaders();
        defaultHeaders.put("Content-Type", "application/json");
        return defaultHeaders;
    }

    /* Default headers common to all requests (including Token) */
    protected Map<String, String> getApplicationHeaders() {
        Map<String, String> defaultHeaders = new HashMap<String, String>();
        defaultHeaders.put("Accept", "application/json");
        defaultHeaders.put("User-Agent", getHeaderUserAgent());
        defaultHeaders.put(HEADER_LANG, Locale.getDefault().getLanguage());
        defaultHeaders.put(HEADER_SIZE, getPictoSize());
        // Latitude and longitude are sent only when LocationProvider has a location; otherwise
        // both headers are left out rather than sent empty.
        Location location = LocationProvider.getLocation();
        if(location != null) {
            defaultHeaders.put(HEADER_LATITUDE, Double.toString(location.getLatitude()));
            defaultHeaders.put(HEADER_LONGITUDE, Double.toString(location.getLongitude()));
        }
        Token token = mTokenProvider.getToken();
        // With no stored token, requests go out without Authorization, and the first unauthorized
        // reply makes the error handler fetch a guest token.
        if (token != null) {
            // Token type and access token joined by one space, e.g. type Bearer and token abc give
            // "Bearer abc".
            defaultHeaders.put("Authorization", token.getToken_type() + " " + token.getAccess_token());
            WinewooUser winewooUser = token.getWinewoo_user();
            if (winewooUser != null) {
                defaultHeaders.put(HEADER_USER_ID, token.getWinewoo_user().getId());
                defaultHeaders.put(HEADER_DEVICE_ID, token.getWinewoo_user().getDevice_id());
            }
        }
        return defaultHeaders;
    }

    /*
     * Size
     */

    private String getPictoSize() {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        String size;
        // Maps the screen density bucket to an image size name sent to the server; xhdpi, xxhdpi
        // and xxxhdpi all share the xhdpi name.
        switch (displayMetrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                size = "android_ldpi_picto";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                size = "android_mdpi_picto";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                size = "android_hdpi_picto";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
            case DisplayMetrics.DENSITY_XXHIGH:
            case DisplayMetrics.DENSITY_XXXHIGH:
                size = "android_xhdpi_picto";
                break;
            // Any density not listed, such as tvdpi, falls back to the hdpi name.
            default:
                size = "android_hdpi_picto";
                break;
        }
        return size;
    }

    /*
     * Error Handler
     */

    private class RestErrorHandler implements ErrorHandler {
        /**
         * Only starts an asynchronous token fetch; the failed request is not retried here, and the
         * new Authorization value reaches addHeader only after that fetch completes.
         */
        @Override
        public Throwable handleError(RetrofitError cause) {
            if (isUnauthorized(cause)) {
                Token token = mTokenProvider.getToken();
                // No stored token, for example after revokeToken cleared it, so a guest token is
                // requested instead of a refresh.
                if (token == null) { /* Guest token */
                    mTokenProvider.fetchGuestToken(new Callback<Token>() {
                        @Override
                        public void success(Token token, Response response) {
                            addHeader("Authorization", token.getToken_type() + " " + token.getAccess_token());
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // On failure only a log entry is written; the stored token stays as it
                            // was.
                            Log.e("KBRestProvider", "[TOKEN] Fetch token failure : " + error);
                        }
                    });
                } else { /* Refresh token */
                    // A stored token exists, so its refresh token is exchanged; TokenProvider
                    // saves the new token before this callback runs.
                    mTokenProvider.refreshToken(new Callback<Token>() {
                        @Override
                        public void success(Token token, Response response) {
                            addHeader("Authorization", token.getToken_type() + " " + token.getAccess_token());
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Log.e("KBRestProvider", "[TOKEN] Refresh token failure : " + error);
                        }
                    });
                }
            }
            // The original error is returned unchanged whether or not a token fetch was started.
            return cause;
        }
    }
}
