/*
 * Turns a list of user entries (favorites, cellar items, comments) into wines whose selected
 * vintage carries the user's data, and saves those changes through WineManager. syncEntries looks
 * up each entry in the local database, or on the server if it is not stored locally. Every
 * outcome, including a failed fetch, reports to finalizeSync. Its shared counter fires one
 * callback once all entries are accounted for: success with the wines gathered, or failure if
 * there were none.
 */
package biz.solvalor.winewoo.managers;

import biz.solvalor.winewoo.models.CellarEntry;
import biz.solvalor.winewoo.models.Entry;
import biz.solvalor.winewoo.models.FavoriteEntry;
import biz.solvalor.winewoo.models.UserComment;
import biz.solvalor.winewoo.models.Vintage;
import biz.solvalor.winewoo.models.Wine;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EBean
public class SyncManager {

    @Bean
    WineManager mWineManager;

    /**
     * Counts completions for the sync in progress; it is reset to 0 when the expected total is
     * reached.
     */
    private int mSyncCount;

    public <T extends Entry> void syncEntries(List<T> syncList, final Callback<List<Wine>> callback) {
        final List<Wine> wines = new ArrayList<>();
        // Starting from a zero counter, an empty or null list calls finalizeSync with a total of
        // 1, so the total is reached at once and, with no wines, the callback gets failure(null).
        if (syncList == null || syncList.isEmpty()) {
            finalizeSync(wines, 1, callback);
            return;
        }

        final int entriesCount = syncList.size();
        for (final T entry : syncList) {
            final Wine wine = mWineManager.loadWineFromDatabase(entry.getVintage_id());
            if (wine != null) {
                wines.add(updateEntry(wine, entry));
                // A database hit completes synchronously inside the loop; only a miss waits on a
                // network callback.
                finalizeSync(wines, entriesCount, callback);
                continue;
            }
            mWineManager.fetchWineWithVintage(entry.getWine_id(), entry.getVintage_id(), new Callback<Wine>() {
                @Override
                public void success(Wine wine, Response response) {
                    wines.add(updateEntry(wine, entry));
                    finalizeSync(wines, entriesCount, callback);
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failed fetch still counts toward the total but adds no wine, so three
                    // entries with one failure end in success with two wines.
                    finalizeSync(wines, entriesCount, callback);
                }
            });
        }
    }

    /**
     * A null favorite clears the vintage's favorite id. Returns null when the wine or its selected
     * vintage is missing.
     */
    public Wine updateFavorite(Wine wine, FavoriteEntry favoriteEntry) {
        Wine _wine = null;
        if (wine != null) {
            Vintage vintage = wine.getSelected_vintage();
            if (vintage != null) {
                vintage.setCurrent_user_favorite_id(favoriteEntry != null ? favoriteEntry.getId() : null);
                _wine = mWineManager.updateVintage(wine, vintage);
            }
        }
        return _wine;
    }

    public Wine updateCellar(Wine wine, CellarEntry cellarEntry) {
        Wine _wine = null;
        if (wine != null) {
            Vintage vintage = wine.getSelected_vintage();
            if (vintage != null) {
                boolean hasCellar = cellarEntry != null;
                // A null cellar entry clears the cellar id and sets the quantity to 0.
                int quantity = hasCellar ? cellarEntry.getQuantity() : 0;
                vintage.setCurrent_user_cellar_id(hasCellar ? cellarEntry.getId() : null);
                vintage.setCurrent_user_cellar_quantity(quantity);
                _wine = mWineManager.updateVintage(wine, vintage);
            }
        }
        return _wine;
    }

    public Wine updateComment(Wine wine, UserComment userComment) {
        Wine _wine = null;
        if (wine != null) {
            Vintage vintage = wine.getSelected_vintage();
            if (vintage != null) {
                boolean hasComment = userComment != null;
                // A null comment clears the comment id and resets the rank to 0.
                float rankValue = hasComment ? userComment.getRank() : 0.0f;
                vintage.setCurrent_user_comment_id(hasComment ? userComment.getId() : null);
                vintage.setCurrent_user_rank(rankValue);
                _wine = mWineManager.updateVintage(wine, vintage);
            }
        }
        return _wine;
    }

    public <T extends Entry> Wine updateEntry(Wine wine, T entry) {
        Wine _wine = null;

        if (entry instanceof FavoriteEntry) {
            _wine = updateFavorite(wine, (FavoriteEntry)entry);
        }
        else if (entry instanceof CellarEntry) {
            _wine = updateCellar(wine, (CellarEntry)entry);
        }
        else if (entry instanceof UserComment) {
            _wine = updateComment(wine, (UserComment)entry);
        }

        // Falls back to the given wine when the entry type is not one of the three, or when the
        // update returned null.
        return _wine != null ? _wine : wine;
    }

    /**
     * Clears the matching user data by passing a null entry; any other class does nothing.
     */
    public <T extends Entry> void removeEntry(Wine wine, Class<T> entryClass) {
        if (entryClass.equals(FavoriteEntry.class)) {
            updateFavorite(wine, null);
        }
        else if (entryClass.equals(CellarEntry.class)) {
            updateCellar(wine, null);
        }
        else if (entryClass.equals(UserComment.class)) {
            updateComment(wine, null);
        }
    }

    private void finalizeSync(List<Wine> wines, int totalCount, Callback<List<Wine>> callback) {
        mSyncCount++;
        if (mSyncCount == totalCount) {
            mSyncCount = 0;
            if (!wines.isEmpty()) {
                callback.success(wines, null);
            }
            else {
                callback.failure(null);
            }
        }
    }

}
