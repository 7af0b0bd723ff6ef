/*
 * Shows the advanced wine search as a sectioned list and turns the user's picks into a search
 * request for the host activity. Row titles come from two string arrays, and their combined
 * position is the category index. That index keys the selection map, the summary on each row and
 * the criterionsCategories names used in requests. Tapping a row passes the shared
 * UserSelectedCriterion object to the listener so a criterion screen can edit it. Rebuilding the
 * list reads those selections back into the row summaries. The search action sends each non-empty
 * category's values.
 */
package biz.solvalor.winewoo.fragments;

import android.app.Activity;
import android.support.v4.util.ArrayMap;
import android.util.Pair;

import biz.solvalor.kbcomponents.views.listview.KBListView;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.adapters.AdvancedSearchAdapter;
import biz.solvalor.winewoo.models.Criterion;
import biz.solvalor.winewoo.rest.RestUtils;
import biz.solvalor.winewoo.trackers.TrackerManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.advanced_search_layout)
public class AdvancedSearchFragment extends MainFragment implements AdvancedSearchAdapter.ASAdapterListener {

    /**
     * Category index i means the same thing here as at position i of criterionsTitles. selectItem
     * and searchWines both use this position to get the request key.
     */
    private String[] criterionsCategories = {"appelations", "flavors", "colors", "grapes", "storages", "opportunities", "entries",
                                             "dishes", "cheeses", "desserts"};

    /**
     * Titles of section 0 come first, followed by those of section 1. A title's position here is
     * its category index.
     */
    private final List<String> criterionsTitles = new ArrayList<>();

    @ViewById(R.id.advanced_search_list)
    KBListView searchList;

    @Bean
    TrackerManager mTrackerManager;

    /**
     * Maps a category index to the criteria picked in it. One instance belongs to the fragment,
     * and the listener receives that same instance, so changes made there show up in this
     * fragment.
     */
    public static class UserSelectedCriterion {

        Map<Integer, List<Criterion>> userCriterions = new ArrayMap<>();

        public Map<Integer, List<Criterion>> getUserCriterions() {
            return userCriterions;
        }

        /**
         * The list is created on the first add for a category. Values are not checked for
         * duplicates, so adding the same value twice stores two entries.
         */
        public void addCriterion(int category, Criterion criterion) {

            List<Criterion> criterions = userCriterions.get(category);
            if (criterions == null) {
                criterions = new ArrayList<>(0);
                criterions.add(criterion);
                userCriterions.put(category, criterions);
            } else {
                criterions.add(criterion);
            }
        }

        /**
         * Matches on getValue only and removes every entry with that value. An unknown category is
         * ignored.
         */
        public void removeCriterion(int category, Criterion criterion) {

            List<Criterion> criterions = userCriterions.get(category);
            if (criterions != null) {
                Iterator<Criterion> iter = criterions.iterator();
                while (iter.hasNext()) {
                    Criterion userCriterion = iter.next();
                    if (userCriterion.getValue().equals(criterion.getValue())) {
                        // You can remove the element from the original collection like this
                        iter.remove();
                    }
                }
            }
        }

        /**
         * Returns the first entry whose value matches, or null. Callers treat null as "not
         * selected".
         */
        public Criterion getCriteria(int category, String value) {

            List<Criterion> criterions = userCriterions.get(category);
            if (criterions != null) {

                for (Criterion criterion:criterions) {
                    if (criterion.getValue().equals(value)) {
                        return criterion;
                    }
                }
            }

            return null;
        }
    }

    private final UserSelectedCriterion userCriterions = new UserSelectedCriterion();

    private AdvancedSearchListener listener;

    /**
     * Maps a section index to (row title, comma-joined selected names) pairs for the adapter.
     */
    private final Map<Integer, List<Pair<String, String>>> datas = new ArrayMap<>();

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        // The host activity must implement AdvancedSearchListener. Otherwise attaching fails with
        // a message that names the interface.
        try {
            listener = (AdvancedSearchListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + AdvancedSearchListener.class.getName());
        }
    }

    @AfterViews
    void init() {

        // Runs before the adapter is created because the adapter is given the filled datas map.
        buildListDatas();

        AdvancedSearchAdapter adapter = new AdvancedSearchAdapter(getActivity(), this, searchList, datas);
        searchList.isSectioned = true;
        searchList.isIndexed = false;
        searchList.setAdapter(adapter.getAdapter());

        mTrackerManager.trackAdvancedSearch();
    }

    private void buildListDatas() {
        
        datas.clear();
        criterionsTitles.clear();

        buildCells(Arrays.asList(getResources().getStringArray(R.array.advanced_search_wine_rows)), 0);
        buildCells(Arrays.asList(getResources().getStringArray(R.array.advanced_search_opportunities_rows)), 1);
    }

    private void buildCells(List<String> rows, int sectionIndex) {

        // The offset makes category indices continue across sections. For example, if section 0
        // has 5 rows, the first row of section 1 reads selection key 5.
        int criterionOffset = criterionsTitles.size();

        List<Pair<String, String>> cells = new ArrayList<>();
        for (String title:rows) {
            int index = rows.indexOf(title);
            cells.add(new Pair<>(title, concatSelectedCriterions(userCriterions.getUserCriterions().get(index + criterionOffset))));
        }

        datas.put(sectionIndex, cells);
        criterionsTitles.addAll(rows);
    }

    /**
     * Joins the criterion names with ", ". For example, names "A" and "B" give "A, B". Null or an
     * empty list gives "".
     */
    private String concatSelectedCriterions(List<Criterion> criterions) {

        String str = "";
        Boolean firstRound = true;

        if (criterions != null) {
            for (Criterion criterion:criterions) {
                if (!firstRound) {
                    str += ", ";
                }
                str += criterion.getName();
                firstRound = false;
            }
        }

        return str;
    }

    private void displayCriterionFragment(int categoryIndex, boolean hasPictos, HashMap<String, Object> params, boolean searchable) {

        String criterionTitle = criterionsTitles.get(categoryIndex);
        // Every row passes the green colour except the row titled with the colors string, which
        // passes 0.
        int color = !criterionTitle.equals(getString(R.string.colors)) ? getResources().getColor(R.color.green) : 0;

        listener.displayCriterions(userCriterions, criterionTitle, categoryIndex, color, hasPictos, params, searchable);
    }

    private void displayResultFragment(HashMap<String, Object> params) {

        listener.displayResults(params);
    }

    // ////////////////////////////////////////////////////////////
    // ACTIONS BASIQUES
    // ////////////////////////////////////////////////////////////

    public void searchWines() {

        if (RestUtils.checkConnection(getActivity())) {

            HashMap<String, Object> params = new HashMap<>();

            // Paramètres
            HashMap<String, Object> search = new HashMap<>();

            // Only categories with at least one pick enter the map. For example, picks v1 and v2
            // at index 2 give {"colors": ["v1", "v2"]} inside params under "search".
            for (int i = 0; i < criterionsCategories.length; i++) {

                List<Criterion> criterions = userCriterions.getUserCriterions().get(i);

                if (criterions != null && !criterions.isEmpty()) {
                    List<String> values = new ArrayList<>();
                    for (Criterion criterion:criterions) {
                        values.add(criterion.getValue());
                    }
                    search.put(criterionsCategories[i], values);
                } else {
                    search.remove(criterionsCategories[i]);
                }
            }

            params.put("search", search);

            // Lancement de l'affichage
            displayResultFragment(params);
        }
    }

    // ////////////////////////////////////////////////////////////
    // EVENEMENTS
    // ////////////////////////////////////////////////////////////

    @Override
    public void selectItem(int categoryIndex) {

        if (RestUtils.checkConnection(getActivity())) {

            String categoryValue = criterionsCategories[categoryIndex];
            HashMap<String, Object> params = new HashMap<>();

            // Paramètres
            params.put("category", categoryValue);

            // The appelations, grapes, storages and opportunities lists show no pictograms. Only
            // appelations is not searchable.
            boolean isCategoryWithPictos = !(categoryValue.equals("appelations") || categoryValue.equals("grapes") || categoryValue.equals("storages") || categoryValue.equals("opportunities"));
            boolean searchable = !categoryValue.equals("appelations");

            // Affichage
            displayCriterionFragment(categoryIndex, isCategoryWithPictos, params, searchable);
        }
    }

    // ////////////////////////////////////////////////////////////
    // INTERFACES
    // ////////////////////////////////////////////////////////////

    public interface AdvancedSearchListener {
        void displayResults(HashMap<String, Object> params);
        void displayCriterions(UserSelectedCriterion userCriterions, String title, int index, int color, boolean hasPictos, HashMap<String, Object> params, boolean searchable);
    }
}
