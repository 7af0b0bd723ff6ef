/*
 * Receives the user rebuilt from a successful account save.
 */
package com.evrara.apmlibrary.fragment;

import com.evrara.apmlibrary.model.APMUser;

public interface UserChangeListener {
    void onUserChanged(APMUser user);
}
