package biz.solvalor.winewoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.evrara.apmlibrary.views.apm.APMBadge;
import com.evrara.apmlibrary.views.apm.APMBadgeInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoyaltyTest {

    private static APMBadge badge(MainActivity_ activity) {
        return activity.getWindow().getDecorView().findViewById(com.evrara.apmlibrary.R.id.APMBadgeView);
    }

    private static View content(APMBadge badge) {
        return ((ViewGroup) badge.findViewById(com.evrara.apmlibrary.R.id.APMRelativeLayoutBadgeContent)).getChildAt(0);
    }

    /** Runs the app, its clock going on, until the condition holds (10 s at most). */
    private static void run(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not met within 10 s", System.currentTimeMillis() < end);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Test
    public void launchShowsTheBadge() {
        MainActivity_ activity = TestApp.start().get();

        run(() -> badge(activity) != null && content(badge(activity)) != null);
        assertTrue(content(badge(activity)) instanceof APMBadgeInit);
        assertEquals(View.VISIBLE, content(badge(activity)).getVisibility());
    }
}
