/*
 * Robolectric tests of app start-up: loading the course from the course server, caching it by
 * version, falling back to the saved copy offline, and handling a refused saved sign-in. They also
 * cover renewing an expired session, acting on launch popup buttons, and showing the load error on
 * a server error. The last tests check that saved unsent progress is pushed before progress is
 * read, and that the push id and last known location reach the server. Outages are staged by
 * stopping the course server with CourseServer.stop, or by binding a failing HttpServer to its
 * port.
 */
package com.zenradex.excel.activities;

import static com.zenradex.excel.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.zenradex.excel.AppManager;
import com.zenradex.excel.R;
import com.zenradex.excel.models.Progress;
import com.zenradex.excel.requests.GetProgressRequest;
import com.zenradex.excel.utils.SaveUtils;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.CourseServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private CourseServer server;

    @Before
    public void setUp() throws Exception {
        server = freshStart();
    }

    @Test
    public void launchOpensTheCourseWithItsGroupsModulesAndPoints() {
        GroupActivity groups = openCourse();
        // A fresh user starts at zero points, and the group list shows the course name and both
        // groups.
        assertTrue(texts().containsAll(java.util.Arrays.asList("Excel Basics", "0 points", "Getting started", "Working with data")));
        tap(groups.findViewById(R.id.group));
        waitForActivity(ModulePageActivity.class);
        assertTrue(texts().containsAll(java.util.Arrays.asList("Welcome to Excel", "Workbooks")));
        // The module page lists only the tapped group's modules, so a module of the other group is
        // absent.
        assertFalse(texts().contains("Formulas"));
    }

    @Test
    public void theCourseIsAskedForOnlyWhenTheSavedVersionIsOld() throws Exception {
        openCourse();
        // The saved version comes from the course the server sent on the first start.
        assertEquals(3, SaveUtils.getInt("courseVers"));
        // Renaming without raising the version is not picked up on the next start: the old name
        // still shows, so the saved copy was used.
        server.course.getJSONArray("groups").getJSONObject(0).put("name", "Renamed on the server");
        closeApp();
        openCourse();
        assertTrue(texts().contains("Getting started"));
        // Raising the version to 4 makes the next start fetch the course again and save the new
        // version.
        server.course.put("version", 4);
        closeApp();
        openCourse();
        assertTrue(texts().contains("Renamed on the server"));
        assertEquals(4, SaveUtils.getInt("courseVers"));
    }

    @Test
    public void withoutTheServerTheSavedCourseOpensOffline() {
        openCourse();
        // With a saved course and the server stopped, a new launch still reaches the module page
        // from the saved copy.
        CourseServer.stop();
        closeApp();
        launch();
        waitForActivity(ModulePageActivity.class);
        assertTrue(texts().contains("Welcome to Excel"));
    }

    @Test
    public void withoutTheServerAndASavedCourseTheInternetDialogShows() {
        // With no saved course and no server there is nothing to show, so the internet dialog
        // appears and the logo is hidden.
        CourseServer.stop();
        MainActivity main = (MainActivity) launch();
        waitFor("dialog", () -> main.findViewById(R.id.dialog_layout).getVisibility() == View.VISIBLE);
        assertTrue(texts().contains(main.getString(R.string.internet_connection_failed)));
        assertEquals(View.GONE, main.findViewById(R.id.logo).getVisibility());
    }

    @Test
    public void aSavedSignInTheServerRefusesOffersTheSignInPage() {
        // Stores a sign-in whose password the server refuses; the app clears isLogin and its
        // dialog's positive button leads to the login page.
        stubserver.TestLogin.remember("anna@example.com", "wrong1234");
        MainActivity main = (MainActivity) launch();
        waitFor("dialog", () -> texts().contains(main.getString(R.string.main_wrong_credentials)));
        assertFalse(SaveUtils.getBoolean("isLogin"));
        tap(main.findViewById(R.id.positive_button));
        waitForActivity(LoginPageActivity.class);
    }

    @Test
    public void anExpiredSessionIsAuthenticatedAgain() {
        openCourse();
        String oldSession = SaveUtils.getString("sessionId");
        // Every session the server knows becomes invalid. The first request has to sign in again,
        // which changes the saved session id; the second shows the server accepts the new id.
        server.expireSessions();
        // A one-element array lets the callback lambda hand back its result.
        Progress[] answer = new Progress[1];
        new GetProgressRequest(result -> answer[0] = result).execute();
        waitFor("new session", () -> answer[0] != null);
        assertNotEquals(oldSession, SaveUtils.getString("sessionId"));
        answer[0] = null;
        new GetProgressRequest(result -> answer[0] = result).execute();
        waitFor("progress", () -> answer[0] != null);
        assertTrue(server.sessions.containsKey(SaveUtils.getString("sessionId")));
    }

    @Test
    public void launchPopupActionsCloseTheAppOrOpenAPage() throws Exception {
        // Button 0 uses the yes action 4, which opens the page named in yesParam; button 1 uses
        // the no action 1, which closes the app.
        server.launch.put("popups", new org.json.JSONArray().put(new JSONObject()
                .put("text", "New: the forum").put("yesText", "Show me").put("yesAction", 4).put("yesParam", "SimilarCoursesPageActivity")
                .put("noText", "Quit").put("noAction", 1).put("noParam", "")));
        MainActivity main = (MainActivity) launch();
        tapPopupButton(1);
        waitFor("app closed", main::isFinishing);
        closeApp();
        launch();
        tapPopupButton(0);
        waitForActivity(SimilarCoursesPageActivity.class);

        // A link that no installed app opens closes the popup all the same.
        server.launch.getJSONArray("popups").getJSONObject(0).put("yesAction", 3).put("yesParam", "https://example.com/news")
                .put("noAction", 0);
        // With checkActivities(true), Robolectric throws from startActivity when no activity
        // resolves the intent, so the link can't open. The popup still has to close and let the
        // app go on to the group list.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        closeApp();
        launch();
        tapPopupButton(0);
        waitForActivity(GroupActivity.class);
    }

    @Test
    public void aServerErrorAnswerShowsTheLoadErrorDialog() throws Exception {
        openCourse();
        CourseServer.stop();
        // Binds a new server to the course server's port that answers every path with status 500
        // and a one-byte body. The finally block stops it after the check, whether the check
        // passes or fails.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", server.port), 0);
        failing.createContext("/", ex -> {
            ex.sendResponseHeaders(500, 1);
            ex.getResponseBody().write('x');
            ex.close();
        });
        failing.start();
        try {
            Activity page = start(new Intent(current(), SimilarCoursesPageActivity.class));
            waitFor("the dialog", () -> texts().contains(page.getString(R.string.load_error)));
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void savedProgressIsPushedBeforeTheProgressLoads() throws Exception {
        // Saved unsent progress: one lesson record with empty quiz and point exchange lists.
        SaveUtils.saveString("pushProgress", new JSONObject().put("lessonProgress", new org.json.JSONArray().put(new JSONObject()
                .put("lessonID", 101).put("score", 5).put("bestScore", 5).put("attempt", 1).put("isStarted", false)
                .put("activeQuizID", 1002).put("progressDate", "2026-12-17 10:00:00.000+0000")))
                .put("quizProgress", new org.json.JSONArray()).put("pointExchanges", new org.json.JSONArray()).toString());
        openCourse();
        // Once pushed, the saved copy is cleared to an empty string.
        assertEquals("", SaveUtils.getString("pushProgress"));
        String device = SaveUtils.getString("uniqueID");
        // The progress loaded afterwards holds exactly the pushed lesson.
        assertEquals(1, AppManager.getInstance().getProgress().getAllStatistics().size());
        assertEquals(101, AppManager.getInstance().getProgress().getStatistic(0).getLessonId());
        // The server files progress under the device's uniqueID and records lesson 101 as
        // completed.
        assertTrue(server.deviceProgress(device).lessons.get(101).getBoolean("isCompleted"));
    }

    @Test
    public void pushIdAndLocationAreSent() {
        // Grants coarse location and sets a last known network location, so the app has a position
        // to send.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(48.2);
        location.setLongitude(16.37);
        location.setTime(1750000000000L);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        openCourse();
        // Waits until exactly one location call has reached the server.
        waitFor("location", () -> server.recorded("SetDeviceLocation").size() == 1);
        assertEquals(48.2, server.recorded("SetDeviceLocation").get(0).optDouble("latitude"), 1e-9);
        // The date is expected in this SimpleDateFormat pattern, formatted in the default time
        // zone from the location's time.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ").format(new Date(1750000000000L)),
                server.recorded("SetDeviceLocation").get(0).optString("date"));
        // The push registration id sent matches the one stored in the "push_service" preferences.
        assertEquals(RuntimeEnvironment.getApplication().getSharedPreferences("push_service", Context.MODE_PRIVATE)
                .getString("push_registration_id", null), server.recorded("RegisterPushNotificationID").get(0).optString("registrationID"));
    }
}
