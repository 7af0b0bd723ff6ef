/*
 * Called by ChangePasswordCallback after the refreshed user has been saved.
 */
package com.evrara.apmlibrary.fragment;

public interface OnPasswordChangedListener
{
	public void onPasswordChanged();
}
