/*
 * Holds program settings from JSON: an active flag, an info message, an off duration, a
 * time-to-live and a partner level. Parsing turns the two durations into absolute end times, which
 * isOffDurationElapsed and isProgTTLElapsed compare with the current clock. Parsing also pushes
 * the partner level into the shared controller and saves it in private SharedPreferences.
 */
package com.evrara.apmlibrary.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;

import java.io.Serializable;

import org.json.JSONObject;

public class APMProg implements Serializable {

    private static final long serialVersionUID = 1L;

    private Boolean isActive;

    private Integer offDuration;
    /**
     * End times are in epoch milliseconds. Both -1 and the initial 0 read as already elapsed.
     */
    private long offDurationEndDate;

    private String progInfoMsg;

    private Integer progTTL;
    private long progTTLEndDate;

    private int partnerLevel;

    public APMProg() {
        this.offDurationEndDate = 0;
        this.progInfoMsg = null;
        this.progTTLEndDate = 0;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    private void setOffDuration(int offDuration) {
        this.offDuration = offDuration;
        if (this.offDuration > 0) {
            // The duration is in hours, so 2 gives now + 7,200,000 ms. Zero or a negative value
            // sets -1, which reads as elapsed.
            this.offDurationEndDate = (System.currentTimeMillis() + this.offDuration * 60L * 60 * 1000);
        } else {
            this.offDurationEndDate = -1;
        }
    }

    private void setProgTTL(int progTTL) {
        this.progTTL = progTTL;
        if (this.progTTL > -1) {
            // The TTL is in seconds, so 30 gives now + 30,000 ms. A TTL of 0 expires almost at
            // once, and -1 or lower sets -1.
            this.progTTLEndDate = (System.currentTimeMillis() + this.progTTL * 1000L);
        } else {
            this.progTTLEndDate = -1;
        }
    }

    public int getPartnerLevel() {
        return this.partnerLevel;
    }

    public String getProgInfoMsg() {
        return this.progInfoMsg;
    }

    public void initWithJSONObject(Context context, JSONObject dic) {
        if (dic != null) {
            try {
                // Only the string "1" means active, and any other string gives false. A missing or
                // non-string value leaves isActive unchanged.
                String value = (String) dic.get("isActive");
                if (value.equals("1")) {
                    this.isActive = true;
                } else {
                    this.isActive = false;
                }
            } catch (Exception e) {
            }
            try {
                this.progInfoMsg = (String) dic.get("progInfoMsg");
            } catch (Exception e) {
            }
            try {
                this.setOffDuration(Integer.parseInt((String) dic.get("offDuration")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // This key is expected as a JSON number, unlike the others. A string value fails
                // the cast and leaves the TTL end time unchanged.
                this.setProgTTL((Integer) dic.get("progTTL"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                this.partnerLevel = Integer.parseInt((String) dic.get("partnerLevel"));
            } catch (Exception e) {
                // Defaults to level 3 when the key is missing or is not a numeric string.
                this.partnerLevel = 3;
            }
            APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().partnerLevel = this.partnerLevel;
            // Runs whenever dic is non-null, so a valid context is required. commit writes
            // synchronously.
            SharedPreferences pref = context.getSharedPreferences("shared_preference_sdk", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("shared_preference_sdk_partner_level", this.partnerLevel);
            editor.commit();
        }
    }

    public Boolean isActive() {
        return this.isActive;
    }

    public boolean isOffDurationElapsed() {
        if (this.offDurationEndDate <= -1 || System.currentTimeMillis() > this.offDurationEndDate) {
            return true;
        } else
            return false;
    }

    public boolean isProgTTLElapsed() {
        if (this.progTTLEndDate <= -1 || System.currentTimeMillis() > this.progTTLEndDate) {
            return true;
        } else
            return false;
    }
}
