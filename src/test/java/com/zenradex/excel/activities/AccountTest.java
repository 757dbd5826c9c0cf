/*
 * Drives the account screens end to end against the stub course server. Each test starts from a
 * wiped server and app, reaches the login page through the course screen and the drawer menu, then
 * fills fields, taps and waits for the screen in front to change. The helpers chain into one path:
 * toCourse opens a module page, openMenu draws frames until the drawer is open, toLogin taps the
 * menu's sign-in entry, and submitLogin and signIn fill and send the form. Assertions then check
 * both what the screen shows and what the server recorded or stores.
 */
package com.zenradex.excel.activities;

import static com.zenradex.excel.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ListView;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.R;
import com.zenradex.excel.utils.SaveUtils;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CourseServer;

/** Account jobs and the drawer menu, started from the course screen as a guest. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private CourseServer server;

    @Before
    public void setUp() throws Exception {
        // freshStart resets the server, clears saved entries and preferences and closes the app,
        // so no test starts with another test's login, screens or queued requests.
        server = freshStart();
    }

    /** Launches the app and opens the first group's module page. */
    private ModulePageActivity toCourse() {
        // openCourse answers the launch popup and returns the group screen; tapping its group view
        // leads to the module page, which waitForActivity returns once it is in front.
        tap(openCourse().findViewById(R.id.group));
        return waitForActivity(ModulePageActivity.class);
    }

    /** Opens the drawer with the app bar's menu button; the drawer slides open as frames are drawn. */
    private ListView openMenu(Activity activity) {
        tap(activity.findViewById(R.id.menu_button));
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer slides open only as it is drawn, so every check draws the whole window into
        // an off-screen 480 by 800 bitmap; isDrawerOpen turns true once the slide has finished.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        waitFor("the menu", () -> {
            activity.getWindow().getDecorView().draw(canvas);
            return drawer.isDrawerOpen(Gravity.LEFT);
        });
        return activity.findViewById(R.id.menu_list);
    }

    private LoginPageActivity toLogin() {
        // The first menu row holds the account controls: its sign_in button is tapped here, and
        // the same row's sign_out button is used after a sign-in.
        tap(openMenu(toCourse()).getChildAt(0).findViewById(R.id.sign_in));
        return waitForActivity(LoginPageActivity.class);
    }

    private void fill(int id, String text) {
        ((EditText) current().findViewById(id)).setText(text);
    }

    private void waitForText(String text) {
        // texts() collects only shown TextViews, so the wait ends once the text is visible, not
        // when it is merely set on a hidden view.
        waitFor(text, () -> texts().contains(text));
    }

    /** Fills the sign-in form on the login page and submits it. */
    private LoginPageActivity submitLogin(String email, String password) {
        LoginPageActivity login = toLogin();
        fill(R.id.login_email, email);
        fill(R.id.login_password, password);
        tap(login.findViewById(R.id.login_button));
        // The login page is returned without waiting, so each caller chooses what to wait for: a
        // new screen, an error text or another activity.
        return login;
    }

    private ModulePageActivity signIn(String email, String password) {
        submitLogin(email, password);
        // Success is seen only as the login page leaving the front; the cast then expects the
        // module page the login was opened from to be in front again.
        waitFor("signed in", () -> !(current() instanceof LoginPageActivity));
        return (ModulePageActivity) current();
    }

    @Test
    public void signInShowsTheUserAndProgress() {
        ModulePageActivity page = signIn("anna@example.com", "anna1234");
        openMenu(page);
        // The drawer header must show the name and point total the server holds for the signed-in
        // account.
        assertTrue(texts().contains("Anna Berg"));
        assertTrue(texts().contains("140 points"));
    }

    @Test
    public void wrongPasswordShowsWrongCredentials() {
        // The password differs from the right one only by one extra digit, so the near match must
        // still be refused and the app must stay logged out.
        LoginPageActivity login = submitLogin("anna@example.com", "anna12345");
        waitForText(login.getString(R.string.wrong_credentials));
        assertFalse(AppManager.getInstance().getIsLoggedIn());
    }

    @Test
    public void notActivatedOpensActivate() {
        // This account exists but is not activated, so instead of signing in the app shows the
        // activation screen, whose sign-in button leads back to the login page.
        submitLogin("dan@example.com", "dan12345");
        tap(waitForActivity(ActivateActivity.class).findViewById(R.id.activate_sign_in));
        waitForActivity(LoginPageActivity.class);
    }

    @Test
    public void signUpSignsTheNewAccountIn() throws Exception {
        LoginPageActivity login = toLogin();
        fill(R.id.sign_up_name, "Eva Lund");
        fill(R.id.sign_up_email, "eva@example.com");
        fill(R.id.sign_up_password, "eva12345");
        tap(login.findViewById(R.id.sign_up_button));
        waitFor("signed up", () -> !(current() instanceof LoginPageActivity));
        // The server's stored password must equal CourseServer.sha1 of the UTF-8 bytes typed into
        // the form, and the app's current user must carry the name given at sign-up.
        assertEquals(CourseServer.sha1("eva12345".getBytes("UTF-8")), server.account("eva@example.com").password);
        assertEquals("Eva Lund", AppManager.getInstance().getCurrentUser().getName());
    }

    @Test
    public void forgotPasswordSendsTheMail() {
        LoginPageActivity login = toLogin();
        fill(R.id.login_email, "ben@example.com");
        tap(login.findViewById(R.id.forgot_password_button));
        waitForText(login.getString(R.string.login_mail_sent));
        // The server records each ForgotPassword request body; the first one must carry the
        // address typed in the login email field.
        assertEquals("ben@example.com", server.recorded("ForgotPassword").get(0).optString("email"));
    }

    @Test
    public void twitterSignInCreatesTheLinkedAccount() {
        // No field is filled, yet the sign-in must end with Tom Reed as the app's user and a
        // server account for his address that lists twitter among its services.
        tap(toLogin().findViewById(R.id.twitter_button));
        waitFor("signed in", () -> !(current() instanceof LoginPageActivity));
        assertEquals("Tom Reed", AppManager.getInstance().getCurrentUser().getName());
        assertTrue(server.account("tom@example.com").services.contains("twitter"));
    }

    @Test
    public void signOutReturnsToGuestAndForgetsThePhoto() {
        ModulePageActivity page = signIn("anna@example.com", "anna1234");
        File photo = new File(page.getFilesDir(), "avatar.png");
        // The avatar is written to the app's files directory some time after sign-in, so waiting
        // for it first makes the later check that sign-out deletes it meaningful.
        waitFor("her photo", photo::exists);
        tap(openMenu(page).getChildAt(0).findViewById(R.id.sign_out));
        // The splash loads the course again, as a guest.
        tapPopupButton(0);
        waitForActivity(GroupActivity.class);
        assertFalse(AppManager.getInstance().getIsLoggedIn());
        assertFalse(SaveUtils.getBoolean("isLogin"));
        // After sign-out no device the server knows may still have a user.
        assertTrue(server.devices.values().stream().allMatch(d -> d.user == null));
        assertFalse(photo.exists());
    }

    @Test
    public void menuItemOpensItsScreen() {
        ListView menu = openMenu(toCourse());
        // performItemClick at position 4 acts as a tap on the fifth menu row, which opens the
        // glossary; in the glossary's menu position 1 leads back to the group screen.
        menu.performItemClick(menu.getChildAt(4), 4, 4);
        menu = openMenu(waitForActivity(GlossaryPageActivity.class));
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        waitForActivity(GroupActivity.class);
        // The group screen must show "2 modules" exactly three times, once per group with two
        // modules.
        assertEquals(3, java.util.Collections.frequency(texts(), "2 modules"));
    }

    @Test
    public void fieldsAreCheckedBeforeSending() {
        LoginPageActivity login = toLogin();
        // Sending with both fields empty is refused on the device with the required_fields
        // message; positive_button closes that message before each next attempt.
        tap(login.findViewById(R.id.login_button));
        assertTrue(texts().contains(login.getString(R.string.required_fields)));
        tap(login.findViewById(R.id.positive_button));
        // An address without a top-level part is refused as invalid, and then a five-character
        // password fails the length check, each before anything is sent.
        fill(R.id.login_email, "anna@example");
        fill(R.id.login_password, "anna1234");
        tap(login.findViewById(R.id.login_button));
        assertTrue(texts().contains(login.getString(R.string.invalid_email)));
        tap(login.findViewById(R.id.positive_button));
        fill(R.id.login_email, "anna@example.com");
        fill(R.id.login_password, "anna1");
        tap(login.findViewById(R.id.login_button));
        assertTrue(texts().contains(login.getString(R.string.incorrect_password_length)));
        tap(login.findViewById(R.id.positive_button));
        // Sign-up without a name must also stop at the required_fields message.
        fill(R.id.sign_up_email, "eva@example.com");
        fill(R.id.sign_up_password, "eva12345");
        tap(login.findViewById(R.id.sign_up_button));
        assertTrue(texts().contains(login.getString(R.string.required_fields)));
        // One pump lets any queued answer or started activity through, so the last checks prove
        // the login page stayed in front and no account reached the server.
        pump();
        assertSame(login, current());
        assertNull(server.account("eva@example.com"));
    }
}
