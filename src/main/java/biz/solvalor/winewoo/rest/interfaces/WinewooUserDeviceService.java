/*
 * Updates a device record with one asynchronous PUT. The device id fills the path, the
 * WinewooUserDeviceResponse becomes the body, and a WinewooUserDevice returns through the
 * Callback.
 */
package biz.solvalor.winewoo.rest.interfaces;

import biz.solvalor.winewoo.models.WinewooUserDevice;
import biz.solvalor.winewoo.models.responses.WinewooUserDeviceResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.PUT;
import retrofit.http.Path;

public interface WinewooUserDeviceService {
    @PUT("/winewoo_user_devices/{device_id}")
    void updateUserDevice(@Path("device_id") final String deviceId, @Body final WinewooUserDeviceResponse winewooUserDeviceResponse, Callback<WinewooUserDevice> callback);
}
