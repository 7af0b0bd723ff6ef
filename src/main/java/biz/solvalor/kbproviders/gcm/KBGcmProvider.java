package biz.solvalor.kbproviders.gcm;

import android.content.Context;
import android.util.Log;

import biz.solvalor.kbutils.SharedPreferencesUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Registers the device to GCM. The registration id is kept in the preferences, so every instance
 * sees the id once one of them has registered.
 */
@EBean
public class KBGcmProvider {

    private static final String TAG = "KBGcmProvider";
    private static final String PROPERTY_REG_ID = "registration_id";

    @RootContext
    protected Context mCtxt;

    private IGcmListener mListener;

    public interface IGcmListener {
        public void onRegisterToGcm(String deviceToken);
    }

    public void setListener(IGcmListener listener) {
        mListener = listener;
    }

    /**
     * Returns the stored registration id, or null when the device has not registered yet.
     */
    public String getRegistrationId() {
        return SharedPreferencesUtils.readProperty(mCtxt, PROPERTY_REG_ID);
    }

    public void register(String senderId) {
        registertoGcm(senderId);
    }

    /**
     * Runs in background: the new id is stored, then given to the listener on this thread. A
     * failed registration is only logged.
     */
    @Background
    public void registertoGcm(String projectNumberId) {
        try {
            String regId = GoogleCloudMessaging.getInstance(mCtxt).register(projectNumberId);
            SharedPreferencesUtils.writeProperty(mCtxt, PROPERTY_REG_ID, regId);
            if (mListener != null) {
                mListener.onRegisterToGcm(regId);
            }
        } catch (IOException e) {
            Log.e(TAG, "GCM registration failed: " + e.getMessage());
        }
    }
}
