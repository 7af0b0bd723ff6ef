package biz.solvalor.winewoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import biz.solvalor.winewoo.fragments.DashboardFragment;
import biz.solvalor.winewoo.rest.TokenProvider_;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchShowsMenuAndDashboardAndStoresAGuestToken() {
        MainActivity_ activity = TestApp.start().get();

        assertTrue(activity.getCurrentFragment() instanceof DashboardFragment);
        assertTrue(((ListView) activity.findViewById(R.id.menu_list_view)).getCount() > 0);
        TestApp.waitFor(() -> TokenProvider_.getInstance_(activity).getToken() != null);
        assertEquals("guest", TokenProvider_.getInstance_(activity).getToken().getWinewoo_user().getStatus());
    }

    @Test
    public void offlineLaunchShowsTheConnectionDialog() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        MainActivity_ activity = TestApp.start().get();

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.check_connection_title), dialog.getTitleView().getText().toString());
        assertTrue(activity.getCurrentFragment() instanceof DashboardFragment);
    }
}
