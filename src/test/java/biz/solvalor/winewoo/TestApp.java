package biz.solvalor.winewoo;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.ApiServer;
import stubs.LoyaltyServer;

/**
 * Test helper: one stand-in API server for the test JVM, the app pointed at it, and MainActivity_
 * started as a user starts it.
 */
public final class TestApp {

    private static ApiServer api;
    private static Object apiOwner;
    private static LoyaltyServer loyalty;
    private static Object loyaltyOwner;

    /** Process-wide singletons of the app, emptied before each start so that each test gets a new process. */
    private static final String[][] SINGLETONS = {
            {"biz.solvalor.winewoo.rest.RestProvider_", "instance_"},
            {"biz.solvalor.winewoo.rest.TokenProvider_", "instance_"},
            {"biz.solvalor.winewoo.rest.UploadProvider_", "instance_"},
            {"biz.solvalor.winewoo.rest.ScanProvider_", "instance_"},
            {"biz.solvalor.winewoo.database.DatabaseManager_", "instance_"},
            {"com.j256.ormlite.android.apptools.OpenHelperManager", "helper"},
            {"android.support.v4.content.LocalBroadcastManager", "mInstance"},
            {"biz.solvalor.winewoo.trackers.TrackerManager_", "instance_"},
            {"com.evrara.apmlibrary.sdk.APMConnectControllerImpl", "sharedInstance"},
            {"com.evrara.apmlibrary.net.WebServiceClient", "instance"},
            {"com.facebook.Session", "sActiveSession"},
    };

    private TestApp() {
    }

    /** The stand-in API server, with the data of this test only (each test runs in a new application). */
    public static ApiServer api() {
        if (apiOwner != RuntimeEnvironment.getApplication() && api != null) {
            api.reset();
        }
        apiOwner = RuntimeEnvironment.getApplication();
        if (api == null) {
            try {
                api = new ApiServer(RuntimeEnvironment.getApplication().getString(R.string.app_scan_token)).pointAppAtMe();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return api;
    }

    /** The loyalty stand-in server, with the data of this test only. */
    public static LoyaltyServer loyalty() {
        if (loyaltyOwner != RuntimeEnvironment.getApplication() && loyalty != null) {
            loyalty.reset();
        }
        loyaltyOwner = RuntimeEnvironment.getApplication();
        if (loyalty == null) {
            try {
                loyalty = new LoyaltyServer().pointAppAtMe();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return loyalty;
    }

    /** Starts the app as its launcher does and waits until its start-up calls are answered. */
    public static ActivityController<MainActivity_> start() {
        return start(null);
    }

    /** Starts the app with the intent another app launches it with (null: the launcher's). */
    public static ActivityController<MainActivity_> start(android.content.Intent intent) {
        ActivityController<MainActivity_> controller = launch(intent);
        settle();
        return controller;
    }

    /** Starts the app as {@link #start(android.content.Intent)} does, its start-up calls still on their way. */
    public static ActivityController<MainActivity_> launch(android.content.Intent intent) {
        // Each Robolectric sandbox (e.g. another graphics mode) has its own server: point the app at this one
        api().pointAppAtMe();
        loyalty().pointAppAtMe();
        for (String[] singleton : SINGLETONS) {
            try {
                Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return Robolectric.buildActivity(MainActivity_.class, intent).setup();
    }

    /** Runs the main looper until the app's pending work and network replies are done. */
    public static void settle() {
        // at least 1 s, then on while the API server keeps answering (a 401 sets off token fetches and retries)
        for (int i = 0; i < 20 || (api != null && api.quietMillis() < 300 && i < 200); i++) {
            idle(50);
        }
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            idle(20);
        }
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap frame;

    /** Lets the clock go on, a frame every 16 ms, each frame drawing every window as a display does (which plays view animations). */
    public static void frames(long millis) {
        try {
            Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
            views.setAccessible(true);
            Field info = View.class.getDeclaredField("mAttachInfo");
            info.setAccessible(true);
            for (long t = 0; t < millis; t += 16) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                for (View root : new ArrayList<View>((List<View>) views.get(WindowManagerGlobal.getInstance()))) {
                    Object attachInfo = info.get(root);
                    if (attachInfo != null && root.getWidth() > 0 && root.getHeight() > 0) {
                        Field time = attachInfo.getClass().getDeclaredField("mDrawingTime");
                        time.setAccessible(true);
                        time.setLong(attachInfo, SystemClock.uptimeMillis());
                        if (frame == null || frame.getWidth() < root.getWidth() || frame.getHeight() < root.getHeight()) {
                            frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                        }
                        dropDrawingCaches(root);
                        root.draw(new Canvas(frame));
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Drops the software drawing caches a view keeps once it has run on a hardware layer (as the fragment manager runs
     * fade animations): a device draws with hardware rendering, which keeps none, so the views under it go on drawing.
     */
    private static void dropDrawingCaches(View view) {
        if (view.getLayerType() == View.LAYER_TYPE_NONE) {
            view.destroyDrawingCache();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dropDrawingCaches(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
