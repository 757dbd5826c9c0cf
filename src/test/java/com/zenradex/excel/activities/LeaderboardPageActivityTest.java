/*
 * Tests the leaderboard page, whose course and total tabs each list ranked rows fetched from the
 * stub server. The first test registers its own GetLeaderboard answer, choosing total or course
 * rows by the request's global flag, then reads each tab's list and checks the row text, the
 * signed-in user's highlight and avatar, and that tabs and pager follow each other. tearDown stops
 * the server after each test so the next freshStart brings back its own GetLeaderboard. The second
 * test cuts the network, starts the page to see its error layout, then restores the network and
 * retries.
 */
package com.zenradex.excel.activities;

import static com.zenradex.excel.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.zenradex.excel.R;
import com.zenradex.excel.fragments.CoursePointsFragment;
import com.zenradex.excel.fragments.TotalPointsFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.CourseServer;
import stubserver.TestLogin;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardPageActivityTest {

    private CourseServer server;

    @Before
    public void setUp() throws Exception {
        server = freshStart();
    }

    /** The list of the pager's page of that fragment class (the tab host's own copies have none). */
    private static ListView list(LeaderboardPageActivity page, Class<?> type) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            // Fragments of the same class also sit in the tab host without rows; only one whose
            // view has a leader_name child belongs to the pager, and null means no such list is
            // ready yet.
            if (type.isInstance(f) && f.getView() != null && f.getView().findViewById(R.id.leader_name) != null) {
                return ((ListFragment) f).getListView();
            }
        }
        return null;
    }

    /** Each row shown as "rank name score", header aside. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Child 0 is the header, so rows start at 1; only children currently laid out in the list
        // are read.
        for (int i = 1; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.leader_rank)).getText() + " "
                    + ((TextView) row.findViewById(R.id.leader_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.leader_score)).getText());
        }
        return rows;
    }

    /** A leaderboard row as the server sends it. */
    private static JSONObject row(int userID, int rank, String name, int score, boolean hasAvatar) throws Exception {
        return new JSONObject().put("userID", userID).put("rank", rank).put("name", name).put("score", score)
                .put("hasAvatar", hasAvatar);
    }

    @Test
    public void bothTabsShowTheServersRowsInItsOrder() throws Exception {
        TestLogin.remember("anna@example.com", "anna1234");
        JSONArray courseRows = new JSONArray().put(row(3, 1, "Carla Diaz", 160, false)).put(row(1, 2, "Anna Berg", 140, true))
                .put(row(2, 3, "Ben Cole", 90, false));
        // Carla and Anna share rank 2 in the total rows, listed Carla first; the page must keep
        // the server's ranks and order as sent.
        JSONArray totalRows = new JSONArray().put(row(2, 1, "Ben Cole", 190, false)).put(row(3, 2, "Carla Diaz", 160, false))
                .put(row(1, 2, "Anna Berg", 160, true));
        // The handler reads the request body's "global" flag: true gives the total rows and false
        // the course rows.
        server.register("GetLeaderboard", c -> new JSONObject().put("leaderboard", c.body.getBoolean("global") ? totalRows : courseRows));
        openCourse();
        LeaderboardPageActivity page = (LeaderboardPageActivity) start(new Intent(current(), LeaderboardPageActivity.class));
        waitFor("both lists", () -> list(page, CoursePointsFragment.class) != null && list(page, TotalPointsFragment.class) != null);
        ListView course = list(page, CoursePointsFragment.class), total = list(page, TotalPointsFragment.class);
        assertEquals(Arrays.asList("1 Carla Diaz 160 points", "2 Anna Berg 140 points", "3 Ben Cole 90 points"), rows(course));
        // Each score is shown with " points" after it.
        assertEquals(Arrays.asList("1 Ben Cole 190 points", "2 Carla Diaz 160 points", "2 Anna Berg 160 points"), rows(total));

        // The signed-in user's row is marked and shows her avatar from the server.
        View anna = course.getChildAt(2), carla = course.getChildAt(1);
        // Anna is signed in, so her row, child 2 after the header and Carla, has the bla_selected
        // background and Carla's does not.
        assertEquals(page.getResources().getColor(R.color.bla_selected), ((ColorDrawable) anna.getBackground()).getColor());
        assertNotEquals(page.getResources().getColor(R.color.bla_selected), ((ColorDrawable) carla.getBackground()).getColor());
        // Only Anna's row has hasAvatar true, so only her image is expected to turn into a loaded
        // BitmapDrawable.
        waitFor("avatar", () -> ((ImageView) anna.findViewById(R.id.leader_avatar)).getDrawable() instanceof BitmapDrawable);
        assertFalse(((ImageView) carla.findViewById(R.id.leader_avatar)).getDrawable() instanceof BitmapDrawable);

        ViewPager pager = page.findViewById(R.id.pager);
        ((TabWidget) page.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, ((TabHost) page.findViewById(android.R.id.tabhost)).getCurrentTab());
    }

    /** The server's own GetLeaderboard again for the next test. */
    @After
    public void tearDown() {
        // Stopping the server drops the GetLeaderboard answer registered by a test; the next
        // freshStart starts the server anew.
        CourseServer.stop();
    }

    @Test
    public void retryAfterALostConnectionLoadsTheBoard() {
        openCourse();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = manager.getActiveNetworkInfo();
        // With no active network the page comes up showing its error layout and hides the tab
        // host.
        shadowOf(manager).setActiveNetworkInfo(null);
        Activity page = start(new Intent(current(), LeaderboardPageActivity.class));
        assertTrue(page.findViewById(R.id.errorDialogLayout).isShown());
        assertFalse(page.findViewById(android.R.id.tabhost).isShown());

        shadowOf(manager).setActiveNetworkInfo(connected);
        // With the network back, retry finishes this page and starts a new one; pump brings the
        // new page to the front, so waiting for current to change finds it.
        tap(page.findViewById(R.id.retry_button));
        waitFor("the page again", () -> current() != page);
        LeaderboardPageActivity again = (LeaderboardPageActivity) current();
        assertTrue(page.isFinishing());
        // The new page must then load its course list and show the tab host again.
        waitFor("the board", () -> list(again, CoursePointsFragment.class) != null);
        assertTrue(again.findViewById(android.R.id.tabhost).isShown());
    }
}
