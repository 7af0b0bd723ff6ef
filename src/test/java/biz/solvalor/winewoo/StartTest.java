/*
 * Checks what a launch sets up: the dashboard and menu with a guest token from the API server, the
 * connection dialog when no network is active, and the upgrade of an older database file. Each
 * test starts the app through TestApp.start, which clears the app's singletons and lets start-up
 * calls finish.
 */
package biz.solvalor.winewoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import biz.solvalor.winewoo.database.DatabaseHelper;
import biz.solvalor.winewoo.fragments.DashboardFragment;
import biz.solvalor.winewoo.rest.TokenProvider_;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchShowsMenuAndDashboardAndStoresAGuestToken() {
        MainActivity_ activity = TestApp.start().get();

        assertTrue(activity.getCurrentFragment() instanceof DashboardFragment);
        assertTrue(((ListView) activity.findViewById(R.id.menu_list_view)).getCount() > 0);
        // The guest token arrives through an asynchronous call, so the test polls for it rather
        // than reading it at once.
        TestApp.waitFor(() -> TokenProvider_.getInstance_(activity).getToken() != null);
        assertEquals("guest", TokenProvider_.getInstance_(activity).getToken().getWinewoo_user().getStatus());
    }

    @Test
    public void offlineLaunchShowsTheConnectionDialog() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app is expected to show the connection dialog and still
        // open the dashboard.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        MainActivity_ activity = TestApp.start().get();

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.check_connection_title), dialog.getTitleView().getText().toString());
        assertTrue(activity.getCurrentFragment() instanceof DashboardFragment);
    }

    @Test
    public void aVersionOneDatabaseIsUpgradedWithItsVintagesKept() {
        Context context = RuntimeEnvironment.getApplication();
        // The file is written at version 1 before the app starts, so the app's database helper
        // opens it and must upgrade it.
        SQLiteDatabase old = context.openOrCreateDatabase("winewoo.db", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE vintages (id, wine_id, title)");
        old.execSQL("INSERT INTO vintages VALUES ('V101', 'W1', '2010')");
        old.setVersion(1);
        old.close();

        TestApp.start();

        SQLiteDatabase upgraded = new DatabaseHelper(context).getWritableDatabase();
        // Selecting jsonData fails unless the upgrade added that column. A single row shows that
        // the version-1 vintage was kept, and the version is then 3.
        Cursor vintages = upgraded.rawQuery("SELECT id, jsonData FROM vintages", null);
        assertEquals(1, vintages.getCount());
        assertEquals(3, upgraded.getVersion());
        vintages.close();
    }
}
