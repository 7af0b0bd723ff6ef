/*
 * Callback for whatever reacts when the user picks a module type.
 */
package biz.solvalor.winewoo.listeners;

import biz.solvalor.winewoo.models.Module.ModuleType;

public interface ModuleListener {

    public void onModuleSelected(ModuleType moduleType);
}
