package com.evrara.apmlibrary.fragment;

/**
 * This Interface retrieves the autentication parameters from the user.
 *
 * @see LoginFragment2
 */
public interface LoginListener {

    /**
     * Callback invoqued when the password is forgotten and a new password is requested.
     */
    abstract void onForgotPassword();

    /**
     * Callback invoqued with the email and password entered in the login form.
     */
    abstract void onLogin(String email, String pwd);

}
