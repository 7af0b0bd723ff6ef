/*
 * Shows the pending scans stored in the local database and lets the user either resubmit one for
 * recognition or remove it. It reuses the list and loading handling of AbstractSearchFragment but
 * supplies its own adapter and never asks the server for search results. Selecting an item, when a
 * connection is available, reads the saved image, sends it to the wine manager's scanWine and, on
 * success, hands a Wine holding the recognized id to the inherited fetchWine. Removing an item
 * deletes its image file, database row and list row, then tells the host through
 * PendingScanListener.
 */
package biz.solvalor.winewoo.fragments;

import android.app.Activity;

import biz.solvalor.kbutils.FileUtils;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.adapters.PendingScanAdapter;
import biz.solvalor.winewoo.database.DatabaseManager;
import biz.solvalor.winewoo.managers.WineManager;
import biz.solvalor.winewoo.models.PendingScan;
import biz.solvalor.winewoo.models.Scan;
import biz.solvalor.winewoo.models.Wine;
import biz.solvalor.winewoo.rest.RestUtils;

import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EFragment(R.layout.abstract_search_layout)
public class PendingScanFragment extends AbstractSearchFragment<PendingScan>
        implements PendingScanAdapter.PendingScanAdapterListener {

    ///////////
    // Extra //
    ///////////

    // Beans

    @Bean
    PendingScanAdapter pendingScanAdapter;
    @Bean
    WineManager mWineManager;
    @Bean
    DatabaseManager mDatabaseManager;

    // Listener

    private PendingScanListener listener;

    //////////////////////////////////////////////////////////////////////////////////////////
    //                                   Activity                                           //
    //////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The same attach-time check: the host must implement PendingScanListener, or
            // attaching fails with a message naming the interface.
            listener = (PendingScanListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement " + PendingScanListener.class.getName());
        }
    }

    @AfterInject
    void initAdapter() {
        // Runs after bean injection and before the views are bound, so the base class's adapter
        // field already holds the pending-scan adapter when list code uses it.
        this.adapter = pendingScanAdapter;
    }

    @AfterViews
    void init() {
        getActivity().setTitle(getString(R.string.pending_scan_title));

        displayPendingScans();
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //                                  Network                                             //
    //////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void fetchServerResults(Map<String, Object> params,
                                      Callback<List<PendingScan>> callback) {
        // NOOP
    }

    /**
     * Removes the cached image, the database row and the adapter row. notifyDataSetChanged is what
     * makes the ListView drop the row on screen, and the host is told only after all three are
     * gone.
     */
    private void deletePendingSearch(PendingScan pendingScan) {
        if (pendingScan != null) {
            // Remove the cached image
            FileUtils.deleteFile(pendingScan.getImagePath());

            // Remove from database
            mDatabaseManager.delete(pendingScan, PendingScan.class);

            // Remove from ListView
            adapter.removeItem(pendingScan);
            adapter.notifyDataSetChanged();

            listener.onPendingScanDeleted();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //                                   Callback                                           //
    //////////////////////////////////////////////////////////////////////////////////////////

    @UiThread
    void displayPendingScans() {
        // The database read runs on the UI thread, between the base class's start and stop
        // searching calls.
        startSearching();

        this.adapter.setItems(mDatabaseManager.getAll(PendingScan.class));
        ((PendingScanAdapter) this.adapter).setListener(this);
        // The adapter is set after its items and listener, so the list shows the full set and item
        // callbacks reach this fragment.
        this.listView.setAdapter(this.adapter);

        stopSearching();
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //                                 Event Listener                                       //
    //////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onPendingScanItemSelected(PendingScan pending) {
        // Check if the user is connected
        if (RestUtils.checkConnection(getActivity())) {
            // Without a connection the tap does nothing. With one, loading starts before the image
            // is read, and the failure branch turns it off.
            triggerLoading(true);

            // Load bytes
            byte[] imageData = FileUtils.readFileToByteArray(pending.getImagePath());

            // Scan the image to get a Wine ID
            mWineManager.scanWine(imageData, new Callback<Scan>() {
                        @Override
                        public void success(Scan scan, Response response) {
                            if (!isAdded()) return;

                            if (scan != null) {
                                // This Wine carries only the id returned by the scan; it is passed
                                // to fetchWine to load the rest of the wine.
                                Wine wine = new Wine();
                                wine.setId(scan.getWine_id());

                                fetchWine(wine);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (!isAdded()) return;

                            // Any failed scan request, whatever its cause, ends loading and shows
                            // the no-wine alert, and the pending scan stays in the list.
                            triggerLoading(false);
                            alertNoWineFound();
                        }
                    });
        }
    }

    @Override
    public void onPendingScanItemRemoved(PendingScan pendingScanRemoved) {
        deletePendingSearch(pendingScanRemoved);
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //                            Abstract Implementation                                   //
    //////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected String getSearchBarPlaceholder() {
        return null;
    }

    @Override
    protected String getIconPlaceholder() {
        // Reuses the menu's pending-scan icon string as this list's placeholder icon.
        return getString(R.string.icon_menu_pending_scans);
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //                                Interface Callback                                    //
    //////////////////////////////////////////////////////////////////////////////////////////

    public interface PendingScanListener {
        /**
         * Called after a pending scan has been removed from file storage, the database and the
         * list.
         */
        void onPendingScanDeleted();
    }
}
