/*
 * Callback receiving either connected user data or an error string.
 */
package com.evrara.apmlibrary.sdk.service;

import java.util.HashMap;

public interface APMConnectUserListener {
    public void  userConnected(HashMap userData);
    public void  connectUserError(String error);
}
