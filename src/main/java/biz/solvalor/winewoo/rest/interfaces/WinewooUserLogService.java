/*
 * Sends one log entry per call as the body of an asynchronous POST, and the WinewooUserLog reply
 * arrives via the Callback.
 */
package biz.solvalor.winewoo.rest.interfaces;

import biz.solvalor.winewoo.models.WinewooUserLog;
import biz.solvalor.winewoo.models.responses.WinewooUserLogResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface WinewooUserLogService {
    @POST("/winewoo_user_logs")
    void sendLog(@Body final WinewooUserLogResponse winewooUserLog, Callback<WinewooUserLog> callback);
}
