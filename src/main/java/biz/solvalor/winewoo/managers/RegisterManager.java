/*
 * Handles sign-up, sign-in and logout by passing them to the token provider with a wrapped
 * callback. On success, the wrapper logs a login event if the stored token's user has the
 * authenticated status. It then broadcasts that user's status locally as a TokenIntent and hands
 * the result on. Failures pass straight through. Registration state is read from the token
 * provider on every call, not cached.
 */
package biz.solvalor.winewoo.managers;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import biz.solvalor.winewoo.intents.TokenIntent;
import biz.solvalor.winewoo.models.Token;
import biz.solvalor.winewoo.models.WinewooUser;
import biz.solvalor.winewoo.rest.TokenProvider;
import biz.solvalor.winewoo.trackers.TrackerManager;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EBean
public class RegisterManager {

    @RootContext
    Context mContext;

    @Bean
    TokenProvider mTokenProvider;

    @Bean
    TrackerManager mTrackerManager;

    /**
     * True only when a token exists, its user and status are present, and the status equals the
     * authenticated key, ignoring case.
     */
    public boolean isRegistered() {
        WinewooUser user = getUser();
        return (user != null && user.getStatus() != null && user.getStatus().equalsIgnoreCase(
                Token.kAuthenticatedTokenKey));
    }

    public WinewooUser getUser() {
        Token token = mTokenProvider.getToken();
        return token != null ? token.getWinewoo_user() : null;
    }

    public void signUp(WinewooUser winewooUser, Callback<Token> callback) {
        mTokenProvider.signUp(winewooUser, handleCallback(callback));
    }

    public void signIn(String email, String password, Callback<Token> callback) {
        mTokenProvider.signIn(email, password, handleCallback(callback));
    }

    public void logout(Callback<Token> callback) {
        mTokenProvider.revokeToken(handleCallback(callback));
    }

    private Callback<Token> handleCallback(final Callback<Token> callback) {
        return new Callback<Token>() {
            @Override
            public void success(Token token, Response response) {
                // Track analytics event
                if (isRegistered()) {
                    // isRegistered reads the provider's current token here, not the token passed
                    // to this callback.
                    mTrackerManager.trackLogin();
                }

                // Broadcast the token status to others
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(
                        new TokenIntent(token.getWinewoo_user().getStatus()));

                callback.success(token, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        };
    }
}
