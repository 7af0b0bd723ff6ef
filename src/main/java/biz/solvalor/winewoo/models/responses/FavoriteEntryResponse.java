/*
 * Wraps a single FavoriteEntry in the favorite field, read and replaced through a plain getter and
 * setter.
 */
package biz.solvalor.winewoo.models.responses;

import biz.solvalor.winewoo.models.FavoriteEntry;

public class FavoriteEntryResponse {

    private FavoriteEntry favorite;

    public FavoriteEntry getFavorite() {
        return favorite;
    }

    public void setFavorite(FavoriteEntry favorite) {
        this.favorite = favorite;
    }
}
