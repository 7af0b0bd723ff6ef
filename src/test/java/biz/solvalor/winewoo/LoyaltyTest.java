/*
 * Robolectric tests that start the app's main activity through TestApp and drive the loyalty
 * badge, its panel and the SDK's user and gift calls. Each test runs with real view animations,
 * switched on before it and off after it. The run helper polls a condition while TestApp.frames
 * advances the app and a short sleep lets background work progress. Helpers find the badge in the
 * window's decor view and send touches through that view. The tests read the SDK's shared instance
 * through sdk() and the stub server through TestApp.loyalty() to check results on both sides.
 */
package biz.solvalor.winewoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.ListView;
import android.widget.TextView;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.sdk.APMBadgeManager;
import com.evrara.apmlibrary.sdk.APMConnectController;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;
import com.evrara.apmlibrary.sdk.APMConnectControllerPublic;
import com.evrara.apmlibrary.sdk.service.APMConnectUserListener;
import com.evrara.apmlibrary.sdk.service.APMCreateUserListener;
import com.evrara.apmlibrary.sdk.service.APMServices;
import com.evrara.apmlibrary.views.apm.APMBadge;
import com.evrara.apmlibrary.views.apm.APMBadgeInit;
import com.evrara.apmlibrary.views.apm.APMBadgeWin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowView;

import stubs.LoyaltyServer;

/** The loyalty SDK's launch flow, floating badge and earning of points in the app, and its calls for a caller. */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyTest {

    /** The host's own animation runner skips a view's onAnimationStart/onAnimationEnd, which the badge relies on. */
    @Before
    public void realViewAnimations() {
        ShadowView.setUseRealViewAnimations(true);
    }

    /**
     * Resets the static flag set before each test, so it does not stay on for tests run later in
     * the same process.
     */
    @After
    public void hostViewAnimations() {
        ShadowView.setUseRealViewAnimations(false);
    }

    /** Runs the app until the condition holds, for 20 s of its clock and 10 s of real time at most. */
    private static void run(BooleanSupplier condition) {
        // Two deadlines: the app clock that frames may move quickly, and wall time. The assertion
        // fails only once both have passed. If 48-frame passes push the clock past 20 s after 3 s
        // of real time, the loop still waits up to 10 s of real time.
        long clockEnd = SystemClock.uptimeMillis() + 20000, end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not met", SystemClock.uptimeMillis() < clockEnd || System.currentTimeMillis() < end);
            // The 10 ms sleep after the frames gives other threads, such as the SDK's web calls,
            // time to reply between checks.
            TestApp.frames(48);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps looping, so a condition already met still
                // ends the loop normally.
                Thread.currentThread().interrupt();
            }
        }
    }

    private static APMConnectControllerImpl sdk() {
        // The tests read this instance's generosity, webServiceLoading and user fields directly.
        return APMConnectControllerImpl.sharedInstancePrivate();
    }

    private static APMBadge badge(MainActivity_ activity) {
        // The badge is searched in the whole decor view, so this gives null until it has been
        // added to the window.
        return activity.getWindow().getDecorView().findViewById(R.id.APMBadgeView);
    }

    private static ViewGroup badgeContent(MainActivity_ activity) {
        return badge(activity).findViewById(R.id.APMRelativeLayoutBadgeContent);
    }

    /** What the badge shows: its content layout, null until shown. */
    private static View shown(MainActivity_ activity) {
        // The null check comes first because badgeContent would otherwise call findViewById on a
        // null badge.
        return badge(activity) == null ? null : badgeContent(activity).getChildAt(0);
    }

    /** Starts the app and waits for its badge to slide out. */
    private static MainActivity_ startWithBadge(Intent intent) {
        MainActivity_ activity = TestApp.start(intent).get();
        run(() -> shown(activity) != null);
        // The content exists before its slide-out ends; the 600 extra frames let it finish, so
        // positions read afterwards are final.
        TestApp.frames(600);
        return activity;
    }

    /** A finger on the screen: the event goes to the window. */
    private static void touch(MainActivity_ activity, int action, int[] at) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal and meta state is 0. The coordinates are screen
        // points, which match the decor view's own coordinates.
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0], at[1], 0);
        // Dispatched from the decor view so the badge gets the event through the normal view tree,
        // as a real finger would deliver it.
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** A point on the badge's part that is on screen, and the badge's place. */
    private static int[] onBadge(MainActivity_ activity, int[] place) {
        badge(activity).getLocationOnScreen(place);
        // The x value is clamped to 0 because the badge may hang past the left edge, then moved 10
        // px inward. The y value is the badge's vertical middle. For a badge placed at {-30, 400}
        // with a height of 80, the result is {10, 440}.
        return new int[]{Math.max(place[0], 0) + 10, place[1] + badge(activity).getHeight() / 2};
    }

    @Test
    public void launchShowsTheBadgeAgainAfterLeavingDuringItsFadeIn() {
        ActivityController<MainActivity_> app = TestApp.start();
        MainActivity_ activity = app.get();
        // An AnimationSet on the badge means its fade-in is under way. The activity is paused 100
        // frames into the fade-in and resumed 300 frames later.
        run(() -> badge(activity) != null && badge(activity).getAnimation() instanceof AnimationSet);
        TestApp.frames(100);
        app.pause();
        TestApp.frames(300);
        app.resume();

        // After the resume the content must be back and visible, and it must be the launch (init)
        // badge.
        run(() -> shown(activity) != null && shown(activity).getVisibility() == View.VISIBLE);
        assertTrue(shown(activity) instanceof APMBadgeInit);
    }

    @Test
    public void anAdvancedSearchEarnsItsPointsAndTheWinBadgeShowsThem() {
        ActivityController<MainActivity_> app = TestApp.start();
        MainActivity_ activity = app.get();
        // A list lets the anonymous listener record the reply, since a captured local cannot be
        // reassigned.
        List<HashMap> connected = new ArrayList<>();
        APMServices.connectUser(activity, "marie@example.com", "vino1234", new APMConnectUserListener() {
            public void userConnected(HashMap user) {
                connected.add(user);
            }

            public void connectUserError(String error) {
                throw new AssertionError(error);
            }
        });
        // The baseline balance is read only once the user is connected, generosity is loaded and
        // no web call is pending.
        run(() -> !connected.isEmpty() && sdk().generosity != null && !sdk().webServiceLoading);
        int balance = TestApp.loyalty().balance("marie@example.com");
        app.pause().resume();

        ((ListView) activity.findViewById(biz.solvalor.winewoo.R.id.menu_list_view)).performItemClick(null, 1, 0);
        TestApp.frames(500);
        activity.findViewById(biz.solvalor.winewoo.R.id.search_preview_advanced_search).performClick();

        // The advanced search is worth 10 points on the server, and the win badge must then show
        // that same "10".
        run(() -> TestApp.loyalty().balance("marie@example.com") == balance + 10);
        run(() -> shown(activity) instanceof APMBadgeWin
                && ((TextView) shown(activity).findViewById(R.id.APMTextViewPoints)).getText().toString().equals("10"));
    }

    @Test
    public void aTapOnTheBadgeOpensThePanel() {
        MainActivity_ activity = startWithBadge(null);

        int[] finger = onBadge(activity, new int[2]);
        // Down and up at the same point with no frames between them make a tap. The drag test
        // holds the finger for 1000 frames instead.
        touch(activity, MotionEvent.ACTION_DOWN, finger);
        touch(activity, MotionEvent.ACTION_UP, finger);

        // The panel is a fragment added under the tag "SdkConnectionDialog".
        run(() -> activity.getSupportFragmentManager().findFragmentByTag("SdkConnectionDialog") != null);
    }

    @Test
    public void longPressAndDragMoveTheBadgeToAnotherEdgeWhereItStays() {
        MainActivity_ activity = startWithBadge(null);
        int[] place = new int[2];
        int[] finger = onBadge(activity, place);
        // The badge must start away from the left edge, so a move to the left can be seen.
        assertTrue(place[0] > 160);

        touch(activity, MotionEvent.ACTION_DOWN, finger);
        // Holding for 1000 frames turns the press into a long press before the finger moves. Two
        // moves then bring it near the left edge.
        TestApp.frames(1000);
        touch(activity, MotionEvent.ACTION_MOVE, new int[]{finger[0] - 100, 150});
        TestApp.frames(100);
        touch(activity, MotionEvent.ACTION_MOVE, new int[]{10, 100});
        TestApp.frames(100);
        touch(activity, MotionEvent.ACTION_UP, new int[]{10, 100});
        TestApp.frames(1000);
        badge(activity).getLocationOnScreen(place);
        // A negative x means the badge now sits on the left edge, partly off screen.
        assertTrue(place[0] < 0);
        int top = place[1];

        // A second start must show the badge at the same edge and height, so the position the drag
        // chose is kept.
        MainActivity_ again = startWithBadge(null);
        badge(again).getLocationOnScreen(place);
        assertTrue(place[0] < 0);
        assertEquals(top, place[1]);
    }

    @Test
    public void aCallerCreatesAndConnectsAUser() {
        MainActivity_ activity = TestApp.start().get();
        String email = "jeanne@example.com";
        List<Object> replies = new ArrayList<>();
        // Both callbacks add to the same list, so the test checks which reply came back and in
        // what order.
        APMServices.createUser(activity, email, "cave5678", "Jeanne", new APMCreateUserListener() {
            public void userCreated(HashMap user) {
                replies.add(user.get("email"));
            }

            public void createUserError(String error) {
                replies.add(error);
            }
        });
        run(() -> !replies.isEmpty() && !sdk().webServiceLoading);
        assertEquals(email, replies.get(0));
        // The stub server stores the password and first name that were sent.
        assertEquals("cave5678", TestApp.loyalty().users.get(email).get("password").getAsString());
        assertEquals("Jeanne", TestApp.loyalty().users.get(email).get("firstName").getAsString());

        APMConnectUserListener listener = new APMConnectUserListener() {
            public void userConnected(HashMap user) {
                replies.add(user.get("email"));
            }

            public void connectUserError(String error) {
                replies.add(error);
            }
        };
        // Reused for a wrong password and then the right one. The wrong password must get the
        // error text, and the right one must connect.
        APMServices.connectUser(activity, email, "wrong", listener);
        run(() -> replies.size() == 2 && !sdk().webServiceLoading);
        assertEquals("Wrong e-mail or password", replies.get(1));
        APMServices.connectUser(activity, email, "cave5678", listener);
        run(() -> replies.size() == 3 && !sdk().webServiceLoading);
        assertEquals(email, replies.get(2));
        assertEquals(email, sdk().user.getEmail());
    }

    @Test
    public void theCompanionAppJoinsAndHandsAGiftThatTheAppConsumes() throws Exception {
        LoyaltyServer server = TestApp.loyalty();
        String token = server.login("paul@example.com");
        int balance = server.balance("paul@example.com");
        // The token from the server's login is handed over in the intent, as the companion app
        // does when it joins.
        ActivityController<MainActivity_> app = TestApp.start(new Intent("intent_action_get_token")
                .putExtra("have_token", true).putExtra("user_token", token));
        run(() -> sdk().user != null && sdk().user.isConnected() && !sdk().webServiceLoading);
        assertEquals("paul@example.com", sdk().user.getEmail());
        // Joining this way credits 20 points on the server.
        assertEquals(balance + 20, server.balance("paul@example.com"));

        APMConnectController caller = APMConnectControllerPublic.sharedInstance(app.get());
        String burnID = server.convertGift("paul@example.com", "1");
        // The first entry of the user's burns array is the gift just converted. The test keeps it
        // to watch for its "used" field.
        JsonObject burn = server.users.get("paul@example.com").getAsJsonArray("burns").get(0).getAsJsonObject();
        // The gift intent goes to the running activity through newIntent.
        app.newIntent(new Intent("intent_action_get_gift").putExtra("user_token", token).putExtra("burn_id", burnID));
        // the app's delegate takes the handed gift as consumed at once
        run(() -> burn.has("used") && !sdk().webServiceLoading);

        int before = server.balance("paul@example.com");
        caller.triggerAuto();
        // triggerAuto must credit 5 points, seen both on the server and on the SDK's user.
        run(() -> server.balance("paul@example.com") == before + 5 && sdk().user.getUserBalance() == before + 5);
        caller.setClientId("WW-42");
        // The client ID must reach both the SDK's user and the server's record.
        run(() -> "WW-42".equals(sdk().user.getPartnerClientID()));
        assertEquals("WW-42", server.users.get("paul@example.com").get("partnerClientID").getAsString());
    }

    @Test
    public void aCallerStylesTheBadge() {
        MainActivity_ activity = startWithBadge(null);
        APMBadgeManager style = APMConnectControllerPublic.sharedInstanceBadgeManager();
        style.setBadgeDefaultBackground(Color.BLACK);
        style.setBadgeActionBackground(Color.BLUE);
        style.setBadgeBorderColor(Color.RED);
        style.setRadius(12);
        style.setWidthStroke(3);
        // The style values apply to the badge already shown only after refresh.
        style.refresh(activity);

        GradientDrawable background = (GradientDrawable) badgeContent(activity).getBackground();
        assertEquals(Color.BLACK, background.getColor().getDefaultColor());
        // Index 0 of the corner radii is the top-left corner's x radius.
        assertEquals(12f, background.getCornerRadii()[0], 0f);
        assertEquals(3, Shadows.shadowOf(background).getStrokeWidth());
        assertEquals(Color.RED, Shadows.shadowOf(background).getStrokeColor());
        // The action background colours the button inside the shown content, not the content
        // layout itself.
        GradientDrawable button = (GradientDrawable) shown(activity).findViewById(R.id.APMButton).getBackground();
        assertEquals(Color.BLUE, button.getColor().getDefaultColor());
    }
}
