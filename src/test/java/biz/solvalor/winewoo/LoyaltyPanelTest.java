/*
 * Drives the app's loyalty panel end to end under Robolectric: each test starts the activity,
 * waits for the floating badge to show a given kind, taps it with real touch events and then works
 * through the panel's screens as a user would. The helpers share the controller and activity
 * fields and are called in a fixed order: start, wait for the badge, tap it, await a screen on top
 * of the panel, then tap views and read popups. Every wait goes through run(), which advances
 * frames and real time until a condition holds, so replies from TestApp.loyalty() can land.
 * Assertions check both what the screens show and what the loyalty data held by TestApp.loyalty()
 * records afterwards.
 */
package biz.solvalor.winewoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.dialog_fragment.SdkConnectionDialog;
import com.evrara.apmlibrary.fragment.AboutPagesFragment;
import com.evrara.apmlibrary.fragment.BarcodeFragment;
import com.evrara.apmlibrary.fragment.BaseFragment;
import com.evrara.apmlibrary.fragment.BurnsListFragment;
import com.evrara.apmlibrary.fragment.ChangePasswordFragment;
import com.evrara.apmlibrary.fragment.EarnsFragment;
import com.evrara.apmlibrary.fragment.EditAccountFragment;
import com.evrara.apmlibrary.fragment.ForgetPasswordFragment;
import com.evrara.apmlibrary.fragment.GenerosityEditFragment;
import com.evrara.apmlibrary.fragment.GenerosityFragment;
import com.evrara.apmlibrary.fragment.GiftDetailFragment;
import com.evrara.apmlibrary.fragment.GiftListFragment;
import com.evrara.apmlibrary.fragment.LoginFragment2;
import com.evrara.apmlibrary.fragment.ManageGenerosityFragment;
import com.evrara.apmlibrary.fragment.MyAccountFragment;
import com.evrara.apmlibrary.fragment.RegisterFragment2;
import com.evrara.apmlibrary.model.APMGenerosity;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;
import com.evrara.apmlibrary.views.apm.APMBadge;
import com.evrara.apmlibrary.views.apm.APMBadgeAdmin;
import com.evrara.apmlibrary.views.apm.APMBadgeInfos;
import com.evrara.apmlibrary.views.apm.APMBadgeInit;
import com.evrara.apmlibrary.views.apm.APMBadgeOtherWin;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

/** The loyalty SDK's panel: each screen opened from the badge of the running app, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyPanelTest {

    /**
     * Kept so that teardown can take the activity through its lifecycle; it stays null until
     * openFromBadge runs, which makes teardown a no-op for a test that never started the app.
     */
    private ActivityController<MainActivity_> app;
    /**
     * The started activity; all view, fragment and dialog lookups go through its window and
     * fragment manager.
     */
    private MainActivity_ activity;

    @Before
    public void realViewAnimations() {
        // Turns on real view animations so that screen animations actually run, which the account
        // test needs when it waits for an animation on the bar colour view.
        ShadowView.setUseRealViewAnimations(true);
    }

    @After
    public void hostViewAnimations() {
        // The flag is static on ShadowView, so it is set back here or it would leak into whatever
        // test runs next.
        ShadowView.setUseRealViewAnimations(false);
        // The app leaves, which stops the screens' own timers (they run while their screen is visible).
        if (app != null) {
            // The steps follow the Android lifecycle order; destroy is only valid after pause and
            // stop.
            app.pause().stop().destroy();
        }
    }

    /** Runs the app until the condition holds (10 s at most), its replies from the stand-in coming in meanwhile. */
    private static void run(BooleanSupplier condition) {
        // The deadline is fixed once, so the 10 s limit covers the whole wait and not each pass.
        long end = System.currentTimeMillis() + 10000;
        // A condition that already holds returns at once without advancing any frames.
        while (!condition.getAsBoolean()) {
            // Fails the test with this message once the deadline has passed and the condition is
            // still false.
            assertTrue("condition not met within 10 s", System.currentTimeMillis() < end);
            // Advances 48 frames per pass so that posted work and animations move on between
            // checks.
            TestApp.frames(48);
            try {
                // The short real sleep gives work on other threads time to finish and post its
                // result.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the next sleep then throws at once, so the loop
                // keeps advancing frames without pausing until the condition holds or the deadline
                // passes.
                Thread.currentThread().interrupt();
            }
        }
    }

    private APMBadge badge() {
        // Searches the whole decor view, so the result is null until the badge has been added to
        // the window.
        return activity.getWindow().getDecorView().findViewById(R.id.APMBadgeView);
    }

    private View badgeContent() {
        APMBadge badge = badge();
        // Returns null while there is no badge yet. Otherwise it is the first child of the badge's
        // content layout, whose class tells the tests which badge kind is showing, for example
        // APMBadgeInit before sign-in and APMBadgeInfos after it.
        return badge == null ? null : ((ViewGroup) badge.findViewById(R.id.APMRelativeLayoutBadgeContent)).getChildAt(0);
    }

    private SdkConnectionDialog panel() {
        // The panel is a fragment found by its tag, so this is null once the panel is dismissed;
        // many waits use that as the sign that a flow has closed it.
        return (SdkConnectionDialog) activity.getSupportFragmentManager().findFragmentByTag("SdkConnectionDialog");
    }

    private BaseFragment top() {
        SdkConnectionDialog panel = panel();
        // Null when there is no panel or it has no content fragment yet; otherwise it is whichever
        // screen is on top of the panel's stack.
        return panel == null || panel.contentFragment == null ? null : panel.contentFragment.getTopFragment();
    }

    /** Starts the app, waits for the badge of the given kind to be out, taps it and waits for the screen it opens. */
    private <T extends BaseFragment> T openFromBadge(Class<?> badgeKind, Class<T> screen) {
        // Both fields are set here, before any helper that reads the activity runs.
        app = TestApp.start();
        activity = app.get();
        return tapBadge(badgeKind, screen);
    }

    /** Waits for the badge of the given kind to be out, taps it and waits for the screen it opens. */
    private <T extends BaseFragment> T tapBadge(Class<?> badgeKind, Class<T> screen) {
        // Waits for the badge's content to be of the requested class, since the badge only opens
        // the matching screen once it has switched to that kind.
        run(() -> badgeKind.isInstance(badgeContent()));
        // Advances a further 600 frames so the badge's location is read after those frames have
        // run.
        TestApp.frames(600);
        // The badge's left edge can be negative on screen, so it is clamped to 0 and 10 px are
        // added: for example at[0] = -40 gives x = 10, and at[0] = 30 gives x = 40; y is the
        // badge's vertical middle.
        int[] at = new int[2];
        badge().getLocationOnScreen(at);
        // A down event and then an up event at the same point are sent through the decor view, so
        // the badge gets a real touch sequence rather than a performClick.
        touch(MotionEvent.ACTION_DOWN, Math.max(at[0], 0) + 10, at[1] + badge().getHeight() / 2);
        touch(MotionEvent.ACTION_UP, Math.max(at[0], 0) + 10, at[1] + badge().getHeight() / 2);
        return await(screen);
    }

    /** Starts the app and signs in through the panel opened from the badge. */
    private void signIn(String email, String password) {
        // Every sign-in starts from the register screen, which a signed-out badge opens, and moves
        // to login through its connect link.
        RegisterFragment2 register = openFromBadge(APMBadgeInit.class, RegisterFragment2.class);
        view(register, R.id.LinearLayoutConnect).performClick();
        LoginFragment2 login = await(LoginFragment2.class);
        type(login, R.id.EditTextEmail, email);
        type(login, R.id.EditTextPassword, password);
        view(login, R.id.TextViewConnect).performClick();
        // A successful login closes the panel, so a null panel is the sign that the sign-in has
        // been accepted.
        run(() -> panel() == null);
    }

    private void touch(int action, float x, float y) {
        // Down time and event time are both set to the current uptime, and the meta state is 0.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        // The event goes back to the pool after dispatch and must not be touched after this.
        event.recycle();
    }

    /** Waits for the panel to show a screen of this class on top, its view made. */
    private <T extends BaseFragment> T await(Class<T> screen) {
        // Requires both the class and a created view, because view() calls getView() on the result
        // and would fail on a screen whose view is not made yet.
        run(() -> screen.isInstance(top()) && top().getView() != null);
        // Advances 500 frames after the screen appears, then reads top() again for the return
        // value.
        TestApp.frames(500);
        return screen.cast(top());
    }

    private static View view(BaseFragment screen, int id) {
        // The assertion makes a missing id fail at the lookup, with the screen named in the trace,
        // instead of as a later NullPointerException.
        View view = screen.getView().findViewById(id);
        assertNotNull(view);
        return view;
    }

    private static void type(BaseFragment screen, int id, String text) {
        ((EditText) view(screen, id)).setText(text);
    }

    /** Taps a view, then returns the text of the message popup it shows (title and message), closing it. */
    private String tapForMessage(BaseFragment screen, int id) {
        return tapForMessage(view(screen, id));
    }

    private String tapForMessage(Dialog dialog, int id) {
        // Used for buttons inside dialogs, such as a confirmation's accept button, whose result is
        // a second popup.
        return tapForMessage(dialog.findViewById(id));
    }

    private String tapForMessage(View button) {
        // The dialog showing before the tap is kept so the wait can tell a new popup from the old
        // one.
        Dialog before = ShadowDialog.getLatestDialog();
        button.performClick();
        // Waits for a different dialog that is also showing, so a dismissed earlier popup is never
        // read by mistake.
        run(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        Dialog popup = ShadowDialog.getLatestDialog();
        // Title and message are joined with a space and trimmed, so a popup with an empty title
        // gives just the message, for example "" and "Wrong" give "Wrong".
        String text = (((TextView) popup.findViewById(R.id.TextViewTitle)).getText() + " "
                + ((TextView) popup.findViewById(R.id.TextViewMessage)).getText()).trim();
        // Closes the popup through its left button so that the next check starts with no popup
        // open.
        popup.findViewById(R.id.ButtonLeft).performClick();
        return text;
    }

    private String string(int id) {
        // Reads strings from the library's resources through the activity, so expected texts
        // follow the device language used by the test.
        return activity.getString(id);
    }

    @Test
    public void registerChecksItsFieldsThenCreatesTheAccount() {
        // A signed-out app shows the init badge, which opens the register screen.
        RegisterFragment2 register = openFromBadge(APMBadgeInit.class, RegisterFragment2.class);

        // Each save tap reports only the first failing check, in this order: first name, e-mail,
        // password, then the CGU box; the fields are filled one at a time to reach each message in
        // turn.
        assertEquals(string(R.string.APMWrongFirstName), tapForMessage(register, R.id.TextViewSave));
        type(register, R.id.EditTextFirstname, "Jeanne");
        type(register, R.id.EditTextEmail, "jeanne@example");
        assertEquals(string(R.string.APMWrongEmail), tapForMessage(register, R.id.TextViewSave));
        type(register, R.id.EditTextEmail, "jeanne@example.com");
        type(register, R.id.EditTextPassword, "abc");
        assertEquals(string(R.string.APMWrongPwd), tapForMessage(register, R.id.TextViewSave));
        type(register, R.id.EditTextPassword, "secret1");
        assertEquals(string(R.string.APMWrongCGU), tapForMessage(register, R.id.TextViewSave));

        // The CGU link opens the pages screen, whose second page must have the server's "Terms of
        // use" label.
        view(register, R.id.TextViewCGU).performClick();
        assertPages("Terms of use");
        view(top(), R.id.ImageViewBack).performClick();
        // Going back returns the same register instance, so the fields typed above are still
        // filled when the box is checked and the form is saved.
        assertEquals(register, await(RegisterFragment2.class));
        view(register, R.id.ImageViewCheckCGU).performClick();
        view(register, R.id.TextViewSave).performClick();
        // The save closes the panel once the account exists; the server's user map and the
        // controller's current user are then both checked.
        run(() -> panel() == null);
        assertTrue(TestApp.loyalty().users.containsKey("jeanne@example.com"));
        assertEquals("jeanne@example.com", APMConnectControllerImpl.sharedInstancePrivate().user.getEmail());
    }

    @Test
    public void loginChecksItsFieldsAndAForgottenPasswordIsRenewed() {
        RegisterFragment2 register = openFromBadge(APMBadgeInit.class, RegisterFragment2.class);
        view(register, R.id.LinearLayoutConnect).performClick();
        LoginFragment2 login = await(LoginFragment2.class);

        // The forgotten-password screen checks the e-mail format before it sends anything.
        view(login, R.id.LinearLayoutForgetPassword).performClick();
        ForgetPasswordFragment forgotten = await(ForgetPasswordFragment.class);
        type(forgotten, R.id.EditTextEmail, "marie@");
        assertEquals(string(R.string.APMWrongEmail), tapForMessage(forgotten, R.id.TextViewSend));
        type(forgotten, R.id.EditTextEmail, "marie@example.com");
        // The result popup joins its title and message; after it is closed the panel goes back to
        // the same login instance.
        assertEquals("A new password was sent to marie@example.com", tapForMessage(forgotten, R.id.TextViewSend));
        assertEquals(login, await(LoginFragment2.class));
        // Reads the new password from the first mail the server recorded by removing the body's
        // fixed prefix.
        String password = TestApp.loyalty().mails.get(0).get("body").getAsString().replace("Your new password: ", "");

        // Login runs its own checks in this order: e-mail format, then password, and only then
        // asks the server.
        type(login, R.id.EditTextEmail, "marie.example.com");
        assertEquals(string(R.string.APMWrongEmail), tapForMessage(login, R.id.TextViewConnect));
        type(login, R.id.EditTextEmail, "marie@example.com");
        type(login, R.id.EditTextPassword, "vin");
        assertEquals(string(R.string.APMWrongPwd), tapForMessage(login, R.id.TextViewConnect));
        type(login, R.id.EditTextPassword, "vino1234");
        // After the renewal the server rejects this password with its own message; only the mailed
        // password signs in below.
        assertEquals("Wrong e-mail or password", tapForMessage(login, R.id.TextViewConnect));
        type(login, R.id.EditTextPassword, password);
        view(login, R.id.TextViewConnect).performClick();
        run(() -> panel() == null);
        assertEquals("marie@example.com", APMConnectControllerImpl.sharedInstancePrivate().user.getEmail());
        // Both the e-mail and the connected state of the controller's shared user are checked,
        // since closing the panel alone does not show who signed in.
        assertTrue(APMConnectControllerImpl.sharedInstancePrivate().user.isConnected());
    }

    @Test
    public void myAccountShowsTheBalanceItsBarAndTheEarnsThenLogsOut() {
        // Signing in switches the badge to its info kind, which opens the account screen.
        signIn("paul@example.com", "vino1234");
        MyAccountFragment account = tapBadge(APMBadgeInfos.class, MyAccountFragment.class);

        // The balance is 455 points, and 40 of them are expected in the expiring line.
        assertEquals(String.format(string(R.string.APMBalance), "455"), ((TextView) view(account, R.id.TextViewSolde)).getText().toString());
        assertEquals(String.format(string(R.string.APMBalanceExpire), "40"), ((TextView) view(account, R.id.TextViewSoldeOut)).getText().toString());
        TextView gift1 = (TextView) view(account, R.id.TextViewGift1), gift2 = (TextView) view(account, R.id.TextViewGift2);
        int giftColor = APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getGiftColor();
        // Waits until the bar animation has started and the first two gift labels have taken the
        // gift colour; with 455 points the third label must keep a different colour.
        run(() -> view(account, R.id.Color1).getAnimation() != null && gift1.getCurrentTextColor() == giftColor && gift2.getCurrentTextColor() == giftColor);
        assertTrue(((TextView) view(account, R.id.TextViewGift3)).getCurrentTextColor() != giftColor);

        view(account, R.id.TextViewAbout).performClick();
        assertPages("Privacy");
        view(top(), R.id.ImageViewBack).performClick();
        assertEquals(account, await(MyAccountFragment.class));

        // The earns list has one row, built from today's date in dd/MM/yyyy, the 5 points and the
        // registered label.
        view(account, R.id.TextViewEarns).performClick();
        ListView earns = (ListView) view(await(EarnsFragment.class), R.id.ListViewEarns);
        run(() -> earns.getChildCount() == 1);
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()) + " - 5 " + string(R.string.APMAppsmilesRegistered),
                ((TextView) earns.getChildAt(0).findViewById(R.id.TextViewEarn)).getText().toString());
        view(top(), R.id.ImageViewBack).performClick();
        assertEquals(account, await(MyAccountFragment.class));

        Dialog before = ShadowDialog.getLatestDialog();
        // Logout first asks for confirmation in a dialog with the APMLogout3 message.
        view(account, R.id.TextViewLogout).performClick();
        run(() -> ShadowDialog.getLatestDialog() != before);
        assertEquals(string(R.string.APMLogout3), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.TextViewMessage)).getText().toString());
        // The left button confirms; the panel closes, the controller's user becomes null and the
        // badge goes back to its init kind.
        ShadowDialog.getLatestDialog().findViewById(R.id.ButtonLeft).performClick();
        run(() -> panel() == null);
        assertEquals(null, APMConnectControllerImpl.sharedInstancePrivate().user);
        run(() -> badgeContent() instanceof APMBadgeInit);
    }

    @Test
    public void usingAConvertedType3GiftHandsItToTheAppWhichMarksItsBurnUsed() {
        signIn("paul@example.com", "vino1234");
        MyAccountFragment account = tapBadge(APMBadgeInfos.class, MyAccountFragment.class);
        view(account, R.id.TextViewConvert).performClick();
        ListView rows = (ListView) view(await(GiftListFragment.class), R.id.ListViewGift);
        // The list is only used once its adapter reports all 4 gifts, which arrive after the
        // screen opens.
        run(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);
        rows.performItemClick(null, 0, 0);
        GiftDetailFragment corkscrew = await(GiftDetailFragment.class);
        assertEquals("Corkscrew", ((TextView) view(corkscrew, R.id.TextViewGiftLabel)).getText().toString());
        // The first tap converts the gift; the button's label switching to APMUse shows the burn
        // has been created.
        view(corkscrew, R.id.TextViewConvert).performClick();
        run(() -> ((TextView) view(corkscrew, R.id.TextViewConvert)).getText().toString().equals(string(R.string.APMUse)));
        // Takes the burn object before using it; the later has("used") wait passes only if the
        // server updates this same object rather than replacing it.
        JsonObject burn = TestApp.loyalty().users.get("paul@example.com").getAsJsonArray("burns").get(0).getAsJsonObject();

        view(corkscrew, R.id.TextViewConvert).performClick();
        // Using this gift must close the panel and mark the burn used, while the host activity
        // keeps running.
        run(() -> burn.has("used") && panel() == null);
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void giftsAreListedWithTheirImagesAndConvertedIntoBurnsThatTheHistoryLists() {
        signIn("paul@example.com", "vino1234");
        MyAccountFragment account = tapBadge(APMBadgeInfos.class, MyAccountFragment.class);
        view(account, R.id.TextViewConvert).performClick();
        GiftListFragment list = await(GiftListFragment.class);
        ListView rows = (ListView) view(list, R.id.ListViewGift);
        // Waits for the 4 gifts, more than 2 rows laid out and a picture in every laid-out row,
        // since the images load after the rows.
        run(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4 && rows.getChildCount() > 2 && images(rows) == rows.getChildCount());
        assertEquals("Tasting glasses", ((TextView) rows.getChildAt(1).findViewById(R.id.TextViewGiftLabel)).getText().toString());
        assertEquals(String.format(string(R.string.APMPointsAppsMilesRegistered), "300"),
                ((TextView) rows.getChildAt(1).findViewById(R.id.TextViewGiftValue)).getText().toString());

        // Opens the second gift, whose value is 300 points.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        GiftDetailFragment detail = await(GiftDetailFragment.class);
        assertEquals("Tasting glasses", ((TextView) view(detail, R.id.TextViewGiftLabel)).getText().toString());
        assertEquals("Two crystal tasting glasses.", ((TextView) view(detail, R.id.TextViewGiftDescription)).getText().toString());
        view(detail, R.id.TextViewConvert).performClick();
        run(() -> ((TextView) view(detail, R.id.TextViewConvert)).getText().toString().equals(string(R.string.APMUse)));
        // Converting costs the gift's value: the balance of 455 minus 300 leaves 155.
        assertEquals(155, TestApp.loyalty().balance("paul@example.com"));
        assertEquals(View.VISIBLE, view(detail, R.id.LinearLayoutGiftActions).getVisibility());
        // The first burn recorded on the account holds the code that each sharing action must
        // carry.
        JsonObject burn = TestApp.loyalty().users.get("paul@example.com").getAsJsonArray("burns").get(0).getAsJsonObject();
        String code = burn.get("code").getAsString();

        ShadowActivity shadow = Shadows.shadowOf(activity);
        // Mail sharing starts an ACTION_SEND intent of type text/html whose text contains the burn
        // code; each getNextStartedActivity takes that intent off the queue, so each peek waits
        // for the next one.
        view(detail, R.id.LinearLayoutMail).performClick();
        run(() -> shadow.peekNextStartedActivity() != null);
        Intent mail = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/html", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT), mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(code));
        // SMS sharing targets the platform messaging package and puts the code in sms_body.
        view(detail, R.id.LinearLayoutSms).performClick();
        run(() -> shadow.peekNextStartedActivity() != null);
        Intent sms = shadow.getNextStartedActivity();
        assertEquals("com.android.mms", sms.getPackage());
        assertTrue(sms.getStringExtra("sms_body").contains(code));
        // A resolver entry is registered for the voucher URL with this code, so the third tap on
        // the convert button has an activity to open that URL and the started intent's data can be
        // compared.
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("http://shop.example/voucher?code=" + code));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        Shadows.shadowOf(activity.getPackageManager()).addResolveInfoForIntent(browse, browser);
        view(detail, R.id.TextViewConvert).performClick();
        assertEquals(browse.getData(), shadow.getNextStartedActivity().getData());

        view(detail, R.id.ImageViewBack).performClick();
        assertEquals(list, await(GiftListFragment.class));
        // The panel header shows the lowered balance as soon as the list is back on top.
        assertEquals("155", ((TextView) panel().getView().findViewById(R.id.TextViewBalance)).getText().toString());
        rows.performItemClick(null, 3, 3);
        GiftDetailFragment voucher = await(GiftDetailFragment.class);
        // Converting the fourth gift shows a barcode block whose code is the second burn recorded
        // on the account, and the button's label switches to APMShow.
        view(voucher, R.id.TextViewConvert).performClick();
        run(() -> view(voucher, R.id.LinearLayoutBarcode).getVisibility() == View.VISIBLE);
        String voucherCode = TestApp.loyalty().users.get("paul@example.com").getAsJsonArray("burns").get(1).getAsJsonObject().get("code").getAsString();
        assertEquals(voucherCode, ((TextView) view(voucher, R.id.TextViewCodeBarcode)).getText().toString());
        assertEquals(string(R.string.APMShow), ((TextView) view(voucher, R.id.TextViewConvert)).getText().toString());
        // Tapping show opens the barcode screen with the same code and a barcode image.
        view(voucher, R.id.TextViewConvert).performClick();
        BarcodeFragment barcode = await(BarcodeFragment.class);
        assertEquals(voucherCode, ((TextView) view(barcode, R.id.TextViewCodeBarcode)).getText().toString());
        assertNotNull(((ImageView) view(barcode, R.id.ImageViewBarcode)).getDrawable());

        // The account row in the panel header leads back to the account screen, whose burns link
        // opens the history.
        panel().getView().findViewById(R.id.RelativeLayoutAccount).performClick();
        view(await(MyAccountFragment.class), R.id.TextViewBurns).performClick();
        ListView burns = (ListView) view(await(BurnsListFragment.class), R.id.ListViewBurns);
        // The history lists both burns, the voucher in the second row with today's date in
        // dd/MM/yyyy.
        run(() -> burns.getChildCount() == 2);
        assertEquals("Shop voucher", ((TextView) burns.getChildAt(1).findViewById(R.id.TextViewGiftLabel)).getText().toString());
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()),
                ((TextView) burns.getChildAt(1).findViewById(R.id.TextViewGiftDate)).getText().toString());
        // A burn opened from the history shows the APMLastGifts2 title and its code, with the
        // sharing actions hidden.
        burns.performItemClick(burns.getChildAt(1), 1, 1);
        GiftDetailFragment burnt = await(GiftDetailFragment.class);
        assertEquals(string(R.string.APMLastGifts2), ((TextView) view(burnt, R.id.TextViewTitle)).getText().toString());
        assertEquals(voucherCode, ((TextView) view(burnt, R.id.TextViewCodeBarcode)).getText().toString());
        assertEquals(View.GONE, view(burnt, R.id.LinearLayoutGiftActions).getVisibility());
    }

    /** How many rows of the list show their picture. */
    private static int images(ListView rows) {
        int count = 0;
        // Counts only the rows laid out now, not every adapter item, so the caller compares the
        // count with getChildCount().
        for (int i = 0; i < rows.getChildCount(); i++) {
            count += ((ImageView) rows.getChildAt(i).findViewById(R.id.ImageViewGiftLogo)).getDrawable() != null ? 1 : 0;
        }
        return count;
    }

    @Test
    public void theAccountIsEditedAndThePasswordChangedWithTheirChecks() {
        signIn("paul@example.com", "vino1234");
        MyAccountFragment account = tapBadge(APMBadgeInfos.class, MyAccountFragment.class);
        view(account, R.id.TextViewEditAccount).performClick();
        EditAccountFragment edit = await(EditAccountFragment.class);
        // The profile fields fill in after the screen opens, so the test waits for the city before
        // reading the other fields.
        run(() -> ((TextView) view(edit, R.id.EditTextCity)).getText().toString().equals("Lyon"));
        assertEquals("paul@example.com", ((TextView) view(edit, R.id.EditTextEmail)).getText().toString());
        assertEquals("03/11/1979", ((TextView) view(edit, R.id.TextViewBirthday)).getText().toString());

        // An emptied first name is rejected before anything is sent.
        type(edit, R.id.EditTextFirstname, "");
        assertEquals(string(R.string.APMWrongFirstName), tapForMessage(edit, R.id.TextViewSave));
        type(edit, R.id.EditTextFirstname, "Paulo");
        type(edit, R.id.EditTextCity, "Nantes");
        // Selects the gender view; the server later stores the value "2" for it.
        view(edit, R.id.TextViewM).performClick();
        view(edit, R.id.TextViewBirthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month numbers are zero based here, so (1980, 0, 5) is 5 January 1980, which the field
        // shows as 05/01/1980.
        picker.updateDate(1980, 0, 5);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        run(() -> ((TextView) view(edit, R.id.TextViewBirthday)).getText().toString().equals("05/01/1980"));
        // A successful save goes back to the account screen and shows the APMInfosSaved toast
        // instead of a popup.
        view(edit, R.id.TextViewSave).performClick();
        assertEquals(account, await(MyAccountFragment.class));
        assertEquals(string(R.string.APMInfosSaved), ShadowToast.getTextOfLatestToast());
        JsonObject paul = TestApp.loyalty().users.get("paul@example.com");
        // This reads the object fetched before the save, so it passes only if the server updates
        // the record in place.
        assertEquals("Paulo Nantes 2 05/01/1980", paul.get("firstName").getAsString() + " " + paul.get("town").getAsString() + " "
                + paul.get("gender").getAsString() + " " + paul.get("birthdate").getAsString());

        view(account, R.id.TextViewEditPassword).performClick();
        ChangePasswordFragment password = await(ChangePasswordFragment.class);
        type(password, R.id.EditTextOldPassword, "vino1234");
        // A short new password and two entries that differ both give the same APMWrongPwd message.
        type(password, R.id.EditTextPassword1, "abc");
        type(password, R.id.EditTextPassword2, "abc");
        assertEquals(string(R.string.APMWrongPwd), tapForMessage(password, R.id.TextViewSave));
        type(password, R.id.EditTextPassword1, "grenache");
        type(password, R.id.EditTextPassword2, "syrah123");
        assertEquals(string(R.string.APMWrongPwd), tapForMessage(password, R.id.TextViewSave));
        type(password, R.id.EditTextPassword2, "grenache");
        assertEquals(string(R.string.APMPasswordSaved), tapForMessage(password, R.id.TextViewSave));
        assertEquals(account, await(MyAccountFragment.class));
        // The stored password is read from the object fetched before the change.
        assertEquals("grenache", paul.get("password").getAsString());
    }

    @Test
    public void thePointsToWinScreenShowsTheNextGenerosityAndTheGiftItReaches() {
        signIn("marie@example.com", "vino1234");
        // With this account the badge shows its other kind, which opens the points-to-win screen.
        GenerosityFragment won = tapBadge(APMBadgeOtherWin.class, GenerosityFragment.class);

        // The greeting is the user's first name with a trailing comma.
        assertEquals("Marie,", ((TextView) view(won, R.id.TextViewUser)).getText().toString());
        // The next action is worth 10 points, shown with its text and the progress bar.
        assertEquals(String.format(string(R.string.APMPointsAppsMilesSup), "10"), ((TextView) view(won, R.id.TextViewPoints)).getText().toString());
        assertEquals("Run an advanced search and earn 10 points", ((TextView) view(won, R.id.TextViewAction)).getText().toString());
        assertEquals(View.VISIBLE, view(won, R.id.RelativeLayoutProgressBarAppsmiles).getVisibility());
        int reached = APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigBorderColor();
        // Waits for the gift label to take the big border colour, which marks the gift that these
        // points reach.
        run(() -> ((TextView) view(won, R.id.TextViewGift)).getCurrentTextColor() == reached);
    }

    @Test
    public void anAdminSetsAGenerosityWithItsChecksRemovesItAndLogsOut() {
        // An admin account switches the badge to its admin kind, which opens the generosity
        // manager.
        signIn("admin@example.com", "admin1234");
        ManageGenerosityFragment manage = tapBadge(APMBadgeAdmin.class, ManageGenerosityFragment.class);
        ListView rows = (ListView) view(manage, R.id.ListViewGenerosity);
        // The frequencies list must be loaded as well as the 4 rows, because the frequency picker
        // used below is built from it.
        run(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4 && !manage.frequencies.isEmpty());
        // Looks the row up by tag, since the row's position depends on the order the server
        // returns.
        int row = row(rows, "list_wine_advanced_search");
        rows.performItemClick(null, row, row);
        GenerosityEditFragment edit = await(GenerosityEditFragment.class);
        // The action label comes from the app's own resources, not from the library's, hence the
        // fully qualified R.
        assertEquals(activity.getString(biz.solvalor.winewoo.R.string.apm_list_wine_advanced_search),
                ((TextView) view(edit, R.id.TextViewGenerosityAction)).getText().toString());
        // A generosity that is not set yet has no remove button, and saving it empty gives
        // APMErrorMessage.
        assertEquals(View.GONE, view(edit, R.id.TextViewRemove).getVisibility());
        assertEquals(string(R.string.APMErrorMessage), tapForMessage(edit, R.id.TextViewSave));

        pick(edit, R.id.TextViewValue, "20");
        pick(edit, R.id.TextViewFrequency, "Once a day");
        // A non-numeric ceiling is rejected with the same error message; "60" is accepted.
        type(edit, R.id.EditTextCeiling, "sixty");
        assertEquals(string(R.string.APMErrorMessage), tapForMessage(edit, R.id.TextViewSave));
        type(edit, R.id.EditTextCeiling, "60");
        assertEquals("list_wine_advanced_search " + string(R.string.APMGenerositySaved), tapForMessage(edit, R.id.TextViewSave));
        assertEquals(manage, await(ManageGenerosityFragment.class));
        // The server keys generosities by activity class and tag; the saved record holds 20,
        // frequency code 2 for "Once a day", and ceiling 60.
        JsonObject saved = TestApp.loyalty().generosity("MainActivity_", "list_wine_advanced_search#$#list_wine_advanced_search");
        assertEquals("MainActivity_ 20 2 60", saved.get("classID").getAsString() + " " + saved.get("generosityValue").getAsString() + " "
                + saved.get("generosityFrequence").getAsString() + " " + saved.get("generosityPlafond").getAsString());
        ListView shown = (ListView) view(manage, R.id.ListViewGenerosity);
        run(() -> shown.getChildCount() > 0);
        // The row text is built by calling the adapter at the row's position, because a laid-out
        // child's index may differ from its adapter position.
        assertEquals(String.format(string(R.string.APMPointsAppsMiles), "20") + " - Once a day", ((TextView) shown.getAdapter()
                .getView(row, null, shown).findViewById(R.id.TextViewGenerosityValueFrenquency)).getText().toString());

        shown.performItemClick(null, row, row);
        GenerosityEditFragment again = await(GenerosityEditFragment.class);
        Dialog before = ShadowDialog.getLatestDialog();
        // Removing asks for confirmation; the confirmation's left button leads to a result popup,
        // read through the dialog overload.
        view(again, R.id.TextViewRemove).performClick();
        run(() -> ShadowDialog.getLatestDialog() != before);
        assertEquals("list_wine_advanced_search " + string(R.string.APMGenerosityRemoved), tapForMessage(ShadowDialog.getLatestDialog(), R.id.ButtonLeft));
        // After removal the server has no record for this class and tag.
        assertEquals(null, TestApp.loyalty().generosity("MainActivity_", "list_wine_advanced_search#$#list_wine_advanced_search"));

        Dialog confirm = ShadowDialog.getLatestDialog();
        // The admin panel has its own logout button in the header, which asks for the same
        // confirmation as the account screen.
        panel().getView().findViewById(R.id.ImageViewLogout).performClick();
        run(() -> ShadowDialog.getLatestDialog() != confirm);
        assertEquals(string(R.string.APMLogout3), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.TextViewMessage)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.ButtonLeft).performClick();
        run(() -> panel() == null);
        assertEquals(null, APMConnectControllerImpl.sharedInstancePrivate().user);
    }

    /** The position of the generosity row of that action. */
    private static int row(ListView rows, String action) {
        // Matches the tag prefix followed by "#", so "list_wine_advanced_search" matches a tag
        // beginning "list_wine_advanced_search#", while a different action that only shares the
        // start of the name does not.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (((APMGenerosity) rows.getAdapter().getItem(i)).getTagID().startsWith(action + "#")) {
                return i;
            }
        }
        // Fails the test when no row matches.
        throw new AssertionError("no row for " + action);
    }

    /** Taps a picker field and the item of that text in the list it shows. */
    private void pick(BaseFragment screen, int field, String item) {
        // The dialog showing before the tap is kept so the wait can tell the picker apart from an
        // earlier dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        view(screen, field).performClick();
        run(() -> ShadowDialog.getLatestDialog() != before);
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ListViewItems);
        // The items are laid out after the dialog appears, so the search waits for at least one.
        run(() -> items.getChildCount() > 0);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Only laid-out items are searched, and the first one whose text matches exactly is
            // clicked.
            if (((TextView) items.getChildAt(i)).getText().toString().equals(item)) {
                items.performItemClick(items.getChildAt(i), i, i);
                // Picking must copy the item's text into the field that opened the picker.
                assertEquals(item, ((TextView) view(screen, field)).getText().toString());
                return;
            }
        }
        // Fails the test when no laid-out item has that text.
        throw new AssertionError("no item " + item);
    }


    /** Checks the pages screen on top: the programme's page, then the server's page of that label, with their dots. */
    private void assertPages(String label) {
        AboutPagesFragment pages = await(AboutPagesFragment.class);
        TextView title = (TextView) view(pages, R.id.TextViewTitle);
        ViewPager pager = (ViewPager) view(pages, R.id.ViewPagerWeb);
        // The first page carries the panel's about title; the dots container has 2 children, one
        // for each page.
        assertEquals(string(R.string.APMAboutAppsmiles), title.getText().toString());
        assertEquals(2, ((ViewGroup) view(pages, R.id.LinearLayoutRound)).getChildCount());
        assertTrue(content(pager, 0).contains("earn points with the app"));
        // Moving to the second page changes the title to that page's label once the frames have
        // run.
        pager.setCurrentItem(1);
        TestApp.frames(500);
        assertEquals(label, title.getText().toString());
        // The second page's HTML must have the label as its heading.
        assertTrue(content(pager, 1).contains("<h1>" + label + "</h1>"));
    }

    /** The HTML the pager's web view at that page shows. */
    private static String content(ViewPager pager, int page) {
        // Takes the fragment the adapter gives for that page and treats its root view as the
        // WebView.
        WebView web = (WebView) ((Fragment) pager.getAdapter().instantiateItem(pager, page)).getView();
        // Reads the data last given to loadDataWithBaseURL, which is the HTML the page was loaded
        // with.
        return Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data;
    }
}
