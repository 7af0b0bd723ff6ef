/*
 * Fetches the list of user comments with one asynchronous GET; the list arrives through the
 * Callback.
 */
package biz.solvalor.winewoo.rest.interfaces;

import biz.solvalor.winewoo.models.UserComment;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;

public interface UserCommentService {
    @GET("/user_comments")
    void fetchUserComments(Callback<List<UserComment>> callback);
}
