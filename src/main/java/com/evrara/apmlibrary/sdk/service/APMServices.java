/*
 * Static facade that forwards connect and create-user calls, with the caller's listener, to the
 * controller instance that sharedInstancePrivate returns for the given context.
 */
package com.evrara.apmlibrary.sdk.service;

import android.content.Context;

import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;

/**
 * APMServices - static entry points for connecting and creating users.
 */
public class APMServices {
    public static void connectUser(Context context, String email, String password, APMConnectUserListener compl) {
        APMConnectControllerImpl.sharedInstancePrivate(context).connectUser(email, password, compl);
    }

    public static void createUser(Context context, String email, String password, String title, APMCreateUserListener compl) {
        // The controller takes the title first, then email and password, unlike this method's own
        // parameter order.
        APMConnectControllerImpl.sharedInstancePrivate(context).createUser(title, email, password, compl);
    }
}
