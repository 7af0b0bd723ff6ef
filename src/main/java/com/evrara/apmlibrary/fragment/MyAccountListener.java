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
    void onConvertClicked();

    /**
     * Last earns.
     */
    void onEarnsClicked();

    /**
     * Last burns.
     */
    void onBurnsClicked();

    /**
     * Edit account.
     */
    void onEditAccountClicked();

    /**
     * Edit password.
     */
    void onEditPasswordClicked();

    /**
     * About.
     */
    void onAboutClicked();

    /**
     * Logout, once confirmed.
     */
    void onLogoutClicked();
}
