/*
 * Carries one WinewooUserLog in the winewoo_user_log field, read and replaced directly through its
 * getter and setter without checks.
 */
package biz.solvalor.winewoo.models.responses;

import biz.solvalor.winewoo.models.WinewooUserLog;

public class WinewooUserLogResponse {

    private WinewooUserLog winewoo_user_log;

    public WinewooUserLog getWinewoo_user_log() {
        return winewoo_user_log;
    }

    public void setWinewoo_user_log(WinewooUserLog winewoo_user_log) {
        this.winewoo_user_log = winewoo_user_log;
    }
}
