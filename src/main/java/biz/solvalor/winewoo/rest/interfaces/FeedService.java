/*
 * Fetches feeds with one asynchronous GET whose query values are sent unencoded, so callers encode
 * them first.
 */
package biz.solvalor.winewoo.rest.interfaces;

import biz.solvalor.winewoo.models.Feed;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface FeedService {
    @GET("/feeds")
    void fetchFeeds(@QueryMap(encodeValues=false) Map<String, Object> queryParams, Callback<List<Feed>> callback);
}
