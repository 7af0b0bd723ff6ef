/*
 * Declares asynchronous Retrofit 1 calls to list, add, update and remove cellar entries, each
 * result or error arriving through its Callback. Add and update send a CellarEntryResponse body
 * and get a CellarEntry back.
 */
package biz.solvalor.winewoo.rest.interfaces;

import biz.solvalor.winewoo.models.CellarEntry;
import biz.solvalor.winewoo.models.responses.CellarEntryResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

public interface CellarService {
    @GET("/cellar_entries")
    void fetchWinesInCellar(Callback<List<CellarEntry>> callback);

    @POST("/cellar_entries")
    void addWineToCellar(@Body final CellarEntryResponse cellarEntry, Callback<CellarEntry> callback);

    /**
     * The entry id fills the {id} path segment, and the body travels separately.
     */
    @PUT("/cellar_entries/{id}")
    void updateWineInCellar(@Path("id") final String cellarEntryId, @Body final CellarEntryResponse cellarEntry, Callback<CellarEntry> callback);

    @DELETE("/cellar_entries/{id}")
    void removeWineFromCellar(@Path("id") final String favoriteEntryId, Callback<CellarEntry> callback);
}
