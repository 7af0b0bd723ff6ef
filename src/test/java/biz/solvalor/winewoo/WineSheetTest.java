/*
 * Opens a wine sheet the way a user does, from the dashboard's Top selection, and checks its
 * sections, its options bar and the records those options write to the API server.
 * openFromTopSelection, tapOption, signIn, rate and pickAndConfirm play the user's taps and wait
 * on TestApp until the app has answered. views, find, texts and children walk the sheet's list
 * adapter and view trees to read what is shown. Server records are matched by user id, and signIn
 * creates a new user with a unique e-mail each time, so records made by one test are not confused
 * with another's.
 */
package biz.solvalor.winewoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import biz.solvalor.kbcomponents.views.listview.KBListView;
import biz.solvalor.winewoo.database.DatabaseManager_;
import biz.solvalor.winewoo.fragments.LoginFragment;
import biz.solvalor.winewoo.fragments.NotationFragment;
import biz.solvalor.winewoo.fragments.TopSelectionFragment;
import biz.solvalor.winewoo.fragments.UserCommentsFragment;
import biz.solvalor.winewoo.fragments.WineSheetFragment;
import biz.solvalor.winewoo.managers.RegisterManager_;
import biz.solvalor.winewoo.models.HistoryEntry;
import biz.solvalor.winewoo.models.Module;
import biz.solvalor.winewoo.models.Token;
import biz.solvalor.winewoo.models.Wine;
import biz.solvalor.winewoo.rest.TokenProvider_;
import biz.solvalor.winewoo.views.PictoCellView;
import biz.solvalor.winewoo.views.PictoHorizontalView;
import biz.solvalor.winewoo.views.PieChartView;
import biz.solvalor.winewoo.views.ProducerPictoInfoView;
import biz.solvalor.winewoo.views.winesheet.WineAwardsView;
import biz.solvalor.winewoo.views.winesheet.WineGrapesView;
import biz.solvalor.winewoo.views.winesheet.WineSectionView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import stubs.ApiServer;

/** A wine sheet opened from the Top selection, its sections and its options. */
@RunWith(RobolectricTestRunner.class)
public class WineSheetTest {

    @Test
    public void sheetShowsTheWineInSectionsAndReopensFromTheMenuCache() {
        MainActivity_ activity = TestApp.start().get();
        // Counted before the sheet opens, so the later plus-one checks hold whatever history
        // earlier start-up left behind.
        long history = DatabaseManager_.getInstance_(activity).getCount(HistoryEntry.class);
        WineSheetFragment sheet = openFromTopSelection(activity, "Les Coteaux");

        // Entry 0 is the list header, whose texts include the wine's name, producer and vintage.
        List<View> views = views(sheet);
        assertTrue(texts(views.get(0)).containsAll(Arrays.asList("Les Coteaux", "Chateau Les Pins", "2016", "Floral")));
        assertEquals(6, views.stream().filter(v -> v instanceof WineSectionView).count());
        assertEquals(1, find(views, PieChartView.class).size());
        // The pie is drawn onto a Robolectric canvas that records its arcs. The grapes at 60% and
        // 40% give sweeps of 0.6 × 360 = 216 and 0.4 × 360 = 144 degrees, one arc each, in
        // different colours.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        find(views, PieChartView.class).get(0).draw(canvas);
        ShadowCanvas pie = Shadows.shadowOf(canvas);
        assertEquals(2, pie.getArcPaintHistoryCount());
        assertEquals(216f, pie.getDrawnArc(0).sweepAngle, 0.01f);
        assertEquals(144f, pie.getDrawnArc(1).sweepAngle, 0.01f);
        assertNotEquals(pie.getDrawnArc(0).paint.getColor(), pie.getDrawnArc(1).paint.getColor());
        assertEquals(Arrays.asList("Merlot 60%", "Cabernet Sauvignon 40%"), texts(find(views, WineGrapesView.class).get(0)));
        assertEquals("Medaille d'or 2013 - 1", texts(find(views, WineAwardsView.class).get(0)).get(0));
        assertEquals(Arrays.asList("Floral", "Salade", "Viande rouge", "Comte", "Chocolat"), pictoTitles(find(views, PictoCellView.class)));
        assertEquals(Arrays.asList("Phone", "Website", "E-mail", "Address"), texts(find(views, ProducerPictoInfoView.class).get(0)));

        // Tapping a section button in the header shows the sheet's menu bar with that same button
        // selected. Tapping another button there moves the selection to it.
        views.get(0).findViewById(R.id.btn_men).performClick();
        TestApp.settle();
        View bar = activity.findViewById(R.id.whine_sheet_menu);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(bar.findViewById(R.id.btn_men).isSelected());
        bar.findViewById(R.id.btn_taste).performClick();
        TestApp.settle();
        assertTrue(bar.findViewById(R.id.btn_taste).isSelected());

        // One history entry, ordered on created_at, is fetched. It must be the vintage just
        // opened, and the count must have grown by exactly one.
        List<HistoryEntry> entries = DatabaseManager_.getInstance_(activity).getAll(HistoryEntry.class, "created_at", false, 1L);
        assertEquals(history + 1, DatabaseManager_.getInstance_(activity).getCount(HistoryEntry.class));
        assertEquals("V701", entries.get(0).getVintage_id());

        ListView menu = (ListView) activity.findViewById(R.id.menu_list_view);
        // If several menu modules hold a wine of this name, the last one wins. The sheet is then
        // reopened from that menu entry.
        int recent = -1;
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            Module module = (Module) menu.getAdapter().getItem(i);
            if (module.getWine() != null && module.getWine().getName().equals("Les Coteaux")) {
                recent = i;
            }
        }
        menu.performItemClick(null, recent, recent);
        TestApp.settle();
        // A new fragment instance shows the same wine while the history count stays unchanged, so
        // it was filled without a second history entry.
        WineSheetFragment cached = (WineSheetFragment) activity.getCurrentFragment();
        assertTrue(cached != sheet);
        assertTrue(texts(views(cached).get(0)).contains("Les Coteaux"));
        assertEquals(history + 1, DatabaseManager_.getInstance_(activity).getCount(HistoryEntry.class));
    }

    @Test
    public void favouriteIsAddedAndRemoved() {
        MainActivity_ activity = TestApp.start().get();
        ApiServer.User user = signIn(activity);
        WineSheetFragment sheet = openFromTopSelection(activity, "Les Coteaux");
        TextView favourite = (TextView) sheet.getView().findViewById(R.id.btn_favorites);

        // The first tap adds the favourite. The option turns pink once the server has answered,
        // and exactly one record links this user to the vintage.
        tapOption(activity, sheet, R.id.btn_favorites);
        TestApp.waitFor(() -> favourite.getCurrentTextColor() == color(activity, R.color.pink));
        assertEquals(1, TestApp.api().favorites.values().stream()
                .filter(e -> e.get("user_id").getAsString().equals(user.id) && e.get("vintage_id").getAsString().equals("V701")).count());
        assertEquals(color(activity, R.color.pink), ((TextView) header(sheet).findViewById(R.id.favorite_icon)).getCurrentTextColor());

        // A second tap removes it: the option turns white again, and no favourite of this user is
        // left.
        tapOption(activity, sheet, R.id.btn_favorites);
        TestApp.waitFor(() -> favourite.getCurrentTextColor() == color(activity, R.color.white));
        assertTrue(TestApp.api().favorites.values().stream().noneMatch(e -> e.get("user_id").getAsString().equals(user.id)));
    }

    @Test
    public void cellarQuantityIsCreatedChangedAndRemoved() {
        MainActivity_ activity = TestApp.start().get();
        ApiServer.User user = signIn(activity);
        WineSheetFragment sheet = openFromTopSelection(activity, "Les Coteaux");
        TextView headerCellar = (TextView) header(sheet).findViewById(R.id.cellar_icon);
        String icon = activity.getString(R.string.icon_menu_cellar);

        // Quantity 3 creates the cellar record and quantity 5 changes it. After each, the header
        // shows the quantity followed by the cellar icon text, for example 5 then the icon.
        for (int quantity : new int[]{3, 5}) {
            tapOption(activity, sheet, R.id.btn_cellar);
            pickAndConfirm(quantity);
            TestApp.waitFor(() -> headerCellar.getText().toString().equals(quantity + icon));
            assertEquals(quantity, cellarOf(user).get("quantity").getAsInt());
        }
        // A wine held in the cellar shows its option in brown.
        assertEquals(color(activity, R.color.brown), ((TextView) sheet.getView().findViewById(R.id.btn_cellar)).getCurrentTextColor());

        tapOption(activity, sheet, R.id.btn_cellar);
        // Zero removes the record: the header falls back to the bare icon and the option goes back
        // to white.
        pickAndConfirm(0);
        TestApp.waitFor(() -> headerCellar.getText().toString().equals(icon));
        assertEquals(null, cellarOf(user));
        assertEquals(color(activity, R.color.white), ((TextView) sheet.getView().findViewById(R.id.btn_cellar)).getCurrentTextColor());
    }

    @Test
    public void ratingIsCreatedUpdatedAndDeletedAndTheSheetShowsTheRank() {
        MainActivity_ activity = TestApp.start().get();
        ApiServer.User user = signIn(activity);
        WineSheetFragment sheet = openFromTopSelection(activity, "Les Coteaux");

        // All five sliders at 18 give a rank of 9 out of 10 on the server and 4.5 of 5 stars in
        // the header. All five at 20 give 5 stars.
        rate(activity, sheet, 18, "Fruity");
        assertEquals(4.5f, headerRating(sheet), 0.01f);
        assertEquals(color(activity, R.color.blue), ((TextView) sheet.getView().findViewById(R.id.btn_note)).getCurrentTextColor());
        JsonObject comment = commentOf(user);
        assertEquals(9f, comment.get("rank").getAsFloat(), 0.01f);
        assertEquals("Fruity", comment.get("text").getAsString());

        rate(activity, sheet, 20, "Great");
        assertEquals(5f, headerRating(sheet), 0.01f);
        // The comment keeps the same id after the second rating, so it was updated rather than
        // added.
        assertEquals(comment.get("id"), commentOf(user).get("id"));
        assertEquals("Great", commentOf(user).get("text").getAsString());

        tapOption(activity, sheet, R.id.btn_note);
        NotationFragment notation = (NotationFragment) activity.getCurrentFragment();
        // The test waits until the notation screen shows the saved text, so the delete acts on the
        // loaded comment.
        TestApp.waitFor(() -> "Great".equals(((TextView) notation.getView().findViewById(R.id.notation_text)).getText().toString()));
        notation.getView().findViewById(R.id.notation_delete).performClick();
        // Deleting returns to the same sheet. The settle lets the sheet reload before the stars,
        // colour and server record are checked.
        TestApp.waitFor(() -> activity.getCurrentFragment() == sheet);
        TestApp.settle();
        assertEquals(0f, headerRating(sheet), 0.01f);
        assertEquals(color(activity, R.color.white), ((TextView) sheet.getView().findViewById(R.id.btn_note)).getCurrentTextColor());
        assertEquals(null, commentOf(user));
    }

    @Test
    public void commentsOfTheWineAreListed() {
        MainActivity_ activity = TestApp.start().get();
        // The author is added straight to the server with a unique e-mail, and one of their
        // comments on this vintage is put into the server's comment map.
        ApiServer.User author = TestApp.api().addUser("author" + System.nanoTime() + "@example.com", "secret1", "Alice");
        // A view mark of -1 is expected to show as a dash in the row's notes, and rank 9 as 9/10
        // and as 4.5 stars.
        JsonObject comment = new JsonParser().parse("{id:'CW5', wine_id:'W7', vintage_id:'V701', rank:9, quality:19,"
                + " maturity:18, view:-1, smell:19, taste:20, text:'Superbe'}").getAsJsonObject();
        comment.addProperty("user_id", author.id);
        TestApp.api().comments.put("CW5", comment);
        // The comment is removed in finally, so it does not stay in the server map if an assertion
        // fails.
        try {
            WineSheetFragment sheet = openFromTopSelection(activity, "Les Coteaux");
            tapOption(activity, sheet, R.id.btn_comments);
            UserCommentsFragment comments = (UserCommentsFragment) activity.getCurrentFragment();
            ListView list = (ListView) comments.getView().findViewById(R.id.search_list_view);
            TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
            // Row 0 is built straight from the adapter, with no convert view, so that its texts
            // can be read.
            View row = list.getAdapter().getView(0, null, list);
            assertEquals(Arrays.asList("Alice", activity.getString(R.string.comment_rank) + " 9/10", "Superbe"),
                    Arrays.asList(text(row, R.id.feed_name), text(row, R.id.feed_detail), text(row, R.id.feed_text)));
            assertTrue(texts(row.findViewById(R.id.feed_note)).containsAll(Arrays.asList("19", "18", "-", "20")));
            assertEquals(4.5f, ((RatingBar) comments.getView().findViewById(R.id.user_rate_view)).getRating(), 0.01f);
        } finally {
            TestApp.api().comments.remove("CW5");
        }
    }

    @Test
    public void producerContactStartsDialMailSiteAndMap() {
        MainActivity_ activity = TestApp.start().get();
        WineSheetFragment sheet = openFromTopSelection(activity, "Les Coteaux");
        // The producer section is shown first. Its contact view holds four cells, tapped in order:
        // dial, website, e-mail and map.
        header(sheet).findViewById(R.id.btn_men).performClick();
        TestApp.settle();
        ProducerPictoInfoView contact = find(children(sheet.getView().findViewById(R.id.wine_categories)), ProducerPictoInfoView.class).get(0);
        List<PictoHorizontalView> cells = find(Collections.singletonList(contact), PictoHorizontalView.class);
        ShadowActivity shadow = Shadows.shadowOf(activity);

        cells.get(0).performClick();
        Intent dial = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+33 5 56 00 00 01", dial.getData().toString());
        cells.get(1).performClick();
        assertEquals("http://lespins.example", shadow.getNextStartedActivity().getData().toString());
        cells.get(2).performClick();
        // The e-mail cell starts a wrapper intent that carries the mail intent in EXTRA_INTENT, as
        // a chooser does, and the recipient is read from that inner intent.
        Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@lespins.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        cells.get(3).performClick();
        // The map intent is a geo URI with the producer's address as its query, with spaces
        // written as plus signs.
        assertEquals("geo:0,0?q=1+route+des+Vignes+Pauillac+33250", shadow.getNextStartedActivity().getData().toString());
    }

    @Test
    public void zoomedLabelOpensAndCloses() {
        MainActivity_ activity = TestApp.start().get();
        WineSheetFragment sheet = openFromTopSelection(activity, "Les Coteaux");
        ImageView big = (ImageView) sheet.getView().findViewById(R.id.big_label_view);

        header(sheet).findViewById(R.id.wine_label).performClick();
        // The zoomed label loads asynchronously, so its view is polled until it holds a bitmap.
        TestApp.waitFor(() -> big.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, big.getVisibility());
        assertEquals(160, ((BitmapDrawable) big.getDrawable()).getBitmap().getHeight());

        // It closes also once the connection is lost.
        Shadows.shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        big.performClick();
        TestApp.settle();
        assertEquals(View.GONE, big.getVisibility());
    }

    @Test
    public void offlineAWineTappedInTheTopSelectionLeavesNoSpinnerOnItsSheet() {
        MainActivity_ activity = TestApp.start().get();
        // The Top selection list loads while online. Only then is the network dropped, so the tap
        // opens the sheet offline.
        activity.findViewById(R.id.dashboard_top_selection_container).performClick();
        TestApp.settle();
        ListView list = activity.getCurrentFragment().getView().findViewById(R.id.search_list_view);
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        Shadows.shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Every list entry with this name is tapped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Wine) list.getAdapter().getItem(i)).getName().equals("Les Coteaux")) {
                list.performItemClick(null, i, i);
            }
        }
        TestApp.settle();

        WineSheetFragment sheet = (WineSheetFragment) activity.getCurrentFragment();
        // Offline, the sheet must not leave its loading container showing.
        assertEquals(View.GONE, sheet.getView().findViewById(R.id.loading_container).getVisibility());
    }

    @Test
    public void favouriteAndCellarAskAGuestToSignIn() {
        MainActivity_ activity = TestApp.start().get();
        WineSheetFragment sheet = openFromTopSelection(activity, "Les Coteaux");
        // For a guest, each of these options opens the login screen instead. Pressing back returns
        // to the very same sheet instance.
        for (int option : new int[]{R.id.btn_favorites, R.id.btn_cellar}) {
            tapOption(activity, sheet, option);
            assertTrue(activity.getCurrentFragment() instanceof LoginFragment);
            activity.onBackPressed();
            TestApp.settle();
            assertTrue(activity.getCurrentFragment() == sheet);
        }
        // No dialog was shown at any point for the guest.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Opens the notation screen through the options bar, sets all five sliders to one value, fills
     * in the text, then confirms with the title bar's right button. It waits until the sheet is
     * current again and settles, so the header shows the new rating.
     */
    static void rate(MainActivity_ activity, WineSheetFragment sheet, int note, String text) {
        tapOption(activity, sheet, R.id.btn_note);
        NotationFragment notation = (NotationFragment) activity.getCurrentFragment();
        for (int slider : new int[]{R.id.notation_slider_quality, R.id.notation_slider_ripeness, R.id.notation_slider_view,
                R.id.notation_slider_smell, R.id.notation_slider_taste}) {
            ((SeekBar) notation.getView().findViewById(slider).findViewById(R.id.notation_slider)).setProgress(note);
        }
        ((TextView) notation.getView().findViewById(R.id.notation_text)).setText(text);
        activity.findViewById(R.id.menu_right_button).performClick();
        TestApp.waitFor(() -> activity.getCurrentFragment() == sheet);
        TestApp.settle();
    }

    static float headerRating(WineSheetFragment sheet) {
        return ((RatingBar) header(sheet).findViewById(R.id.user_rate_view)).getRating();
    }

    /**
     * Returns the first comment on the server by this user, or null when there is none. The tests
     * use it to tell a created, an updated and a deleted rating apart.
     */
    static JsonObject commentOf(ApiServer.User user) {
        return TestApp.api().comments.values().stream().filter(e -> e.get("user_id").getAsString().equals(user.id)).findFirst().orElse(null);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The view must be a ViewGroup; its direct children are returned in index order.
     */
    static List<View> children(View view) {
        List<View> children = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            children.add(((ViewGroup) view).getChildAt(i));
        }
        return children;
    }

    static ApiServer.User signIn(MainActivity_ activity) {
        // A nanoTime e-mail keeps each signed-in user distinct on the server, which is what lets
        // records be found by user id.
        String email = "sheet" + System.nanoTime() + "@example.com";
        ApiServer.User user = TestApp.api().addUser(email, "secret1", "Sheet");
        // The callback is left empty; completion is detected instead by polling RegisterManager_
        // until it reports registration.
        TokenProvider_.getInstance_(activity).signIn(email, "secret1", new Callback<Token>() {
            @Override
            public void success(Token token, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
        TestApp.waitFor(() -> RegisterManager_.getInstance_(activity).isRegistered());
        return user;
    }

    /** Opens the options bar from the title bar, then taps one of its buttons. */
    static void tapOption(MainActivity_ activity, WineSheetFragment sheet, int id) {
        // The options bar and then the option each get a settle, so any screen or dialog the
        // option opens is ready on return.
        activity.findViewById(R.id.menu_right_button).performClick();
        TestApp.settle();
        sheet.getView().findViewById(id).performClick();
        TestApp.settle();
    }

    static void pickAndConfirm(int value) {
        // The latest dialog must be the quantity picker that the cellar option just opened, and
        // its custom view is the NumberPicker.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.getCustomView()).setValue(value);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        TestApp.settle();
    }

    static JsonObject cellarOf(ApiServer.User user) {
        // Returns the first cellar record of this user, or null once the quantity has gone to
        // zero.
        return TestApp.api().cellar.values().stream().filter(e -> e.get("user_id").getAsString().equals(user.id)).findFirst().orElse(null);
    }

    static int color(MainActivity_ activity, int id) {
        return activity.getResources().getColor(id);
    }

    static View header(WineSheetFragment sheet) {
        // The sheet list's header view, which holds the favourite and cellar icons, the rating
        // bar, the label and the section buttons.
        return ((KBListView) sheet.getView().findViewById(R.id.wine_categories)).getHeaderView();
    }

    static <T> List<T> find(List<View> views, Class<T> type) {
        // Searches depth-first in list order. A view that matches is not searched further, so
        // matches nested inside it are not returned.
        List<T> found = new ArrayList<>();
        for (View view : views) {
            if (type.isInstance(view)) {
                found.add(type.cast(view));
            } else if (view instanceof ViewGroup) {
                found.addAll(find(children(view), type));
            }
        }
        return found;
    }

    static List<String> pictoTitles(List<PictoCellView> cells) {
        List<String> titles = new ArrayList<>();
        for (PictoCellView cell : cells) {
            titles.addAll(texts(cell));
        }
        return titles;
    }

    /** The texts of the visible text views in the view, in order. */
    static List<String> texts(View view) {
        // Visibility is checked only on text views, so the visible text views inside a hidden
        // container are still collected.
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (View child : children(view)) {
                texts.addAll(texts(child));
            }
        }
        return texts;
    }

    /** The header, section and row views of the sheet, as its list shows them. */
    static List<View> views(WineSheetFragment sheet) {
        // Each position's view is built fresh from the adapter with no convert view, so rows
        // outside the list's visible area are included too.
        KBListView list = sheet.getView().findViewById(R.id.wine_categories);
        ListAdapter adapter = list.getAdapter();
        List<View> views = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            views.add(adapter.getView(i, null, list));
        }
        return views;
    }

    static WineSheetFragment openFromTopSelection(MainActivity_ activity, String name) {
        // Opens the Top selection from the dashboard and waits for its list to fill. The last
        // entry with the given name is tapped, and a name that is not found leaves the position at
        // -1.
        activity.findViewById(R.id.dashboard_top_selection_container).performClick();
        TestApp.settle();
        Fragment top = activity.getCurrentFragment();
        assertTrue(String.valueOf(top), top instanceof TopSelectionFragment);
        ListView list = top.getView().findViewById(R.id.search_list_view);
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((Wine) list.getAdapter().getItem(i)).getName())) {
                position = i;
            }
        }
        list.performItemClick(null, position, position);
        // Waits for the sheet, then for its list adapter, then settles so that sections filled by
        // network replies are present.
        TestApp.waitFor(() -> activity.getCurrentFragment() instanceof WineSheetFragment);
        WineSheetFragment sheet = (WineSheetFragment) activity.getCurrentFragment();
        KBListView wineList = sheet.getView().findViewById(R.id.wine_categories);
        TestApp.waitFor(() -> wineList.getAdapter() != null);
        TestApp.settle();
        return sheet;
    }
}
