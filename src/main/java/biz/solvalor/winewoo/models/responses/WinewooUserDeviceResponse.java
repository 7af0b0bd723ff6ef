/*
 * Carries one WinewooUserDevice in the winewoo_user_device field; the getter and setter read and
 * replace it directly, with no null checks.
 */
package biz.solvalor.winewoo.models.responses;

import biz.solvalor.winewoo.models.WinewooUserDevice;

public class WinewooUserDeviceResponse {

    private WinewooUserDevice winewoo_user_device;

    public WinewooUserDevice getWinewoo_user_device() {
        return winewoo_user_device;
    }

    public void setWinewoo_user_device(WinewooUserDevice winewoo_user_device) {
        this.winewoo_user_device = winewoo_user_device;
    }
}
