/*
 * Abstract screen that lists wines built from server entries of type T, filters them by name and
 * removes them. fetchEntries gets entries through the subclass's fetchServerEntries, has
 * SyncManager turn them into wines, keeps those in mWines and passes them to the subclass's
 * sortWinesAndDisplay. The search box filters mWines and goes through the same sort step. Results
 * are shown through displayWines, which fills the adapter and ends loading via stopSearching.
 * Selecting a wine broadcasts a wine sheet intent, and removing one deletes it on the server
 * first, then locally.
 */
package biz.solvalor.winewoo.fragments;

import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import biz.solvalor.kbcomponents.views.KBTextView;
import biz.solvalor.kbcomponents.views.listview.KBListView;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.adapters.RecordWineAdapter;
import biz.solvalor.winewoo.intents.WineSheetIntent;
import biz.solvalor.winewoo.managers.SyncManager;
import biz.solvalor.winewoo.models.Entry;
import biz.solvalor.winewoo.models.RecordWine;
import biz.solvalor.winewoo.models.Vintage;
import biz.solvalor.winewoo.models.Wine;
import biz.solvalor.winewoo.rest.RestProvider;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EFragment(R.layout.record_wine_layout)
public abstract class RecordWineFragment<T extends Entry> extends AuthenticatedFragment implements RecordWineAdapter.RecordWineAdapterListener {

    static final String TAG = "RecordWine";

    @Bean
    SyncManager mSyncManager;

    @ViewById(R.id.wine_list_view)
    KBListView listView;

    @ViewById(R.id.search_icon_placeholder)
    KBTextView iconPlaceholder;

    @ViewById(R.id.wine_search_text)
    EditText searchText;

    RecordWineAdapter adapter;
    /**
     * The full synced list; the search filter and isResultsEmpty both read it. It is replaced by
     * the list that comes back from sync, which may be null.
     */
    List<Wine> mWines = new ArrayList<>();

    @Override
    protected void refreshAuthenticatedView() {
        // List view flags are reset on each authenticated refresh: sectioned, not indexed, not
        // transparent.
        listView.isSectioned = true;
        listView.isIndexed = false;
        listView.isTransparent = false;
        iconPlaceholder.setText(getIconPlaceholder());
    }

    protected void fetchEntries() {
        // Cleared before the request, so a search typed during the fetch matches nothing.
        mWines.clear();
        fetchServerEntries(new Callback<List<T>>() {
            @Override
            public void success(List<T> entries, Response response) {
                // Retrofit callbacks can arrive after the fragment is detached; each step checks
                // isAdded before it touches views or starts more work.
                if (isAdded()) {
                    mSyncManager.syncEntries(entries, new Callback<List<Wine>>() {
                        @Override
                        public void success(List<Wine> wines, Response response) {
                            // mWines is updated even when detached; only the display step needs
                            // the fragment to be attached.
                            mWines = wines;
                            if (isAdded()) {
                                sortWinesAndDisplay(wines);
                            }
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            if (isAdded()) {
                                displayWines(null);
                            }
                        }
                    });
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // On an unauthorized response the whole fetch starts again while attached. Other
                // failures show an empty list.
                if (RestProvider.isUnauthorized(retrofitError)) {
                    if (isAdded()) {
                        fetchEntries();
                    }
                } else {
                    if (isAdded()) {
                        displayWines(null);
                    }
                }
            }
        });
    }

    protected abstract void fetchServerEntries(Callback<List<T>> callback);
    protected abstract void removeServerEntry(Wine wine, int section, Callback<T> callback);
    protected abstract String getIconPlaceholder();

    @TextChange(R.id.wine_search_text)
    void searchTextChanged(CharSequence text) {
        List<Wine> winesToDisplay = new ArrayList<>();
        for (Wine wine : mWines) {
            // Case-insensitive substring match, so "rio" keeps "Rioja" and an empty query keeps
            // every wine.
            if (wine.getName().toLowerCase().contains(text.toString().toLowerCase())) {
                winesToDisplay.add(wine);
            }
        }
        sortWinesAndDisplay(winesToDisplay);
    }

    protected abstract void sortWinesAndDisplay(List<Wine> wines);

    boolean isResultsEmpty() {
        return (mWines == null || mWines.isEmpty());
    }

    protected void startSearching() {
        displayEmptyResultsImage(false);
        triggerLoading(true);
    }

    protected void stopSearching() {
        // Checks mWines, not the list on screen, so a filter that matches nothing still hides the
        // placeholder while mWines has wines.
        displayEmptyResultsImage(isResultsEmpty());
        triggerLoading(false);
    }

    private void displayEmptyResultsImage(boolean display) {
        iconPlaceholder.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    protected void displayWines(List<RecordWine> wines) {
        // With no adapter nothing is shown, but loading still stops below.
        if (adapter != null) {
            adapter.setItems(wines);
            adapter.setListener(this);
            listView.setAdapter(adapter.getAdapter());
        }
        stopSearching();
    }

    @Override
    public void onWineSelected(Wine wine) {
        if (wine != null) {
            Vintage vintage = wine.getSelected_vintage();
            // Only a wine with a selected vintage opens a sheet; the intent carries the vintage
            // id, the wine id and the wine's TTL date.
            if (vintage != null) {
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
                        new WineSheetIntent(vintage.getId(), wine.getId(), wine.getTTLDate()));
            }
        }
    }

    @Override
    public void onWineRemoved(final Wine wine, final int section) {
        // Removal goes ahead only when the adapter exists and reports it is deletable, and the
        // wine has a selected vintage; otherwise nothing happens at all.
        if (adapter != null && adapter.isDeletable()) {
            Vintage vintage = wine.getSelected_vintage();
            if (vintage != null) {
                removeServerEntry(wine, section, new Callback<T>() {
                    @Override
                    public void success(T entry, Response response) {
                        if (isAdded()) {
                            // After server success the local copies are dropped in order: the sync
                            // store (by the entry's class), the adapter section, then mWines; then
                            // the placeholder is updated.
                            mSyncManager.removeEntry(wine, entry.getClass());
                            adapter.removeWine(wine, section);
                            mWines.remove(wine);
                            stopSearching();
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        if (RestProvider.isUnauthorized(retrofitError)) {
                            // An unauthorized response retries the same removal with the same
                            // section, while attached.
                            if (isAdded()) {
                                onWineRemoved(wine, section);
                            }
                        } else {
                            // On any other failure the wine stays in every list and only loading
                            // is stopped.
                            stopSearching();
                        }
                    }
                });
            }
        }
    }
}
