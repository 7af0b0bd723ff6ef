package com.evrara.apmlibrary.views.apm.apm_interface;

/**
 * Told once an animation or a chain of steps has finished.
 */
public interface ApmCallback {
    void onComplete();
}
