package com.evrara.apmlibrary.fragment;

/**
 * Receives the buttons of MyAccountFragment.
 *
 * @see MyAccountFragment
 */
public interface MyAccountListener {

    /**
     * Convert, or one of the three gift labels: the gift list.
     */
    void onInfoClicked();

    /**
     * Last earns.
     */
    void onUserClicked();

    /**
     * Last burns.
     */
    void onPreferencesClicked();

    /**
     * Edit account.
     */
    void onOptionsClicked();

    /**
     * Edit password.
     */
    void onHomeClicked();

    /**
     * About.
     */
    void onPrivacyClicked();

    /**
     * Logout, once confirmed.
     */
    void onLogoutClicked();
}
