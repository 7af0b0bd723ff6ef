package biz.solvalor.winewoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import biz.solvalor.kbcomponents.views.KBCircleView;
import biz.solvalor.kbcomponents.views.listview.KBListView;
import biz.solvalor.winewoo.fragments.AdvancedSearchFragment;
import biz.solvalor.winewoo.fragments.CriterionAppellationFragment;
import biz.solvalor.winewoo.fragments.CriterionFragment;
import biz.solvalor.winewoo.fragments.ScanFragment;
import biz.solvalor.winewoo.fragments.SearchFragment;
import biz.solvalor.winewoo.fragments.SearchResultFragment;
import biz.solvalor.winewoo.fragments.WineSheetFragment;
import biz.solvalor.winewoo.views.advanced_search.AdvancedSearchSectionView;

/** The search jobs, from the menu's "Search" row, by the taps a user makes. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private MainActivity_ activity;

    /** Starts the app and taps the menu's "Search" row (the second). */
    private void openSearch() {
        activity = TestApp.start().get();
        ListView menu = (ListView) activity.findViewById(R.id.menu_list_view);
        menu.performItemClick(menu.getChildAt(1), 1, menu.getItemIdAtPosition(1));
        TestApp.settle();
        assertTrue(current() instanceof SearchFragment);
    }

    /** Opens the search screen, then its advanced-search preview. */
    private ListView openAdvancedSearch() {
        openSearch();
        view(R.id.search_preview_advanced_search).performClick();
        TestApp.settle();
        return (ListView) view(R.id.advanced_search_list);
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private View view(int id) {
        return current().getView().findViewById(id);
    }

    private ListView list() {
        return (ListView) view(R.id.search_list_view);
    }

    /** Focuses the current screen's search field, types the text and lets the 500 ms pause pass. */
    private void type(String text) throws InterruptedException {
        EditText field = (EditText) view(R.id.search_edit_text);
        field.requestFocus();
        field.setText(text);
        Thread.sleep(550);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(550));
    }

    /** The rows of a list, without its loading footer. */
    private static int rows(ListView list) {
        return list.getCount() - list.getFooterViewsCount();
    }

    /** Scrolls the list to its last row, as a user's swipe does. */
    private static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        TestApp.settle();
    }

    /** The view shown at a position of the list, scrolled into sight. */
    private static View row(ListView list, int position) {
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The texts (under id) of all the rows of a list, as its adapter draws them. */
    private static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows(list); i++) {
            texts.add(text(list.getAdapter().getView(i, null, list), id));
        }
        return texts;
    }

    /** Taps the row whose text (under id) is the given one. */
    private static void tap(ListView list, int id, String title) {
        int position = texts(list, id).indexOf(title);
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        TestApp.settle();
    }

    private boolean ticked(String title) {
        int position = texts(list(), R.id.criterion_title).indexOf(title);
        return row(list(), position).findViewById(R.id.criterion_tick).getVisibility() == View.VISIBLE;
    }

    /** The back key; a search screen shown again runs the search of its field once more. */
    private void back() {
        activity.onBackPressed();
        TestApp.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(550));
        TestApp.settle();
    }

    private String[] formRows() {
        List<String> titles = new ArrayList<>(Arrays.asList(activity.getResources().getStringArray(R.array.advanced_search_wine_rows)));
        titles.addAll(Arrays.asList(activity.getResources().getStringArray(R.array.advanced_search_opportunities_rows)));
        return titles.toArray(new String[0]);
    }

    /** The list position of a category's row in the form: a header, 5 wine rows, a header, 5 rows. */
    private static int formPosition(int category) {
        return category < 5 ? category + 1 : category + 2;
    }

    /** Taps a category's row of the advanced-search form; its criterion screen opens. */
    private void openCategory(int category) {
        row((ListView) view(R.id.advanced_search_list), formPosition(category)).performClick();
        TestApp.settle();
        assertEquals(formRows()[category], activity.getTitle());
        TestApp.waitFor(() -> rows(list()) > 0);
    }

    /** The choices a form row shows under its title ("" when it shows none). */
    private String selected(int category) {
        View details = row((ListView) view(R.id.advanced_search_list), formPosition(category)).findViewById(R.id.advanced_search_row_details);
        return details.getVisibility() == View.VISIBLE ? ((TextView) details).getText().toString() : "";
    }

    /** A search by name lists 20 wines, and scrolling to the end asks for the next page. */
    @Test
    public void quickSearchByNameIsPaged() throws Exception {
        openSearch();
        type("e");
        TestApp.waitFor(() -> rows(list()) > 0);
        assertEquals(20, rows(list()));

        scrollToEnd(list());
        TestApp.waitFor(() -> rows(list()) > 20);
    }

    /** An emptied field and a search without result show the placeholder and no row. */
    @Test
    public void quickSearchPlaceholders() throws Exception {
        openSearch();
        View placeholder = view(R.id.search_icon_placeholder);
        type("Grand Cru");
        TestApp.waitFor(() -> rows(list()) == 1);
        assertEquals(View.GONE, placeholder.getVisibility());

        type("");
        assertEquals(0, rows(list()));
        assertEquals(View.VISIBLE, placeholder.getVisibility());

        type("Grand Cru");
        TestApp.waitFor(() -> rows(list()) == 1);
        type("no such wine");
        TestApp.waitFor(() -> rows(list()) == 0);
        assertEquals(View.VISIBLE, placeholder.getVisibility());
    }

    /** One vintage opens its sheet; several show a picker without the "Base" vintage. */
    @Test
    public void openWineFromResults() throws Exception {
        openSearch();
        type("Pierre Blanche");
        TestApp.waitFor(() -> rows(list()) == 1);
        tap(list(), R.id.wineNameView, "Pierre Blanche");
        assertTrue(current() instanceof WineSheetFragment);
        assertEquals("V1601", current().getArguments().getString("vintageId"));
        back();
        type("Grand Cru");
        TestApp.waitFor(() -> texts(list(), R.id.wineNameView).equals(Arrays.asList("Grand Cru")));
        tap(list(), R.id.wineNameView, "Grand Cru");
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        NumberPicker years = (NumberPicker) picker.getCustomView();
        assertEquals(1, years.getMaxValue());
        assertEquals("2012", years.getDisplayedValues()[0]);
        assertEquals("2013", years.getDisplayedValues()[1]);
        years.setValue(1);
        picker.getActionButton(DialogAction.POSITIVE).performClick();
        TestApp.settle();
        assertTrue(current() instanceof WineSheetFragment);
        assertEquals("W2", current().getArguments().getString("wineId"));
        assertEquals("V203", current().getArguments().getString("vintageId"));
    }

    /** The dashboard's scan card opens the search screen on the scan; its left button brings back both previews. */
    @Test
    public void scanCardOpensTheSearchScreen() {
        activity = TestApp.start().get();
        activity.findViewById(R.id.dashboard_scan_container).performClick();
        TestApp.settle();
        assertTrue(current() instanceof SearchFragment);
        assertTrue(current().getChildFragmentManager().findFragmentById(R.id.search_container) instanceof ScanFragment);

        view(R.id.search_overlay_left).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestApp.settle();
        assertNull(current().getChildFragmentManager().findFragmentById(R.id.search_container));
        view(R.id.search_preview_advanced_search).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestApp.settle();
        assertTrue(current().getChildFragmentManager().findFragmentById(R.id.search_container) instanceof AdvancedSearchFragment);
    }

    /** The form's two sections under their headers; the pinned header follows a finger's scroll. */
    @Test
    public void formSectionsAndPinnedHeader() throws Exception {
        KBListView form = (KBListView) openAdvancedSearch();
        assertEquals(12, form.getCount());
        for (int category = 0; category < 10; category++) {
            assertEquals(formRows()[category], text(row(form, formPosition(category)), R.id.advanced_search_row_title));
        }
        assertTrue(row(form, 0) instanceof AdvancedSearchSectionView);
        assertTrue(row(form, 6) instanceof AdvancedSearchSectionView);
        form.setSelection(0);
        TestApp.settle();
        View pinned = form.getTransparentView();
        assertSame(form.getParent(), pinned.getParent());
        assertEquals(activity.getString(R.string.icon_bottle), glyph(pinned));

        long time = SystemClock.uptimeMillis();
        int pushedUp = 0;
        form.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int y = 285; y > -1000 && form.getFirstVisiblePosition() < 6; y -= 15) {
            form.dispatchTouchEvent(MotionEvent.obtain(time, time += 10, MotionEvent.ACTION_MOVE, 100, y, 0));
            pushedUp = Math.min(pushedUp, pinned.getTop());
        }
        form.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, 100, 0, 0));
        TestApp.settle();
        assertTrue(pushedUp < 0);
        assertEquals(activity.getString(R.string.icon_flavors), glyph(pinned));
    }

    /** The icon a section header shows. */
    private static String glyph(View header) throws ReflectiveOperationException {
        Field text = KBCircleView.class.getDeclaredField("mText");
        text.setAccessible(true);
        return (String) text.get(header.findViewById(R.id.section_picto));
    }

    /** Each row of the form shows the criteria chosen in its category. */
    @Test
    public void advancedSearchFormShowsTheChoicesOfEachCategory() {
        openAdvancedSearch();
        openCategory(2);
        tap(list(), R.id.criterion_title, "Rouge");
        tap(list(), R.id.criterion_title, "Rose");
        back();
        openCategory(9);
        tap(list(), R.id.criterion_title, "Chocolat");
        back();
        assertEquals("Rouge, Rose", selected(2));
        assertEquals("Chocolat", selected(9));
        assertEquals("", selected(0));
    }

    /** Criteria toggle on and off, are searched by a text with a space, and come by pages. */
    @Test
    public void criterionPickerTogglesSearchesAndPages() throws Exception {
        for (int i = 1; i <= 25; i++) {
            TestApp.api().addCriterion("flavors", "Arome " + i, "flavor_extra_" + i);
        }
        openAdvancedSearch();
        openCategory(1);
        assertTrue(current() instanceof CriterionFragment);
        assertEquals(20, rows(list()));
        scrollToEnd(list());
        TestApp.waitFor(() -> rows(list()) > 20);

        tap(list(), R.id.criterion_title, "Boise");
        assertTrue(ticked("Boise"));
        tap(list(), R.id.criterion_title, "Boise");
        assertTrue(!ticked("Boise"));

        type("fruits rouges");
        TestApp.waitFor(() -> rows(list()) == 1);
        assertEquals("Fruits rouges", text(row(list(), 0), R.id.criterion_title));
    }

    /** Storages have no pictos: their list is one page, as for the other categories without. */
    @Test
    public void storagesComeInOnePage() {
        for (int i = 1; i <= 25; i++) {
            TestApp.api().addCriterion("storages", (20 + i) + " ans", (20 + i) + " ans");
        }
        openAdvancedSearch();
        openCategory(4);
        assertEquals(20, rows(list()));
        scrollToEnd(list());
        TestApp.settle();
        assertEquals(20, rows(list()));
    }

    /** An appellation criterion opens its appellations; the one chosen shows on the form. */
    @Test
    public void appellationPicker() {
        openAdvancedSearch();
        openCategory(0);
        assertEquals(View.GONE, view(R.id.search_edit_text_container).getVisibility());
        tap(list(), R.id.criterion_title, "Vins de Bordeaux");
        assertTrue(current() instanceof CriterionAppellationFragment);
        assertEquals("Vins de Bordeaux", activity.getTitle());
        assertEquals(Arrays.asList("Pauillac", "Margaux", "Saint-Emilion"), texts(list(), R.id.criterion_title));

        tap(list(), R.id.criterion_title, "Margaux");
        assertTrue(ticked("Margaux"));
        back();
        assertTrue(current() instanceof SearchFragment);
        assertEquals("Margaux", selected(0));
    }

    /** The centre button lists the wines that match the criteria of every category chosen. */
    @Test
    public void advancedSearchListsTheMatchingWines() {
        openAdvancedSearch();
        openCategory(2);
        tap(list(), R.id.criterion_title, "Rouge");
        back();
        openCategory(7);
        tap(list(), R.id.criterion_title, "Poisson");
        back();

        view(R.id.search_overlay_center).performClick();
        TestApp.settle();
        assertTrue(current() instanceof SearchResultFragment);
        assertEquals(activity.getString(R.string.result), activity.getTitle());
        TestApp.waitFor(() -> rows(list()) > 0);
        assertEquals(Arrays.asList("Vieilles Vignes", "Le Vallon"), texts(list(), R.id.wineNameView));
    }
}
