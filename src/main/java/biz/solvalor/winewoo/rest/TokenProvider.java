/*
 * Obtains, stores and revokes tokens for the app's API, sharing RestProvider's host and headers
 * under the /oauth namespace. Sign in, sign up, guest and refresh each build a parameter map and
 * go through fetchToken, which adds client credentials and any push id, saves the returned token,
 * then calls back. The token lives as JSON in private shared preferences, so RestProvider reads
 * the same value on every header build. Revoking clears it and then fetches a guest token.
 */
package biz.solvalor.winewoo.rest;

import android.content.Context;
import android.content.SharedPreferences;

import biz.solvalor.kbproviders.gcm.KBGcmProvider;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.models.Token;
import biz.solvalor.winewoo.models.WinewooUser;
import biz.solvalor.winewoo.rest.interfaces.TokenService;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.StringRes;

import retrofit.Callback;
import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EBean(scope = EBean.Scope.Singleton)
public class TokenProvider extends RestProvider {

    private static final String TOKEN_NAMESPACE = "/oauth";
    private static final String TOKEN_KEY = "tokenKey";

    private static final String WINEWOO_USER = "winewoo_user";
    private static final String GRANT_TYPE = "grant_type";
    private static final String GRANT_TYPE_REFRESH = "refresh_token";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String CLIENT_ID = "client_id";
    private static final String CLIENT_SECRET = "client_secret";
    private static final String PASSWORD = "password";
    private static final String EMAIL = "email";
    private static final String TOKEN = "token";
    private static final String PUSH_TOKEN_KEY = "device_push_token";
    private static final String GRANT_TYPE_AUTHENTICATED = "password";

    @StringRes(R.string.app_grant_type)
    String grantType;

    @StringRes(R.string.app_client_id)
    String clientId;

    @StringRes(R.string.app_client_secret)
    String clientSecret;

    @Bean
    KBGcmProvider mGcmProvider;

    /**
     * Created on the first getToken; setToken uses it with no null check, so getToken must have
     * run first.
     */
    private Gson mGson;


    /*
     * KBRestProvider handling methods
     */

    @Override
    protected String getEndPoint() {
        // Same scheme property and host as RestProvider, with /oauth in place of /v1.
        return System.getProperty("winewoo.rest.scheme", REST_SCHEME) + getHost() + TOKEN_NAMESPACE;
    }

    @Override
    protected ErrorHandler getErrorHandler() {
        // No handler, so a failed token call cannot start yet another token fetch through
        // RestErrorHandler.
        return null;
    }


    /*
     * Token
     */

    public Token getToken() {
        if(mGson == null) {
            mGson = new Gson();
        }
        // Gson returns null for a null string, so nothing stored yields a null token, which
        // callers treat as no token.
        return mGson.fromJson(getPreferences().getString(TOKEN_KEY, null), Token.class);
    }

    public void setToken(Token token) {
        // A null token is written as the text null, which reads back as null; apply updates memory
        // at once and writes to disk in the background.
        getPreferences().edit().putString(TOKEN_KEY, mGson.toJson(token)).apply();
    }


    /*
     * Token Service
     */

    public void signIn(String email, String password, Callback<Token> callback) {
        Map<String, Object> options = new HashMap<String, Object>();
        options.put(GRANT_TYPE, PASSWORD);
        options.put(EMAIL, email);
        options.put(PASSWORD, password);
        fetchToken(options, callback);
    }

    public void signUp(WinewooUser winewooUser, Callback<Token> callback) {
        // The caller's user object is marked authenticated before being sent under winewoo_user.
        winewooUser.setStatus(Token.kAuthenticatedTokenKey);
        Map<String, Object> options = new HashMap<String, Object>();
        options.put(WINEWOO_USER, winewooUser);
        fetchToken(options, callback);
    }

    public void fetchGuestToken(Callback<Token> callback) {
        Map<String, Object> options = new HashMap<String, Object>();
        options.put(GRANT_TYPE, grantType);
        options.put(WINEWOO_USER, new WinewooUser());
        fetchToken(options, callback);
    }

    public void refreshToken(Callback<Token> callback) {
        Map<String, Object> options = new HashMap<String, Object>();
        options.put(GRANT_TYPE, GRANT_TYPE_REFRESH);
        // Requires a stored token; its refresh token is sent with the refresh_token grant.
        options.put(REFRESH_TOKEN, getToken().getRefresh_token());
        fetchToken(options, callback);
    }

    public void revokeToken(final Callback<Token> callback) {
        Map<String, Object> options = new HashMap<String, Object>();
        options.put(TOKEN, getToken().getAccess_token());
        // The revoke reply is not stored; on success the token is cleared and the caller receives
        // the guest fetch's result, success or failure.
        getService(TokenService.class).revokeToken(options, new Callback<Token>() {
            @Override
            public void success(Token token, Response response) {
                setToken(null);
                fetchGuestToken(callback);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }


    /*
     * Preferences
     */

    private SharedPreferences getPreferences() {
        // Private preferences file named after the app name string.
        return mContext.getSharedPreferences(mContext.getString(R.string.app_name), Context.MODE_PRIVATE);
    }


    /*
     * Utils
     */

    private void fetchToken(Map<String, Object> options, final Callback<Token> callback) {
        // Copies the options so adding client credentials leaves the caller's map unchanged.
        Map<String, Object> map = new HashMap<String, Object>(options);
        map.put(CLIENT_ID, clientId);
        map.put(CLIENT_SECRET, clientSecret);

        String pushToken = mGcmProvider.getRegistrationId();
        // The push id is sent only when present and non-empty, so an unregistered device omits the
        // field.
        if(pushToken != null && !pushToken.isEmpty()) {
            map.put(PUSH_TOKEN_KEY, pushToken);
        }
        getService(TokenService.class).fetchToken(map, new Callback<Token>() {
            @Override
            public void success(Token token, Response response) {
                // Saved before the callback runs, so the caller and any later header build see the
                // new token.
                setToken(token);
                callback.success(token, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

}
