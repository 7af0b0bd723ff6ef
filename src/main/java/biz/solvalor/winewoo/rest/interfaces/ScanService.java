/*
 * Posts a label picture as the multipart part named picture, plus one part per metadata entry,
 * asynchronously; the Scan arrives through the Callback.
 */
package biz.solvalor.winewoo.rest.interfaces;

import biz.solvalor.winewoo.models.Scan;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.PartMap;
import retrofit.mime.TypedInput;

public interface ScanService {
    @Multipart
    @POST("/recos")
    void scanWine(@Part("picture") TypedInput wineLabel, @PartMap Map<String, String> metaInformations, Callback<Scan> callback);
}
