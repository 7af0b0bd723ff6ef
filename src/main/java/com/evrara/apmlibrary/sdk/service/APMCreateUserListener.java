/*
 * Callback receiving either created user data or an error string.
 */
package com.evrara.apmlibrary.sdk.service;

import java.util.HashMap;

public interface APMCreateUserListener {
    public void  userCreated(HashMap userData);
    public void  createUserError(String error);
}
