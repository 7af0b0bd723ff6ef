/*
 * Base screen for a searchable, optionally paginated and pull-to-refresh list whose results come
 * from a subclass's fetchServerResults. Typing updates currentQuery and schedules triggerSearch
 * after a 500 ms delay, and only the call with no newer keystroke fetches page 1. Scrolling past a
 * size-dependent share of the list fetches the next page through fetchResultsAtPage. Every request
 * goes through fetchResults, which numbers it so only the newest response reaches displayResults;
 * that method fills the adapter, resets hasNextPage and isLoading, and hides the indicators. Wine
 * lookups follow a separate path: fetchWine resolves a wine's vintages and loadWine broadcasts the
 * chosen one.
 */
package biz.solvalor.winewoo.fragments;

import android.content.DialogInterface;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.NumberPicker;

import biz.solvalor.kbcomponents.adapters.KBBaseAdapter;
import biz.solvalor.kbcomponents.views.KBEditText;
import biz.solvalor.kbcomponents.views.KBTextView;
import biz.solvalor.kbutils.KeyboardUtils;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.intents.WineSheetIntent;
import biz.solvalor.winewoo.models.Vintage;
import biz.solvalor.winewoo.models.Wine;
import biz.solvalor.winewoo.rest.RestProvider;
import biz.solvalor.winewoo.rest.RestUtils;
import biz.solvalor.winewoo.rest.interfaces.WineService;
import biz.solvalor.winewoo.views.PaginationLoadingView;
import biz.solvalor.winewoo.views.PaginationLoadingView_;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * ---------------------------------------------------------------------------------------------
 * AbstractSearchFragment
 * ---------------------------------------------------------------------------------------------
 */

@EFragment(R.layout.abstract_search_layout)
public abstract class AbstractSearchFragment<T> extends MainFragment implements AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * ---------------------------------------------------------------------------------------------
     * Percentage
     * ---------------------------------------------------------------------------------------------
     */

    private static final float PERCENT_MIN = 0.60F;
    /**
     * These are the share of loaded items the user must scroll past before the next page is
     * requested. Longer lists use a higher share; see getPaginationTriggerItemCount.
     */
    private static final float PERCENT_MEDIUM = 0.70F;
    private static final float PERCENT_HIGH= 0.80F;
    private static final float PERCENT_MAX = 0.90F;

    /**
     * ---------------------------------------------------------------------------------------------
     * Pagination
     * ---------------------------------------------------------------------------------------------
     */

    private static final int RESULTS_PER_PAGE = 20;

    /**
     * ---------------------------------------------------------------------------------------------
     * Search to server interval
     * ---------------------------------------------------------------------------------------------
     */

    private static final int SEARCH_INTERVAL = 500;

    /**
     * ---------------------------------------------------------------------------------------------
     * UI fields
     * ---------------------------------------------------------------------------------------------
     */

    @ViewById(R.id.search_icon_placeholder) KBTextView iconPlaceholder;
    @ViewById(R.id.search_view_container) FrameLayout searchViewContainer;
    @ViewById(R.id.search_list_view) ListView listView;
    @ViewById(R.id.search_edit_text_container) FrameLayout mSearchEditTextContainer;
    @ViewById(R.id.search_edit_text) KBEditText searchText;
    @ViewById(R.id.search_refresh_container) SwipeRefreshLayout refreshContainer;

    /**
     * ---------------------------------------------------------------------------------------------
     * Data fields
     * ---------------------------------------------------------------------------------------------
     */

    KBBaseAdapter<T> adapter;
    /**
     * Built only when paginable is true, so it stays null otherwise. Every use of it sits behind a
     * check of that flag.
     */
    private PaginationLoadingView paginationLoadingView;

    /**
     * ---------------------------------------------------------------------------------------------
     * Arguments
     * ---------------------------------------------------------------------------------------------
     */

    @FragmentArg HashMap<String, Object> searchParams = new HashMap<String, Object>();

    /**
     * ---------------------------------------------------------------------------------------------
     * Options
     * ---------------------------------------------------------------------------------------------
     */

    @FragmentArg
    boolean searchable = true;
    /**
     * paginable turns on the scroll listener and the loading footer. pullable turns on the
     * swipe-to-refresh gesture, which initSearch otherwise disables.
     */
    @FragmentArg boolean paginable = false;
    @FragmentArg boolean pullable = false;

    /**
     * ---------------------------------------------------------------------------------------------
     * Search
     * ---------------------------------------------------------------------------------------------
     */

    private String currentQuery;
    /**
     * Time of the latest keystroke. triggerSearch compares against it to drop delayed calls that
     * later typing has superseded.
     */
    private long searchTimestamp;
    /**
     * Incremented for every request in fetchResults. A callback whose captured id differs from
     * this value is stale and is ignored.
     */
    private int latestRequestId;

    /**
     * ---------------------------------------------------------------------------------------------
     * Pagination
     * ---------------------------------------------------------------------------------------------
     */

    private int currentPage;
    /**
     * True only when the last page came back full. A shorter page or a failed request stops
     * further scroll-triggered loads.
     */
    private boolean hasNextPage;
    /**
     * Set when a request starts and cleared only in displayResults. It keeps scroll, refresh and
     * page loads from overlapping.
     */
    private boolean isLoading;

    /**
     * ---------------------------------------------------------------------------------------------
     * Initialisations
     * ---------------------------------------------------------------------------------------------
     */

    @AfterViews
    protected void initSearch(){
        iconPlaceholder.setText(getIconPlaceholder());
        searchText.setHint(getSearchBarPlaceholder());

        if(!searchable){
            mSearchEditTextContainer.setVisibility(View.GONE);
        }

        if(paginable) {
            // The footer is built once, then added and removed around each page load.
            paginationLoadingView = PaginationLoadingView_.build(getActivity());
            listView.setOnScrollListener(this);
        }

        if(pullable){
            refreshContainer.setColorSchemeResources(R.color.green, R.color.red, R.color.pink, R.color.yellow);
            refreshContainer.setOnRefreshListener(this);
        } else {
            // Disabling the layout turns off the pull gesture completely when pullable is false.
            refreshContainer.setEnabled(false);
        }
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * Rest
     * ---------------------------------------------------------------------------------------------
     */

    void fetchResultsAtPage(int page){
        // Does nothing when offline or while another request is running. Otherwise isLoading is
        // set before the request, so scroll events arriving in the meantime are ignored.
        if(RestUtils.checkConnection(getActivity())) {
            if (!isLoading) {
                isLoading = true;
                // Uses currentQuery, the latest typed text, so later pages and refreshes stay on
                // the same search.
                fetchResults(retrieveSearchParams(page, currentQuery));
            }
        }
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * Validator
     * ---------------------------------------------------------------------------------------------
     */

    boolean isResultsEmpty() {
        // A null adapter counts as empty. startSearching and stopSearching rely on this to choose
        // the full-screen indicator and the placeholder icon.
        return adapter == null || adapter.isEmpty();
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * Parameters
     * ---------------------------------------------------------------------------------------------
     */

    Map<String, Object> retrieveSearchParams(int page, String query) {
        // Storing the page here is what makes displayResults treat page 1 as a replacement and any
        // other page as an append.
        this.currentPage = page;
        // The map is a copy, so the searchParams argument never receives page, per_page or search
        // keys. For example, page 2 with the query "red wine" adds page "2", per_page "20" and
        // search "red%20wine". A null or empty query adds no search key, which keeps any search
        // entry from the base map.
        Map<String, Object> params = new HashMap<String, Object>(searchParams);
        params.put("page",Integer.toString(page));
        params.put("per_page", Integer.toString(RESULTS_PER_PAGE));
        if (query != null && query.length() > 0){
            params.put("search", Uri.encode(query));
        }

        return params;
    }

    /**
     * Returns the list position that the last visible row must pass to request the next page. For
     * example: 47 items use 60% and give 28, 75 items use 70% and give 52, 127 items use 80% and
     * give 101, and 205 items use 90% and give 184. Exactly 50, 100 or 150 items fall in the lower
     * band.
     */
    private int getPaginationTriggerItemCount(int totalItemCount) {
        float percent = PERCENT_MIN;

        if (totalItemCount > 50 && totalItemCount <= 100) {
            percent = PERCENT_MEDIUM;
        }

        else if (totalItemCount > 100 && totalItemCount <= 150) {
            percent = PERCENT_HIGH;
        }

        else if (totalItemCount > 150) {
            percent = PERCENT_MAX;
        }

        return (int) Math.floor(totalItemCount * percent);
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * Wine
     * ---------------------------------------------------------------------------------------------
     */

    private void removeBaseVintage(Wine wine) {
        if (wine != null) {
            List<Vintage> vintages = wine.getVintages();
            if (vintages != null) {
                for (Vintage v : vintages) {
                    if ("Base".equals(v.getTitle())) {
                        // Only the first vintage titled "Base" is removed. Breaking right after
                        // the removal also stops the for-each loop from advancing over a modified
                        // list, which can throw ConcurrentModificationException.
                        vintages.remove(v);
                        break;
                    }
                }

                wine.setVintages(vintages);
            }
        }
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * UI
     * ---------------------------------------------------------------------------------------------
     */

    protected void startSearching() {
        // triggerLoading is only passed true while the list is empty. Later pages show the footer
        // instead of the full-screen indicator.
        displayEmptyResultsImage(false);
        triggerLoading(isResultsEmpty());
    }

    protected void stopSearching() {
        // The placeholder icon comes back only when no result has been loaded.
        displayEmptyResultsImage(isResultsEmpty());
        triggerLoading(false);
    }

    protected void alertNoWineFound() {
        new MaterialDialog.Builder(getActivity())
                .title(getString(R.string.no_wine_founded_title))
                .content(getString(R.string.no_wine_founded_message))
                .positiveText(getString(R.string.retry))
                .show();
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * Results
     * ---------------------------------------------------------------------------------------------
     */

    private void resetResults() {
        // adapter is read but never assigned in this class. This method and displayResults
        // dereference it directly, while isResultsEmpty allows null. It runs when the search text
        // is cleared, so the list empties without any request and the icon returns.
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        displayEmptyResultsImage(true);
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * Display
     * ---------------------------------------------------------------------------------------------
     */

    private void displayEmptyResultsImage(boolean display) {
        iconPlaceholder.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    /**
     * A null list means the request failed: the current items stay and pagination stops. Otherwise
     * page 1 replaces the items and re-attaches the adapter, and later pages are appended at the
     * end.
     */
    private void displayResults(List<T> newResults) {
        if (newResults != null) {
            if (currentPage == 1) {
                adapter.setItems(newResults);
                if(paginable){
                    listView.addFooterView(paginationLoadingView);
                }
                listView.setAdapter(adapter);
            } else {
                adapter.addItems(newResults, adapter.getCount());
                adapter.notifyDataSetChanged();
            }

            // A full page of 20 is taken to mean more exist. For example, 20 items keep paging,
            // while 13 or 0 items end it.
            hasNextPage = newResults.size() == RESULTS_PER_PAGE;
        } else {
            hasNextPage = false;
        }

        // isLoading is cleared only here, which is why the non-authorization failure path still
        // calls this method, with null.
        isLoading = false;
        if (paginable) {
            // The footer is removed after every load, including page 1, where it was added just
            // above.
            listView.removeFooterView(paginationLoadingView);
        }
        if (pullable) {
            refreshContainer.setRefreshing(false);
        }
        stopSearching();
    }

    /**
     * Hides the keyboard first. A null wine or a null or empty vintage list then leads to no
     * action.
     */
    private void displayWine(Wine wine) {
        KeyboardUtils.dismissKeyboard(getActivity(), searchText);

        if (wine != null) {
            ArrayList<Vintage> vintages = (ArrayList<Vintage>) wine.getVintages();
            if (vintages != null && !vintages.isEmpty()) {
                // A single vintage is loaded directly, even one titled "Base".
                if (vintages.size() == 1) {
                    loadWine(wine.getId(), vintages.get(0).getId());
                } else {
                    // When removeBaseVintage edits this same list, the size is checked again
                    // afterwards. Two vintages, one of them "Base", then load the other one
                    // directly, while larger lists open the picker.
                    removeBaseVintage(wine);
                    if (vintages.size() == 1) {
                        loadWine(wine.getId(), vintages.get(0).getId());
                    } else {
                        displayVintagePicker(wine.getId(), wine.getVintages());
                    }
                }
            }
        }
    }

    private void displayVintagePicker(final String wineId, final List<Vintage> vintages) {
        // Picker values are used directly as indexes into vintages by both the formatter and the
        // confirm handler. The bounds passed are therefore 0 and the last index, and the picker
        // starts on the first vintage.
        final NumberPicker vintagePicker = buildNumberPicker(0, vintages.size() - 1, 0, new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // A null vintage, or one with a null or empty title, is shown as "N/A".
                String vintageYear = "N/A";
                Vintage vintage = vintages.get(value);
                if (vintage != null) {
                    String productionYear = vintage.getTitle();
                    if (productionYear != null && !productionYear.isEmpty()) {
                        vintageYear = productionYear;
                    }
                }

                return vintageYear;
            }
        });

        new AlertDialogWrapper.Builder(getActivity())
                .setTitle(getString(R.string.vintage_picker_title))
                .setView(vintagePicker)
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The selected index is read when confirm is pressed, not as the picker
                        // value changes.
                        loadWine(wineId, vintages.get(vintagePicker.getValue()).getId());
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * Actions
     * ---------------------------------------------------------------------------------------------
     */

    void fetchResults(final Map<String, Object> params) {
        startSearching();
        // Every call, retries included, takes a new id, so a reply is used only if no newer
        // request has started since. For example, fast typing starts requests 3 and 4, and a late
        // reply to 3 is then dropped.
        final int requestId = ++latestRequestId;
        fetchServerResults(params, new Callback<List<T>>() {
            @Override
            public void success(final List<T> newResults, Response response) {
                // isAdded also drops replies that arrive after the fragment has left its activity.
                if (AbstractSearchFragment.this.isAdded() && requestId == latestRequestId) {
                    displayResults(newResults);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (requestId != latestRequestId) {
                    return;
                }
                // An unauthorized error resends the same parameters as a new request with a higher
                // id. Any other error ends the load through displayResults.
                if(RestProvider.isUnauthorized(error)){
                    fetchResults(params);
                }
                else {
                    // Ends the load as an empty page would, so a later refresh or page can start.
                    displayResults(null);
                }
            }
        });
    }

    void fetchWine(final Wine wine) {
        triggerLoading(true);
        mRestProvider.getService(WineService.class).fetchWine(wine.getId(), new Callback<Wine>() {
            @Override
            public void success(Wine _wine, Response response) {
                if(AbstractSearchFragment.this.isAdded()){
                    displayWine(_wine);
                    triggerLoading(false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // An unauthorized error starts the same lookup again. Any other error only hides
                // the indicator.
                if(RestProvider.isUnauthorized(error)){
                    fetchWine(wine);
                }
                else {
                    triggerLoading(false);
                }
            }
        });
    }

    void loadWine(String wineId, String vintageId) {
        // The current time is passed as the intent's date. WineSheetBroadcastReceiver forwards it,
        // together with both ids, to onWineClicked. LocalBroadcastManager keeps the intent inside
        // this process.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new WineSheetIntent(vintageId, wineId, new Date()));
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * AbstractMethods
     * ---------------------------------------------------------------------------------------------
     */

    protected abstract String getSearchBarPlaceholder();
    protected abstract String getIconPlaceholder();
    /**
     * Implementations run the request for the given parameters and report to the callback. A list
     * shorter than 20 items, or a null list, ends pagination.
     */
    protected abstract void fetchServerResults(Map<String, Object> params, Callback<List<T>> callback);

    /**
     * ---------------------------------------------------------------------------------------------
     * Search events
     * ---------------------------------------------------------------------------------------------
     */

    @UiThread(delay = SEARCH_INTERVAL)
    void triggerSearch(CharSequence text) {
        // Runs 500 ms after each keystroke and fires only if no later keystroke has reset
        // searchTimestamp. For example, keys at 0 ms and 300 ms schedule runs at 500 ms and 800
        // ms. At 500, 500 < 300 + 500, so that run is skipped. At 800 the condition holds and page
        // 1 is requested.
        if (System.currentTimeMillis() >= searchTimestamp + SEARCH_INTERVAL) {
            // Sets isLoading directly and bypasses the guard in fetchResultsAtPage, so a new query
            // starts even while a page is loading. The request id then makes the older reply
            // stale.
            isLoading = true;
            fetchResults(retrieveSearchParams(1, text.toString()));
        }
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * TextWatcher Events
     * ---------------------------------------------------------------------------------------------
     */

    @TextChange(R.id.search_edit_text) protected void onSearch(CharSequence text) {
        // Recorded even when offline. In that case neither a search nor a reset happens, but a
        // later refresh or page load uses this query.
        searchTimestamp = System.currentTimeMillis();
        currentQuery = text.toString();
        if(RestUtils.checkConnection(getActivity())) {
            if (text.length() > 0) {
                triggerSearch(text);
            } else {
                // Clearing the text empties the list without contacting the server.
                resetResults();
            }
        }
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * Swipe Events
     * ---------------------------------------------------------------------------------------------
     */

    @Override
    public void onRefresh() {
        // A refresh reloads page 1 of the current query. When it cannot start, the spinner is
        // stopped at once so it does not stay visible.
        if (!isLoading && RestUtils.checkConnection(getActivity())) {
            fetchResultsAtPage(1);
        } else {
            refreshContainer.setRefreshing(false);
        }
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * ScrollListener Events
     * ---------------------------------------------------------------------------------------------
     */

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, with 60 items the trigger is 42 (70%). Once the last visible position
        // passes 42 after a full previous page, the footer is shown and the next page is
        // requested. The pre-incremented currentPage is stored again unchanged by
        // retrieveSearchParams.
        if (paginable && !isLoading && hasNextPage && ((view.getLastVisiblePosition() > getPaginationTriggerItemCount(totalItemCount))) && RestUtils.checkConnection(getActivity())) {
            listView.addFooterView(paginationLoadingView);
            fetchResultsAtPage(++currentPage);
        }
    }

    @Override
    public  void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Nothing to do
    }
}
