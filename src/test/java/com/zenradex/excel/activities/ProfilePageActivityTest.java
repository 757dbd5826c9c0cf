/*
 * Robolectric tests of the profile and the screens around it. They cover showing the account,
 * editing name, password and e-mail with their field and server checks, avatar upload,
 * disconnecting a linked service and resetting progress. They also cover the achievements list and
 * badges, achievement popups and the achievement sound. Most tests store a saved sign-in with
 * launchSignedIn before the course opens, then use openProfile, which waits until the account name
 * shows because the profile fills in after it loads. After each action, the course server's
 * account and progress records (server.account, server.progressOf) are checked to see what reached
 * the server. The static flags ProfilePageActivity.isResetProgress and
 * AchievementsActivity.isFromPopup, and the CountingSoundPool counters, are shared state the tests
 * read.
 */
package com.zenradex.excel.activities;

import static com.zenradex.excel.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.R;
import com.zenradex.excel.adapters.MenuAdapter;
import com.zenradex.excel.adapters.ProfileAchievementsAdapter;
import com.zenradex.excel.authentication.XAuth;
import com.zenradex.excel.models.Achievements;
import com.zenradex.excel.models.MenuItem;
import com.zenradex.excel.models.PopupAchievement;
import com.zenradex.excel.shadows.CountingSoundPool;
import com.zenradex.excel.utils.PopupAchievementsUtils;
import com.zenradex.excel.utils.SaveUtils;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.CourseServer;
import stubserver.TestLogin;

@RunWith(RobolectricTestRunner.class)
public class ProfilePageActivityTest {

    /**
     * E-mail of the account most tests sign in with.
     */
    private static final String ANNA = "anna@example.com";
    private CourseServer server;

    @Before
    public void setUp() throws Exception {
        server = freshStart();
    }

    /** Starts the app as a returning user (saved sign-in) and passes the welcome popup. */
    private GroupActivity launchSignedIn(String email, String password) {
        // The sign-in must be stored before openCourse so that start-up signs in with it.
        TestLogin.remember(email, password);
        return openCourse();
    }

    /**
     * Works from any open activity; waiting for the name makes sure the profile data has arrived
     * before the caller reads it.
     */
    private static ProfilePageActivity openProfile(Activity from, String name) {
        from.startActivity(new Intent(from, ProfilePageActivity.class));
        ProfilePageActivity profile = waitForActivity(ProfilePageActivity.class);
        waitFor("the profile", () -> texts().contains(name));
        return profile;
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void closeDialog() {
        // Taps the positive button of the dialog on the current screen to close it.
        tap(current().findViewById(R.id.positive_button));
    }

    @Test
    public void profileShowsTheAccount() {
        ProfilePageActivity profile = openProfile(launchSignedIn(ANNA, "anna1234"), "Anna Berg");
        // Course and total points are shown separately; the grid holds the account's four
        // achievements.
        assertTrue(texts().containsAll(Arrays.asList("anna@example.com", "Course points: 140", "Total points: 160", "facebook")));
        GridView grid = profile.findViewById(R.id.profile_achievements_grid);
        assertEquals(4, grid.getAdapter().getCount());
    }

    @Test
    public void editReachesTheServerAndTheScreens() throws Exception {
        ProfilePageActivity profile = openProfile(launchSignedIn(ANNA, "anna1234"), "Anna Berg");
        tap(profile.findViewById(R.id.profile_edit));
        EditPageActivity edit = waitForActivity(EditPageActivity.class);
        ((EditText) edit.findViewById(R.id.edit_name)).setText("Anna Lind");
        ((EditText) edit.findViewById(R.id.edit_password)).setText("secret99");
        // Save sends the new name and password; the server stores the password as the hash from
        // XAuth.sha1Password, so the test compares with the same hash.
        tap(edit.findViewById(R.id.edit_save));
        waitFor("the saved dialog", () -> texts().contains(text(R.string.profile_saved)));
        assertEquals("Anna Lind", server.account(ANNA).name);
        assertEquals(XAuth.sha1Password("secret99"), server.account(ANNA).password);
        closeDialog();
        ((EditText) edit.findViewById(R.id.edit_email)).setText("anna.lind@example.com");
        // The e-mail change uses its own button and completes when the saved user JSON holds the
        // new address.
        tap(edit.findViewById(R.id.edit_change_email));
        waitFor("the saved user", () -> SaveUtils.getString("user").contains("anna.lind@example.com"));
        assertNotNull(server.account("anna.lind@example.com"));
        edit.finish();
        // Closing the edit page brings the profile back, showing the edited name and e-mail.
        waitFor("the profile with the new values", () -> texts().containsAll(Arrays.asList("Anna Lind", "anna.lind@example.com")));
        // A new start signs in with the saved, changed e-mail and password.
        AppManager.clearInstance();
        launch();
        waitForActivity(LaunchPopupActivity.class);
        assertEquals("Anna Lind", AppManager.getInstance().getCurrentUser().getName());
    }

    @Test
    public void fieldChecksAndServerFaultsShowTheirDialogs() {
        ProfilePageActivity profile = openProfile(launchSignedIn(ANNA, "anna1234"), "Anna Berg");
        tap(profile.findViewById(R.id.profile_edit));
        EditPageActivity edit = waitForActivity(EditPageActivity.class);
        EditText name = edit.findViewById(R.id.edit_name), password = edit.findViewById(R.id.edit_password),
                email = edit.findViewById(R.id.edit_email);
        // Each row is name, password or e-mail, and expected dialog. A non-null name fills the
        // name and password fields and taps save; a null name puts the second value into the
        // e-mail field and taps change e-mail. For example, a three-letter password gives
        // incorrect_password_length and an address ending in "@" gives invalid_email.
        Object[][] cases = {{"", "secret99", R.string.required_fields}, {"Anna", "abc", R.string.incorrect_password_length},
                {null, "", R.string.required_fields}, {null, "anna@", R.string.invalid_email}};
        for (Object[] c : cases) {
            if (c[0] != null) {
                name.setText((String) c[0]);
                password.setText((String) c[1]);
                tap(edit.findViewById(R.id.edit_save));
            } else {
                email.setText((String) c[1]);
                tap(edit.findViewById(R.id.edit_change_email));
            }
            // Read right after the tap without waitFor, unlike the server replies checked below.
            assertTrue(texts().contains(text((Integer) c[2])));
            closeDialog();
        }
        // ChangeEmail resends the saved password; one that no longer matches is refused.
        String saved = SaveUtils.getString("password");
        // Replaces the saved hash so the change-email request carries a password the server
        // refuses; the real one is put back right after the dialog.
        SaveUtils.saveString("password", XAuth.sha1Password("wrong"));
        email.setText("anna2@example.com");
        tap(edit.findViewById(R.id.edit_change_email));
        waitFor("wrong credentials", () -> texts().contains(text(R.string.wrong_credentials)));
        closeDialog();
        SaveUtils.saveString("password", saved);
        // The second account's address is already taken, so the server answers with
        // existing_email.
        email.setText("ben@example.com");
        tap(edit.findViewById(R.id.edit_change_email));
        waitFor("existing e-mail", () -> texts().contains(text(R.string.existing_email)));
        // Neither refused request changed the account or created one under the new address.
        assertEquals("Anna Berg", server.account(ANNA).name);
        assertNull(server.account("anna2@example.com"));
    }

    @Test
    public void avatarUploadShowsOnProfileAndInTheMenu() throws Exception {
        ProfilePageActivity profile = openProfile(launchSignedIn("ben@example.com", "ben12345"), "Ben Cole");
        // Reads the image from a path relative to the working directory and registers it as the
        // content behind the picture URI.
        byte[] png = Files.readAllBytes(Paths.get("stubs/server/data/images/3.png"));
        Uri picture = Uri.parse("content://media/picture/3");
        shadowOf(profile.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png));
        tap(profile.findViewById(R.id.profile_change_avatar));
        // The avatar button starts an outside picker; the test takes the recorded intent from the
        // external list.
        waitFor("the picker", () -> !external.isEmpty());
        Intent pick = external.get(0);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Hands the picked URI back as the picker's result, which starts the upload.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        // The server holds exactly the bytes of the picked file.
        waitFor("the upload", () -> Arrays.equals(png, server.account("ben@example.com").avatar));
        waitFor("the avatar", () -> profile.findViewById(R.id.profile_avatar).getBackground() instanceof BitmapDrawable);
        // Builds one menu header row to check that the new avatar also shows in the menu, at 32
        // pixels wide.
        View header = new MenuAdapter(profile, Collections.singletonList(new MenuItem(null, -1, -1, false))).getView(0, null, null);
        assertEquals(32, ((BitmapDrawable) header.findViewById(R.id.avatar_layout).getBackground()).getBitmap().getWidth());
    }

    @Test
    public void disconnectRemovesTheService() {
        ProfilePageActivity profile = openProfile(launchSignedIn(ANNA, "anna1234"), "Anna Berg");
        ViewGroup services = profile.findViewById(R.id.profile_services);
        // Taps disconnect on the first linked service; the row leaves the list and the server
        // record is emptied.
        tap(services.getChildAt(0).findViewById(R.id.service_disconnect));
        waitFor("the list without the service", () -> services.getChildCount() == 0);
        assertTrue(server.account(ANNA).services.isEmpty());
    }

    @Test
    public void resetClearsProgressAndTheModuleMap() throws Exception {
        // Marks lessons 101 to 103 completed on the server before sign-in, so exactly one module
        // shows a score.
        for (int lesson : new int[]{101, 102, 103}) {
            server.progressOf(ANNA).lessons.put(lesson, new JSONObject().put("lessonID", lesson).put("score", 1)
                    .put("bestScore", 1).put("attempt", 1).put("isStarted", false).put("isCompleted", true).put("activeQuizID", 0));
        }
        tap(launchSignedIn(ANNA, "anna1234").findViewById(R.id.group));
        ModulePageActivity modules = waitForActivity(ModulePageActivity.class);
        assertEquals(1, Collections.frequency(texts(), "0/2"));
        ProfilePageActivity profile = openProfile(modules, "Anna Berg");
        tap(profile.findViewById(R.id.profile_reset));
        // Cancelling the confirm dialog must leave the server's three lesson records untouched.
        tap(profile.findViewById(R.id.negative_button));
        pump();
        assertEquals(3, server.progressOf(ANNA).lessons.size());
        // Confirming sets the static reset flag; after that the server, the in-memory progress and
        // the saved statistics are all empty.
        tap(profile.findViewById(R.id.profile_reset));
        closeDialog();
        waitFor("the reset", () -> ProfilePageActivity.isResetProgress);
        assertTrue(server.progressOf(ANNA).lessons.isEmpty());
        assertTrue(AppManager.getInstance().getProgress().getAllStatistics().isEmpty());
        assertEquals("", SaveUtils.getString("statisticJson"));
        profile.finish();
        waitForActivity(ModulePageActivity.class);
        // The flag is cleared again once the module page is back.
        assertFalse(ProfilePageActivity.isResetProgress);
        // Nothing is completed any more: both modules show a score again, and the certificate stays.
        assertEquals(2, Collections.frequency(texts(), "0/2"));
        assertTrue(texts().contains("Certificate"));
    }

    private static ListView achievementsList() {
        // Waits until all four achievements are listed before reading the checked row.
        ListView list = waitForActivity(AchievementsActivity.class).findViewById(R.id.achievements_list);
        waitFor("the achievements", () -> list.getCount() == 4);
        return list;
    }

    @Test
    public void achievementsOpenAtTheChosenBadge() {
        // Unlocks achievement 4 for the account on the server.
        server.progressOf(ANNA).achievements.add(4);
        ProfilePageActivity profile = openProfile(launchSignedIn(ANNA, "anna1234"), "Anna Berg");
        // A tapped achievement popup opens the screen at its achievement.
        PopupAchievement popup = new PopupAchievement();
        popup.setId(4);
        popup.setColor("#E91E63");
        PopupAchievementsUtils.create(profile, popup);
        pump();
        // Tapping the popup opens the list with achievement 4 checked at position 3 and sets the
        // popup flag.
        profile.findViewById(R.id.popup_achievement).performClick();
        assertEquals(3, achievementsList().getCheckedItemPosition());
        assertTrue(AchievementsActivity.isFromPopup());
        waitFor("the unlocked achievement", () -> texts().containsAll(Arrays.asList("Point collector", "Unlocked")));
        current().finish();
        waitForActivity(ProfilePageActivity.class);
        GridView grid = profile.findViewById(R.id.profile_achievements_grid);
        waitFor("the badges", () -> grid.getChildCount() == 4);
        View badge = grid.getChildAt(2);
        // Sends a down and an up touch 50 ms apart at (1, 1) on the third badge, so the grid runs
        // its own click handling. The list then opens with position 2 checked and the popup flag
        // off.
        long now = SystemClock.uptimeMillis();
        badge.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        badge.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ListView list = achievementsList();
        assertEquals(2, list.getCheckedItemPosition());
        assertFalse(AchievementsActivity.isFromPopup());
        waitFor("the chosen achievement", () -> texts().containsAll(Arrays.asList("Half way", "Complete 8 lessons", "30 points", "Locked")));
    }

    @Test
    public void aReusedBadgeShowsOnlyItsNewIcon() {
        GroupActivity groups = openCourse();
        List<Achievements> badges = new ArrayList<>();
        for (int id = 1; id <= 2; id++) {
            Achievements badge = new Achievements();
            // Each badge gets its own icon URL built from the achievements icon base and its
            // number.
            badge.setIcon(groups.getString(R.string.achievements_icon_url) + id + ".png");
            badges.add(badge);
        }
        ProfileAchievementsAdapter adapter = new ProfileAchievementsAdapter(groups, badges);
        ViewGroup grid = new GridView(groups);
        View badge = adapter.getView(0, null, grid);
        ImageView icon = badge.findViewById(R.id.achievements_img);
        waitFor("the first icon", () -> icon.getDrawable() != null);
        // Reusing the first row for the second badge returns the same view and clears the old icon
        // at once, so it is not shown while the new one loads.
        assertSame(badge, adapter.getView(1, badge, grid));
        assertNull(icon.getDrawable());
        waitFor("the second icon", () -> icon.getDrawable() != null);
    }

    @Test
    public void aPopupCarriedToTheNextScreenHidesThere() {
        GroupActivity groups = openCourse();
        PopupAchievement popup = new PopupAchievement();
        popup.setId(1);
        popup.setColor("#E91E63");
        PopupAchievementsUtils.create(groups, popup);
        // Lets the popup appear before the next page starts; it shows there and is hidden after
        // five more seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Activity board = start(new Intent(groups, LeaderboardPageActivity.class));
        View frame = board.findViewById(R.id.popup_achievement_frame);
        assertTrue(frame.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(frame.isShown());
    }

    @Test
    @Config(shadows = CountingSoundPool.class)
    public void achievementSoundPlaysOnlyWhenTicked() {
        GroupActivity groups = openCourse();
        PopupAchievement popup = new PopupAchievement();
        popup.setId(1);
        popup.setColor("#E91E63");
        // The counters are static, so they are zeroed before counting.
        CountingSoundPool.loads = CountingSoundPool.plays = 0;
        PopupAchievementsUtils.create(groups, popup);
        pump();
        // Sound is off at first, so the popup neither loads nor plays a sound.
        assertEquals(0, CountingSoundPool.loads + CountingSoundPool.plays);
        CheckBox sound = start(new Intent(groups, SettingsActivity.class)).findViewById(R.id.settings_sound);
        assertFalse(sound.isChecked());
        // Ticking the sound box turns sound on; the next popup loads and plays its sound once
        // each.
        tap(sound);
        current().finish();
        waitForActivity(GroupActivity.class);
        PopupAchievementsUtils.create(groups, popup);
        pump();
        assertEquals(1, CountingSoundPool.loads);
        assertEquals(1, CountingSoundPool.plays);
    }
}
