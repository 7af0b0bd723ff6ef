/*
 * A pair of callbacks that are told when an APMGenerosity is added or removed.
 */
package com.evrara.apmlibrary.fragment;

import com.evrara.apmlibrary.model.APMGenerosity;

public interface GenerosityListener {
    public void onGenerosityAdded(APMGenerosity generosity);

    public void onGenerosityRemoved(APMGenerosity generosity);

}
