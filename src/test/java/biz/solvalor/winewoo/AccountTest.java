/*
 * Drives the app's account screens as a user would and then checks both the views and the stub
 * server's records. The helpers chain into one path: openLogin starts the app, picks the account
 * row in the side menu and taps the gate's button, and signIn fills the e-mail form there and
 * waits until registered sees a signed-in token. ListsTest reuses openFromMenu, tap, signIn and
 * ann, so their passwords and view ids must stay in step with it. Each tap or menu pick is
 * followed by TestApp.settle before any view is read.
 */
package biz.solvalor.winewoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import biz.solvalor.winewoo.fragments.AccountFragment;
import biz.solvalor.winewoo.fragments.LoginFragment;
import biz.solvalor.winewoo.fragments.SignInFragment;
import biz.solvalor.winewoo.models.Module;
import biz.solvalor.winewoo.models.Token;
import biz.solvalor.winewoo.rest.TokenProvider_;
import stubs.ApiServer;

/** The account jobs: sign-in gate, Facebook, e-mail sign-in and sign-up, profile, avatar, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** Taps the side-menu row of the module, as a user does. */
    static void openFromMenu(MainActivity_ activity, Module.ModuleType type) {
        // Matches the row by the module type of each adapter item, not by its view, and then
        // clicks the child view at that position. A type with no row fails the test instead of
        // doing nothing.
        ListView menu = (ListView) activity.findViewById(R.id.menu_list_view);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((Module) menu.getAdapter().getItem(i)).getType() == type) {
                menu.performItemClick(menu.getChildAt(i), i, menu.getAdapter().getItemId(i));
                TestApp.settle();
                return;
            }
        }
        throw new AssertionError("no menu row " + type);
    }

    /** A user's tap: refused on a view that is hidden or disabled. */
    static void tap(MainActivity_ activity, int id) {
        // checkedPerformClick throws instead of clicking when the view is not visible or not
        // enabled. So every tap through this helper also asserts that the control is usable, which
        // the form tests depend on.
        shadowOf(activity.findViewById(id)).checkedPerformClick();
        TestApp.settle();
    }

    /**
     * Sets the text directly, with no key events. Text watchers on the field still run, and the
     * form tests read the submit button's enabled state right after each call.
     */
    static void type(MainActivity_ activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(MainActivity_ activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A token alone is not enough: its user's status must equal ApiServer.AUTHENTICATED. So the
     * token held after logout, which is not null, still counts as not registered.
     */
    static boolean registered(MainActivity_ activity) {
        Token token = TokenProvider_.getInstance_(activity).getToken();
        return token != null && ApiServer.AUTHENTICATED.equals(token.getWinewoo_user().getStatus());
    }

    /** Starts the app, opens Account from the menu, then its login screen from the pager's button. */
    static MainActivity_ openLogin() {
        // The screen behind authenticated_btn is the LoginFragment, as
        // accountShowsTheOnboardingPagerAndItsLoginButton checks.
        MainActivity_ activity = TestApp.start().get();
        openFromMenu(activity, Module.ModuleType.ACCOUNT);
        tap(activity, R.id.authenticated_btn);
        return activity;
    }

    /** Signs in by e-mail from the login screen and comes back to the screen that asked for it. */
    static MainActivity_ signIn(MainActivity_ activity, String email, String password) {
        // Opens the form holding register_mail and register_password; the sign-up test taps
        // registerSignUpFacebookButton instead, for the form that also has a confirmation field.
        tap(activity, R.id.registerSignInFacebookButton);
        type(activity, R.id.register_mail, email);
        type(activity, R.id.register_password, password);
        tap(activity, R.id.register_validate_button);
        // Sign-in is not taken as finished after the tap: the helper passes the registered check
        // to TestApp.waitFor, then settles once more before callers read the screen.
        TestApp.waitFor(() -> registered(activity));
        TestApp.settle();
        return activity;
    }

    static ApiServer.User ann() {
        // The password secret1 is repeated as a literal by the sign-in calls here and by
        // ListsTest.openSignedIn, so all of them must change together.
        return TestApp.api().addUser("ann@example.com", "secret1", "ann");
    }

    @Test
    public void accountShowsTheOnboardingPagerAndItsLoginButton() {
        MainActivity_ activity = TestApp.start().get();
        openFromMenu(activity, Module.ModuleType.ACCOUNT);

        // Before sign-in, the account module shows the gate view, whose pager has six pages.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.authenticated_view).getVisibility());
        assertEquals(6, ((ViewPager) activity.findViewById(R.id.authenticated_pager)).getAdapter().getCount());
        tap(activity, R.id.authenticated_btn);
        assertTrue(activity.getCurrentFragment() instanceof LoginFragment);
    }

    @Test
    public void facebookLoginSignsUpAndShowsTheAccount() {
        MainActivity_ activity = openLogin();
        // No credentials are typed for this login; the test expects a new user named Test User on
        // the account screen and the gate view gone.
        tap(activity, R.id.facebookAuthButton);
        TestApp.waitFor(() -> registered(activity));
        TestApp.settle();

        assertTrue(activity.getCurrentFragment() instanceof AccountFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.authenticated_view).getVisibility());
        assertEquals("Test User", text(activity, R.id.account_name));
    }

    @Test
    public void emailSignInShowsTheAccount() {
        ApiServer.User ann = ann();
        MainActivity_ activity = signIn(openLogin(), ann.email, "secret1");

        assertTrue(activity.getCurrentFragment() instanceof AccountFragment);
        assertEquals("ann", text(activity, R.id.account_name));
    }

    @Test
    public void emailSignUpShowsTheAccount() {
        MainActivity_ activity = openLogin();
        // No name is typed here, and the test expects bob, the part of the address before the at
        // sign.
        tap(activity, R.id.registerSignUpFacebookButton);
        type(activity, R.id.register_mail, "bob@example.com");
        type(activity, R.id.register_password, "secret1");
        type(activity, R.id.register_password_confirmation, "secret1");
        tap(activity, R.id.register_validate_button);
        TestApp.waitFor(() -> registered(activity));
        TestApp.settle();

        assertTrue(activity.getCurrentFragment() instanceof AccountFragment);
        assertEquals("bob", text(activity, R.id.account_name));
    }

    @Test
    public void formMistakesKeepTheButtonDisabledAndAServerRefusalShowsTheAlert() {
        MainActivity_ activity = openLogin();
        tap(activity, R.id.registerSignInFacebookButton);
        View submit = activity.findViewById(R.id.register_validate_button);
        EditText mail = (EditText) activity.findViewById(R.id.register_mail);
        type(activity, R.id.register_password, "secret1");
        // The password is set first so that each assertion tests one rule: an empty address, then
        // one with no dot after the at sign (which also sets the field's error text), then a
        // five-character password.
        assertFalse("empty e-mail", submit.isEnabled());
        type(activity, R.id.register_mail, "ann@example");
        assertFalse("bad e-mail", submit.isEnabled());
        assertEquals(activity.getString(R.string.register_mail_incorrect), mail.getError().toString());
        type(activity, R.id.register_mail, "nobody@example.com");
        type(activity, R.id.register_password, "12345");
        assertFalse("short password", submit.isEnabled());

        // Six characters enable the button where five did not, and the tap goes out with an
        // address this test never added. The test expects the sign-in error alert while the
        // sign-in screen stays on top.
        type(activity, R.id.register_password, "123456");
        tap(activity, R.id.register_validate_button);
        assertEquals(activity.getString(R.string.signin_error_title), alertTitle());
        assertTrue(activity.getCurrentFragment() instanceof SignInFragment);
    }

    @Test
    public void signUpNeedsALongEnoughConfirmationAndAServerRefusalShowsTheAlert() {
        MainActivity_ activity = openLogin();
        tap(activity, R.id.registerSignUpFacebookButton);
        type(activity, R.id.register_mail, "carl@example.com");
        type(activity, R.id.register_password, "secret1");
        // A five-character confirmation keeps the button disabled even though the password itself
        // is long enough.
        type(activity, R.id.register_password_confirmation, "secre");
        assertFalse(activity.findViewById(R.id.register_validate_button).isEnabled());

        // secret2 is long enough but differs from secret1. The button enables, so the tap goes
        // through, and the test expects the sign-up error alert and no registered token.
        type(activity, R.id.register_password_confirmation, "secret2");
        tap(activity, R.id.register_validate_button);
        assertEquals(activity.getString(R.string.signup_error_title), alertTitle());
        assertFalse(registered(activity));
    }

    static String alertTitle() {
        // Waits until any dialog exists, then reads the latest one as a MaterialDialog; a dialog
        // of another type shown last would make the cast throw.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString();
    }

    @Test
    public void accountShowsTheUsersCounters() {
        ApiServer.User ann = ann();
        // Counters count entries, not quantities: one favourite, and two cellar entries whose
        // quantities 3 and 1 add up to 4, so the expected numbers are 1 and 2. With no notes
        // added, the third is 0.
        ListsTest.addEntry(TestApp.api().favorites, ann, "W1", "V101", "quantity", 0);
        ListsTest.addEntry(TestApp.api().cellar, ann, "W1", "V101", "quantity", 3);
        ListsTest.addEntry(TestApp.api().cellar, ann, "W4", "V401", "quantity", 1);
        MainActivity_ activity = signIn(openLogin(), ann.email, "secret1");

        assertEquals("1 " + activity.getString(R.string.icon_menu_favorites), text(activity, R.id.account_favorites));
        assertEquals("2 " + activity.getString(R.string.icon_menu_cellar), text(activity, R.id.account_cellar));
        assertEquals("0 " + activity.getString(R.string.icon_note), text(activity, R.id.account_notes));
    }

    @Test
    public void aPictureFromTheGalleryIsUploadedResized() throws Exception {
        ApiServer.User ann = ann();
        MainActivity_ activity = signIn(openLogin(), ann.email, "secret1");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // Writes a 400 by 300 PNG to the app cache, to be returned later as the picker's result.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", picture);

        tap(activity, R.id.account_avatar);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The avatar tap must start an ACTION_PICK for a result, which the test answers directly
        // with the file's URI.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TestApp.waitFor(() -> ann.avatar != null);
        TestApp.settle();

        // The stored upload is decoded and expected at 200 by 150, half of each side, so the 4:3
        // shape is kept.
        BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(ann.avatar));
        assertEquals(200, uploaded.getWidth());
        assertEquals(150, uploaded.getHeight());
    }

    @Test
    public void logoutRevokesAndTakesAGuestToken() {
        ApiServer.User ann = ann();
        MainActivity_ activity = signIn(openLogin(), ann.email, "secret1");
        // The access token is read before logout so that the test can later check the server no
        // longer holds it.
        String access = TokenProvider_.getInstance_(activity).getToken().getAccess_token();

        tap(activity, R.id.account_logout);
        // Both conditions are required: a state with no token at all would also be not registered,
        // so the test also asks for a non-null token, one held by a user who is not registered.
        TestApp.waitFor(() -> !registered(activity) && TokenProvider_.getInstance_(activity).getToken() != null);
        TestApp.settle();

        assertFalse(TestApp.api().accessTokens.containsKey(access));
        // The new token belongs to a user id other than the signed-out user's.
        assertNotEquals(ann.id, TokenProvider_.getInstance_(activity).getToken().getWinewoo_user().getId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.authenticated_view).getVisibility());
    }
}
