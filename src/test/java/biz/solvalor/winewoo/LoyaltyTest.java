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

    /** Runs the app, its clock going on and its windows drawn frame by frame, until the condition holds (10 s at most). */
    private static void run(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not met within 10 s", System.currentTimeMillis() < end);
            idle(50);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Lets the clock go on for the given time, a frame every 16 ms: as a device's display does, each frame draws every
     * window at the frame's time, which plays the views' animations with their own start and end (the host's own
     * animation runner, which skips a view's onAnimationStart/onAnimationEnd, is off in these tests).
     */
    private static void idle(long millis) {
        for (long t = 0; t < millis; t += 16) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            try {
                java.lang.reflect.Field views = Class.forName("android.view.WindowManagerGlobal").getDeclaredField("mViews");
                views.setAccessible(true);
                java.lang.reflect.Field info = View.class.getDeclaredField("mAttachInfo");
                info.setAccessible(true);
                for (View root : new java.util.ArrayList<View>((java.util.List<View>) views.get(android.view.WindowManagerGlobal.getInstance()))) {
                    Object attachInfo = info.get(root);
                    if (attachInfo != null && root.getWidth() > 0 && root.getHeight() > 0) {
                        java.lang.reflect.Field time = attachInfo.getClass().getDeclaredField("mDrawingTime");
                        time.setAccessible(true);
                        time.setLong(attachInfo, android.os.SystemClock.uptimeMillis());
                        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @org.junit.Before
    public void realViewAnimations() {
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
    }

    @org.junit.After
    public void hostViewAnimations() {
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(false);
    }

    @Test
    public void launchShowsTheBadge() {
        MainActivity_ activity = TestApp.start().get();

        run(() -> badge(activity) != null && content(badge(activity)) != null);
        assertTrue(content(badge(activity)) instanceof APMBadgeInit);
        assertEquals(View.VISIBLE, content(badge(activity)).getVisibility());
    }

    /** Sends a touch event at a point of the screen to the window, as a finger does. */
    private static void touch(MainActivity_ activity, int action, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action, x, y, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** A point of the badge's visible part, on screen. */
    private static int[] point(APMBadge badge) {
        int[] at = new int[2];
        badge.getLocationOnScreen(at);
        return new int[]{Math.max(at[0], 0) + 10, at[1] + badge.getHeight() / 2};
    }

    @Test
    public void tapOnTheBadgeOpensThePanel() {
        MainActivity_ activity = TestApp.start().get();
        run(() -> badge(activity) != null && content(badge(activity)) != null);
        idle(600);

        int[] p = point(badge(activity));
        touch(activity, android.view.MotionEvent.ACTION_DOWN, p[0], p[1]);
        touch(activity, android.view.MotionEvent.ACTION_UP, p[0], p[1]);
        run(() -> activity.getSupportFragmentManager().findFragmentByTag("SdkConnectionDialog") != null);
    }

    @Test
    public void longPressAndDragMovesTheBadgeAndItStaysThere() {
        MainActivity_ activity = TestApp.start().get();
        run(() -> badge(activity) != null && content(badge(activity)) != null);
        idle(600);
        int[] p = point(badge(activity));
        int[] at = new int[2];
        badge(activity).getLocationOnScreen(at);
        System.err.println("DBG before " + at[0] + "," + at[1]);

        touch(activity, android.view.MotionEvent.ACTION_DOWN, p[0], p[1]);
        idle(1000);
        dump(badge(activity));
        touch(activity, android.view.MotionEvent.ACTION_MOVE, p[0] - 100, 150);
        idle(100);
        touch(activity, android.view.MotionEvent.ACTION_MOVE, 10, 100);
        idle(100);
        dump(badge(activity));
        touch(activity, android.view.MotionEvent.ACTION_UP, 10, 100);
        idle(1000);
        dump(badge(activity));
        badge(activity).getLocationOnScreen(at);
        System.err.println("DBG after " + at[0] + "," + at[1]);

        MainActivity_ again = TestApp.start().get();
        run(() -> badge(again) != null && content(badge(again)) != null);
        idle(600);
        badge(again).getLocationOnScreen(at);
        System.err.println("DBG again " + at[0] + "," + at[1]);
        dump(badge(again));
    }

    @Test
    public void anAdvancedSearchEarnsItsPointsAndTheWinBadgeShowsThem() {
        org.robolectric.android.controller.ActivityController<MainActivity_> app = TestApp.start();
        MainActivity_ activity = app.get();
        run(() -> badge(activity) != null && content(badge(activity)) != null);
        java.util.List<java.util.HashMap> connected = new java.util.ArrayList<>();
        com.evrara.apmlibrary.sdk.service.APMServices.connectUser(activity, "marie@example.com", "vino1234",
                new com.evrara.apmlibrary.sdk.service.APMConnectUserListener() {
                    public void userConnected(java.util.HashMap user) { connected.add(user); }
                    public void connectUserError(String error) { throw new AssertionError(error); }
                });
        run(() -> !connected.isEmpty() && com.evrara.apmlibrary.sdk.APMConnectControllerImpl.sharedInstancePrivate().generosity != null);
        int before = TestApp.loyalty().balance("marie@example.com");
        System.err.println("DBG before " + before + " gen " + com.evrara.apmlibrary.sdk.APMConnectControllerImpl.sharedInstancePrivate().generosity.getTagID());
        app.pause().resume();

        android.widget.ListView menu = (android.widget.ListView) activity.findViewById(R.id.menu_list_view);
        menu.performItemClick(null, 1, 0);
        idle(500);
        activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.search_preview_advanced_search).performClick();
        run(() -> TestApp.loyalty().balance("marie@example.com") == before + 10);
        run(() -> content(badge(activity)) instanceof com.evrara.apmlibrary.views.apm.APMBadgeWin);
        assertEquals("10", ((android.widget.TextView) content(badge(activity)).findViewById(com.evrara.apmlibrary.R.id.APMTextViewPoints)).getText().toString());
    }

    static void dump(Object o) {
        StringBuilder b = new StringBuilder("DBG ");
        for (String f : new String[]{"badgeShown", "animating", "animationState", "dismissed", "dragging", "moved", "ready", "edgePosition", "offsetX", "offsetY"}) {
            try { java.lang.reflect.Field fl = APMBadge.class.getDeclaredField(f); fl.setAccessible(true); b.append(f).append('=').append(fl.get(o)).append(' '); } catch (Exception e) { b.append(e); }
        }
        System.err.println(b);
    }
}
