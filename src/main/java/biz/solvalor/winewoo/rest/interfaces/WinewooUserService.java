/*
 * Reads a user by id and uploads an avatar, both asynchronously through Retrofit 1. The avatar is
 * sent as the multipart part named avatar in a PUT to the same user path, and a WinewooUser
 * returns through the Callback.
 */
package biz.solvalor.winewoo.rest.interfaces;

import biz.solvalor.winewoo.models.WinewooUser;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.mime.TypedInput;

public interface WinewooUserService {
    @GET("/winewoo_users/{id}")
    void fetchUser(@Path("id") final String userId, Callback<WinewooUser> callback);

    @Multipart
    @PUT("/winewoo_users/{id}")
    void uploadAvatar(@Path("id") final String userId, @Part("avatar") TypedInput avatar, Callback<WinewooUser> callback);
}
