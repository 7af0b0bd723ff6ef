/*
 * Fetches criteria with one asynchronous GET; query values are sent unencoded, so callers must
 * encode them first.
 */
package biz.solvalor.winewoo.rest.interfaces;

import biz.solvalor.winewoo.models.Criterion;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface CriterionService {
    @GET("/criterions")
    void fetchCriterions(@QueryMap(encodeValues=false) Map<String, Object> queryParams, Callback<List<Criterion>> callback);
}
