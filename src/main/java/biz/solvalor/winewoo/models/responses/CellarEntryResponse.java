/*
 * Holds one CellarEntry in the cellar_entry field, read and replaced directly through its getter
 * and setter.
 */
package biz.solvalor.winewoo.models.responses;

import biz.solvalor.winewoo.models.CellarEntry;

public class CellarEntryResponse {

    private CellarEntry cellar_entry;

    public CellarEntry getCellar_entry() {
        return cellar_entry;
    }

    public void setCellar_entry(CellarEntry cellar_entry) {
        this.cellar_entry = cellar_entry;
    }
}
