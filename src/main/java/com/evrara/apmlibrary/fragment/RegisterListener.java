/*
 * Callbacks from RegisterFragment2: terms link taps, validated registration values, and connect
 * taps.
 */
package com.evrara.apmlibrary.fragment;

public interface RegisterListener
{
	public void onCguLinkClicked();
	public void onRegister(String firstName, String email,  String password);
    public void onConnectClicked();
}
