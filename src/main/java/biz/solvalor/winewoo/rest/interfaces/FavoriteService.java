/*
 * Declares asynchronous Retrofit calls to list favorites, add one from a FavoriteEntryResponse
 * body and delete one by id, each result or error reaching its Callback. Unlike the cellar calls,
 * there is no update call here.
 */
package biz.solvalor.winewoo.rest.interfaces;

import biz.solvalor.winewoo.models.FavoriteEntry;
import biz.solvalor.winewoo.models.responses.FavoriteEntryResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public interface FavoriteService {
    @GET("/favorites")
    void fetchWinesInFavorites(Callback<List<FavoriteEntry>> callback);

    @POST("/favorites")
    void addWineToFavorite(@Body final FavoriteEntryResponse favoriteEntry, Callback<FavoriteEntry> callback);

    @DELETE("/favorites/{id}")
    void removeWineFromFavorite(@Path("id") final String favoriteEntryId, Callback<FavoriteEntry> callback);
}
