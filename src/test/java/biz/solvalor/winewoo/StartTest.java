package biz.solvalor.winewoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import biz.solvalor.winewoo.rest.TokenProvider_;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchFetchesAndStoresAGuestToken() {
        MainActivity_ activity = TestApp.start().get();

        assertNotNull(activity.findViewById(R.id.drawer_layout));
        TestApp.waitFor(() -> TokenProvider_.getInstance_(activity).getToken() != null);
        assertEquals("guest", TokenProvider_.getInstance_(activity).getToken().getWinewoo_user().getStatus());
    }
}
