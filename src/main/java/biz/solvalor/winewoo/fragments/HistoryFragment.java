/*
 * Shows the wines the user has viewed, read from the local database and grouped under Today, This
 * week and month headings. fetchServerEntries loads every HistoryEntry, resolves its wine and
 * records the entry's id, date and location on the selected vintage. It then appends the wine to
 * mWines and calls sortWinesAndDisplay. removeServerEntry uses that recorded id to delete the row,
 * then tells the host activity and the callback. The host activity must implement HistoryListener
 * or onAttach throws.
 */
package biz.solvalor.winewoo.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.adapters.HistoryAdapter;
import biz.solvalor.winewoo.database.DatabaseManager;
import biz.solvalor.winewoo.managers.WineManager;
import biz.solvalor.winewoo.models.HistoryEntry;
import biz.solvalor.winewoo.models.RecordWine;
import biz.solvalor.winewoo.models.Vintage;
import biz.solvalor.winewoo.models.Wine;

import com.google.gson.JsonSyntaxException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.res.StringRes;

import retrofit.Callback;

@EFragment(R.layout.record_wine_layout)
public class HistoryFragment extends RecordWineFragment<HistoryEntry> {

    @Bean
    DatabaseManager mDatabaseManager;

    @Bean
    WineManager mWineManager;

    /**
     * Set in onAttach and used only after a history row is deleted.
     */
    private HistoryListener listener;

    /**
     * These three strings are the section titles that sortWinesAndDisplay uses.
     */
    @StringRes(R.string.today)
    String todayStr;
    @StringRes(R.string.week)
    String weekStr;
    @StringRes(R.string.current_month)
    String currentMonthStr;


    /* Lifecycle */

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (HistoryListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + HistoryListener.class.getName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // History comes from the local database, and this turns off the authentication requirement
        // for this fragment.
        setAuthenticationRequired(false);
    }

    @AfterViews
    void init() {
        getActivity().setTitle(getString(R.string.history_title));
    }


    /* Runtime */

    @Override
    protected void refreshAuthenticatedView() {

        super.refreshAuthenticatedView();

        // Each refresh builds a new HistoryAdapter bound to listView before the entries are
        // fetched.
        this.adapter = new HistoryAdapter(getActivity(), listView);

        this.fetchEntries();
    }

    @Override
    protected String getIconPlaceholder() {
        return getString(R.string.icon_menu_historic);
    }

    @Override
    protected void fetchServerEntries(Callback<List<HistoryEntry>> callback) {

        this.startSearching();

        // Retrieve local entries
        try {
            // Retrieve local history
            List<HistoryEntry> histoEntries = this.mDatabaseManager.getAll(HistoryEntry.class, "created_at", false);
            // A null result adds no wines, but the sort and display below still run.
            if (histoEntries != null) {
                for (HistoryEntry historyEntry: histoEntries) {
                    // An entry whose wine is not in the database is skipped. Stamping the vintage
                    // is what later lets removeServerEntry find the row.
                    Wine wine = this.mWineManager.loadWineFromDatabase(historyEntry.getVintage_id());
                    if (wine != null) {

                        Vintage vintage = wine.getSelected_vintage();
                        if (vintage != null) {
                            vintage.setFetchHistoEntryId(historyEntry.getId());
                            vintage.setFetchDate(historyEntry.getCreated_at());
                            vintage.setFetchLocation(historyEntry.getLocation());
                        }

                        // A wine is appended even without a selected vintage, but
                        // sortWinesAndDisplay ignores any wine that has no vintage or date.
                        this.mWines.add(wine);
                    }
                }
            }

        } catch (JsonSyntaxException e) {
            // A JsonSyntaxException ends the loop early. Wines added before it are still sorted
            // and shown.
            Log.e("RecordWine", e.getMessage());
        }

        this.sortWinesAndDisplay(this.mWines);
    }

    @Override
    protected void removeServerEntry(Wine wine, final int section, final Callback<HistoryEntry> callback) {

        // The callback fires only when the wine, its vintage and the stored entry are all found.
        // Otherwise nothing is called.
        if (wine != null) {

            Vintage vintage = wine.getSelected_vintage();
            if (vintage != null) {

                HistoryEntry historyEntry = this.mDatabaseManager.get(vintage.getFetchHistoEntryId(), HistoryEntry.class);
                if (historyEntry != null) {
                    // The row is deleted first, then the activity and the callback are told, and
                    // the callback gets a null Response.
                    this.mDatabaseManager.delete(historyEntry, HistoryEntry.class);
                    this.listener.onHistoryEntryDeleted(historyEntry);
                    callback.success(historyEntry, null);
                }
            }
        }
    }

    @Override
    protected void sortWinesAndDisplay(List<Wine> wines) {
        List<RecordWine> recordWines = new ArrayList<RecordWine>();

        RecordWine daylyWines = new RecordWine(this.todayStr);
        RecordWine weeklyWines = new RecordWine(this.weekStr);

        // Today and This week always start at indexes 0 and 1. Month sections follow in the order
        // the wines arrive.
        recordWines.add(daylyWines);
        recordWines.add(weeklyWines);

        // cal becomes local midnight today, which is the lower bound for the Today section.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);

        cal.set(Calendar.MILLISECOND, 0);
        Date today = cal.getTime();
        // 86400000 * 7 = 604800000 ms, which is seven days and fits in an int. The week bound is
        // therefore midnight seven days ago.
        Date week = new Date(today.getTime() - (86400000 * 7));

        RecordWine monthlyWines = null;

        if (wines != null) {
            for (Wine wine : wines) {

                Vintage vintage = wine.getSelected_vintage();
                if (vintage != null) {
                    Date date = vintage.getFetchDate();
                    if (date != null) {

                        // Both tests are strict. A date exactly at midnight today fails both and
                        // falls through to a month section.
                        if (date.after(today)) {
                            daylyWines.addWine(wine);
                        } else if (date.before(today) && date.after(week)) {
                            weeklyWines.addWine(wine);
                        } else {

                            // Month titles are full month name plus year in the default locale.
                            SimpleDateFormat format = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
                            String currentMonth = format.format(cal.getTime());
                            cal.setTime(date);
                            String month = format.format(cal.getTime());

                            // The first month section gets the current-month title when it
                            // matches. Later sections open only when the month changes, so wines
                            // of one month group together only if they arrive next to each other.
                            if (monthlyWines == null) {
                                if (currentMonth.equalsIgnoreCase(month)) {
                                    month = this.currentMonthStr;
                                }

                                monthlyWines = new RecordWine(month);
                                recordWines.add(monthlyWines);

                            } else if (!monthlyWines.getTitle().equals(month) && !currentMonth.equalsIgnoreCase(month)) {
                                monthlyWines = new RecordWine(month);
                                recordWines.add(monthlyWines);
                            }

                            monthlyWines.addWine(wine);
                        }
                    }
                }
            }
        }

        // Week is removed before today. If today's index 0 went first, week would shift to 0 and
        // remove(1) would hit the wrong section or fail.
        if (weeklyWines.getWines().size() == 0) {
            recordWines.remove(1);
        }
        if (daylyWines.getWines().size() == 0) {
            recordWines.remove(0);
        }

        this.displayWines(recordWines);
    }


    /* Children interface */

    public interface HistoryListener {
        /**
         * Called after a history row has been deleted from the database.
         */
        public void onHistoryEntryDeleted(HistoryEntry historyEntry);
    }
}
