/*
 * Checks the cellar, favourites and history lists end to end: entries go straight into the stub
 * server's maps, the user signs in through AccountTest's helpers, and the shown list is read back
 * as strings. sections turns the adapter into lines such as "5 ANS: [Grand Cru]", each header's
 * title or rating followed by its wines in name order, and every list assertion compares these.
 * remove and filter act through the UI, and then the tests check both the server maps or the local
 * database and the redrawn sections.
 */
package biz.solvalor.winewoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import biz.solvalor.kbcomponents.views.listview.KBListView;
import biz.solvalor.winewoo.database.DatabaseManager;
import biz.solvalor.winewoo.database.DatabaseManager_;
import biz.solvalor.winewoo.models.HistoryEntry;
import biz.solvalor.winewoo.models.Module;
import biz.solvalor.winewoo.models.Wine;
import stubs.ApiServer;

/** The list jobs: cellar, favourites and history, each grouped, each with remove. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /** Stores the user's entry (cellar, favourite or rating) of the vintage on the server, as the app's POST would. */
    static void addEntry(Map<String, JsonObject> entries, ApiServer.User user, String wineId, String vintageId, String key, Number value) {
        // The id joins E, the vintage id and the user id: vintage V101 gives "EV101" + user.id,
        // the key the remove tests look up later. The same user and vintage in one map overwrite
        // each other.
        JsonObject entry = new JsonObject();
        entry.addProperty("id", "E" + vintageId + user.id);
        entry.addProperty("user_id", user.id);
        entry.addProperty("wine_id", wineId);
        entry.addProperty("vintage_id", vintageId);
        entry.addProperty(key, value);
        entries.put(entry.get("id").getAsString(), entry);
    }

    /** The list's sections as shown, each as its title (or rate) and its wines' names in name order. */
    static List<String> sections(MainActivity_ activity) {
        KBListView list = (KBListView) activity.findViewById(R.id.wine_list_view);
        ListAdapter adapter = list.getAdapter();
        List<String> sections = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Walks the rows from last to first so that every wine is collected before its header is
        // reached. At a header, the names are sorted, joined to the header text and inserted at
        // the front, which restores top-down order. For example, rows A, w2, w1, B, w3 give "B:
        // [w3]" first, then "A: [w1, w2]" put before it.
        for (int i = adapter.getCount() - 1; i >= 0; i--) {
            // getView with no recycled view builds each row from the adapter, so rows off screen
            // are read too, unlike row, which only searches laid-out children.
            View row = adapter.getView(i, null, list);
            TextView name = (TextView) row.findViewById(R.id.wineNameView);
            if (name != null) {
                names.add(name.getText().toString());
                continue;
            }
            TextView title = (TextView) row.findViewById(R.id.section_text);
            RatingBar rate = (RatingBar) row.findViewById(R.id.wine_rating);
            Collections.sort(names);
            // A header without a section_text view is a rating header, shown as its RatingBar's
            // value, for example 4.0.
            sections.add(0, (title != null ? title.getText() : String.valueOf(rate.getRating())) + ": " + names);
            names.clear();
        }
        return sections;
    }

    /** The shown row of the wine. */
    static View row(MainActivity_ activity, String name) {
        KBListView list = (KBListView) activity.findViewById(R.id.wine_list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView wine = (TextView) list.getChildAt(i).findViewById(R.id.wineNameView);
            if (wine != null && wine.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        // A wine whose row is not laid out on screen fails here as well.
        throw new AssertionError("no row " + name);
    }

    /** A long press on the wine's row shows its remove button, which the user taps. */
    static void remove(MainActivity_ activity, String name) {
        row(activity, name).performLongClick();
        TestApp.settle();
        System.gc(); // as time passes on a device: what only weak references hold is gone
        // The row is found again after the long press instead of keeping the first view.
        // checkedPerformClick fails the test unless the revealed remove button is visible and
        // enabled.
        shadowOf((View) row(activity, name).findViewById(R.id.btn_remove)).checkedPerformClick();
        TestApp.settle();
    }

    /** Types the text in the list's filter and answers the sections then shown. */
    static List<String> filter(MainActivity_ activity, String text) {
        ((TextView) activity.findViewById(R.id.wine_search_text)).setText(text);
        TestApp.settle();
        return sections(activity);
    }

    /** Opens the list from the menu; one that needs an account asks for it first. */
    static MainActivity_ openSignedIn(Module.ModuleType type, ApiServer.User user) {
        MainActivity_ activity = TestApp.start().get();
        AccountTest.openFromMenu(activity, type);
        AccountTest.tap(activity, R.id.authenticated_btn);
        // Signs in with secret1, so the user must come from AccountTest.ann or share its password;
        // the list's gate is passed through authenticated_btn, as on the account module.
        return AccountTest.signIn(activity, user.email, "secret1");
    }

    @Test
    public void cellarListIsGroupedByStorageAndRemovesAWine() {
        ApiServer.User ann = AccountTest.ann();
        addEntry(TestApp.api().cellar, ann, "W1", "V101", "quantity", 3);
        addEntry(TestApp.api().cellar, ann, "W4", "V401", "quantity", 1);
        addEntry(TestApp.api().cellar, ann, "W2", "V202", "quantity", 2);
        MainActivity_ activity = openSignedIn(Module.ModuleType.CELLAR, ann);

        // Three cellar entries give two sections: two wines under 2 ANS and one under 5 ANS, with
        // names sorted within each.
        assertEquals(Arrays.asList("2 ANS: [Cuvee Prestige, Les Pins]", "5 ANS: [Grand Cru]"), sections(activity));
        remove(activity, "Les Pins");

        // Les Pins is vintage V101, so its server entry, EV101 followed by the user id, must be
        // gone, and filtering by Les must no longer show it.
        assertFalse(TestApp.api().cellar.containsKey("EV101" + ann.id));
        assertEquals(Arrays.asList("2 ANS: [Cuvee Prestige]", "5 ANS: [Grand Cru]"), sections(activity));
        assertFalse(filter(activity, "Les").toString().contains("Les Pins"));
    }

    @Test
    public void favouritesAreGroupedByHalfStarsDownwardsAndRemoveAWine() {
        ApiServer.User ann = AccountTest.ann();
        // Each row holds a wine, a vintage and a rank, and every favourite also gets a rank entry
        // in comments. The four ranks from 6.5 to 8 yield two rating sections of two wines each,
        // highest first; Les Pins, vintage V101 with rank 8, is under 4.0.
        String[][] favourites = {{"W3", "V302", "6.5"}, {"W2", "V202", "7"}, {"W4", "V401", "7.5"}, {"W1", "V101", "8"}};
        for (String[] favourite : favourites) {
            addEntry(TestApp.api().favorites, ann, favourite[0], favourite[1], "quantity", 0);
            addEntry(TestApp.api().comments, ann, favourite[0], favourite[1], "rank", Float.parseFloat(favourite[2]));
        }
        MainActivity_ activity = openSignedIn(Module.ModuleType.FAVORITE, ann);
        List<String> expected = Arrays.asList("4.0: [Cuvee Prestige, Les Pins]", "3.5: [Clos Margot, Grand Cru]");
        assertEquals(expected, sections(activity));
        // Again, now from the wines kept on the device, in the server's order (rank upwards)
        AccountTest.openFromMenu(activity, Module.ModuleType.HISTORY);
        AccountTest.openFromMenu(activity, Module.ModuleType.FAVORITE);
        // The same sections must come out on the second opening, so grouping and order must not
        // depend on where the wines were loaded from.
        assertEquals(expected, sections(activity));

        remove(activity, "Les Pins");
        assertFalse(TestApp.api().favorites.containsKey("EV101" + ann.id));
        assertEquals(Arrays.asList("4.0: [Cuvee Prestige]", "3.5: [Clos Margot, Grand Cru]"), sections(activity));
    }

    /** Opens the wine's sheet from the top selection list on screen, as a user does. */
    static void viewWine(MainActivity_ activity, String name) {
        ListView list = (ListView) activity.findViewById(R.id.search_list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Wine && ((Wine) item).getName().equals(name)) {
                // The click passes a null view and uses the position as the item id.
                list.performItemClick(null, i, i);
                TestApp.settle();
                return;
            }
        }
        throw new AssertionError("no top wine " + name);
    }

    @Test
    public void historyListsTheWinesSeenByDayAndRemovesOne() {
        MainActivity_ activity = TestApp.start().get();
        AccountTest.openFromMenu(activity, Module.ModuleType.TOP_SELECTION);
        viewWine(activity, "Cuvee Noire");
        // Back returns to the top selection so that the second wine can be picked from the same
        // list.
        activity.onBackPressed();
        TestApp.settle();
        viewWine(activity, "Les Coteaux");
        // Cuvee Noire was seen three days ago
        DatabaseManager database = DatabaseManager_.getInstance_(activity);
        for (HistoryEntry entry : database.getAll(HistoryEntry.class)) {
            if (entry.getVintage_id().equals("V2201")) {
                // Three days are 3 × 86,400,000 = 259,200,000 ms before now. The entry is written
                // back so that the history list reads the older date.
                entry.setCreated_at(new Date(System.currentTimeMillis() - 3 * 86400000L));
                database.createOrUpdateObject(entry, HistoryEntry.class);
            }
        }
        AccountTest.openFromMenu(activity, Module.ModuleType.HISTORY);
        // Today's wine and the back-dated one fall in separate sections, with TODAY first.
        assertEquals(Arrays.asList("TODAY: [Les Coteaux]", "THIS WEEK: [Cuvee Noire]"), sections(activity));

        remove(activity, "Les Coteaux");
        // The TODAY header stays after its last wine is removed, shown with an empty list, and the
        // local history record is deleted, leaving one.
        assertEquals(Arrays.asList("TODAY: []", "THIS WEEK: [Cuvee Noire]"), sections(activity));
        assertEquals(1, database.getAll(HistoryEntry.class).size());
        View placeholder = activity.findViewById(R.id.search_icon_placeholder);
        // The placeholder stays hidden while a wine remains and shows once the last one is
        // removed.
        assertEquals(View.GONE, placeholder.getVisibility());
        ListView menu = (ListView) activity.findViewById(R.id.menu_list_view);
        // No side-menu row may carry the removed wine's name as its title.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            assertNotEquals("Les Coteaux", ((Module) menu.getAdapter().getItem(i)).getTitle());
        }
        remove(activity, "Cuvee Noire");
        assertEquals(View.VISIBLE, placeholder.getVisibility());
    }
}
