/*
 * Declares asynchronous Retrofit 1 endpoints for wines, their vintages and their user comments,
 * each reporting the parsed result or error through its Callback. A single comment is addressed by
 * nesting the wine, vintage and comment ids in the path, so callers need all three.
 */
package biz.solvalor.winewoo.rest.interfaces;

import biz.solvalor.winewoo.models.UserComment;
import biz.solvalor.winewoo.models.Vintage;
import biz.solvalor.winewoo.models.Wine;
import biz.solvalor.winewoo.models.responses.UserCommentResponse;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.QueryMap;

public interface WineService {
    /**
     * Sends the filters as the request body, whereas fetchWines puts them in the query string.
     */
    @POST("/wines")
    void filterWines(@Body Map<String, Object> filters, Callback<List<Wine>> callback);

    /**
     * Query values are not URL-encoded here, so the caller must encode any value that needs it.
     */
    @GET("/wines")
    void fetchWines(@QueryMap(encodeValues=false) Map<String, Object> filters, Callback<List<Wine>> callback);

    @GET("/wines/{id}")
    void fetchWine(@Path("id") String wineId, Callback<Wine> callback);

    @GET("/wines/{wine_id}/vintages/{vintage_id}")
    void fetchVintage(@Path("wine_id") String wineId, @Path("vintage_id") String vintageId, Callback<Vintage> callback);

    /**
     * Lists comments at wine level with only the wine id; the single-comment calls below also need
     * a vintage id.
     */
    @GET("/wines/{wine_id}/user_comments")
    void fetchUserComments(@Path("wine_id") String wineId, Callback<List<UserComment>> callback);

    @GET("/wines/{wine_id}/vintages/{vintages_id}/user_comments/{comment_id}")
    void fetchUserComment(@Path("wine_id") String wineId, @Path("vintages_id") String vintageId, @Path("comment_id") String commentId, Callback<UserComment> callback);

    @POST("/wines/{wine_id}/vintages/{vintages_id}/user_comments")
    void createUserComment(@Path("wine_id") String wineId, @Path("vintages_id") String vintageId, @Body UserCommentResponse userComment, Callback<UserComment> callback);

    @PUT("/wines/{wine_id}/vintages/{vintages_id}/user_comments/{comment_id}")
    void updateUserComment(@Path("wine_id") String wineId, @Path("vintages_id") String vintageId, @Path("comment_id") String commentID, @Body UserCommentResponse userComment, Callback<UserComment> callback);

    @DELETE("/wines/{wine_id}/vintages/{vintages_id}/user_comments/{comment_id}")
    void deleteUserComment(@Path("wine_id") String wineId, @Path("vintages_id") String vintageId, @Path("comment_id") String commentID, Callback<UserComment> callback);
}
