package com.evrara.apmlibrary.fragment;

import com.evrara.apmlibrary.model.APMGift;

/**
 * Callback that gets the gift selected by the user in the list of gifts.
 *
 * @see GiftListFragment
 */
public interface GiftSelectListener {

    /**
     * Called when a gift has been selected by the user.
     *
     * @param gift gift selected
     */
    abstract void onGiftSelected(APMGift gift);

}
