/*
 * Receives the status string of a password renewal reply, which is empty when none could be read.
 */
package com.evrara.apmlibrary.fragment;

public interface ForgetPasswordListener {
    public void onStatusReceived(String status);
}
