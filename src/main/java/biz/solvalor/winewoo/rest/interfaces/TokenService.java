/*
 * Obtains a token from login details and revokes one; each map is sent as the request body, and
 * the answer comes through a Callback.
 */
package biz.solvalor.winewoo.rest.interfaces;

import biz.solvalor.winewoo.models.Token;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface TokenService {
    @POST("/token")
    void fetchToken(@Body Map<String, Object> loginInfos, Callback<Token> callback);

    @POST("/revoke")
    void revokeToken(@Body Map<String, Object> token, Callback<Token> callback);
}
