/*
 * Tests the lesson forum: reading pages of posts, pulling to refresh, loading older posts on
 * scroll, writing, replying, editing and deleting, and which actions a post's bar offers. The
 * helpers find views by their shown text: post climbs from the matching TextView to its enclosing
 * forum_post row, act opens that row's action bar and presses one of its buttons, and write fills
 * the writing page and sends it. serverPost scans the stub server's post list while holding the
 * server's monitor, the same lock the refresh test takes when it adds a post. Each test starts
 * from freshStart, so posts written in one test do not reach the next.
 */
package com.zenradex.excel.activities;

import static com.zenradex.excel.AppTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenradex.excel.R;
import com.zenradex.excel.adapters.ForumListAdapter;
import com.zenradex.excel.parser.ForumParser;
import com.zenradex.excel.refresh.ProgressRefreshLayout;

import java.lang.reflect.Method;
import java.time.Instant;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CourseServer;
import stubserver.TestLogin;

@RunWith(RobolectricTestRunner.class)
public class ForumActivityTest {

    private CourseServer server;

    @Before
    public void setUp() throws Exception {
        server = freshStart();
    }

    /** Opens lesson 101's forum with its lesson page's forum button. */
    private static ForumActivity openForum() {
        // The lesson page is started directly with module 0 and lesson 0, its first module's first
        // lesson; the tests expect that lesson's forum to hold posts with lessonID 101.
        Intent intent = new Intent(current(), QuizVideoPageActivity.class).putExtra("moduleId", 0).putExtra("lessonId", 0);
        tap(start(intent).findViewById(R.id.forum_button));
        ForumActivity forum = waitForActivity(ForumActivity.class);
        // The forum's adapter is set only once the first page of posts has arrived, so after this
        // wait the list can be read.
        waitFor("posts", () -> forum.adapter != null);
        return forum;
    }

    private static ListView list(ForumActivity forum) {
        return forum.findViewById(R.id.forum_list);
    }

    /** The post or reply on screen whose text is this. */
    private static View post(String text) {
        waitForActivity(ForumActivity.class);
        waitFor(text, () -> texts().contains(text));
        View view = find(text);
        // Parents are climbed until the row with id forum_post; a reply's row sits inside its
        // post's row, which is why the tests compare a reply's getParent().getParent() with the
        // post row.
        while (view.getId() != R.id.forum_post) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the action of a post's bar, opened by tapping the post. */
    private static void act(String text, int action) {
        View post = post(text);
        // Tapping the post opens its action bar; the button must be shown before it is clicked, so
        // a hidden action fails the test instead of being pressed anyway.
        post.performClick();
        View button = post.findViewById(action);
        assertTrue(button.isShown());
        button.performClick();
    }

    /** Writes the text on the writing page and sends it. */
    private static void write(String text) {
        WritePostActivity page = waitForActivity(WritePostActivity.class);
        ((EditText) page.findViewById(R.id.post_edit_text)).setText(text);
        page.findViewById(R.id.post_send).performClick();
    }

    private JSONObject serverPost(String text) {
        // Holding the server's monitor keeps this scan from overlapping a change made under the
        // same lock, such as the post added in the refresh test.
        synchronized (server) {
            for (JSONObject p : server.posts) {
                if (p.optString("text").equals(text)) {
                    return p;
                }
            }
        }
        return null;
    }

    @Test
    public void guestReadsPagesAndRefreshesPosts() throws Exception {
        openCourse();
        ForumActivity forum = openForum();
        // The first page holds 20 items; scrolling later brings the count to 25, and writing a
        // post raises it to 21.
        assertEquals(20, forum.adapter.getCount());
        // Newest first, with author, age and replies under their post.
        assertEquals("What is a worksheet", ((TextView) forum.findViewById(R.id.textViewName)).getText());
        View newest = post("Great first lesson!");
        assertEquals("Carla Diaz", ((TextView) newest.findViewById(R.id.post_author)).getText());
        // Older posts show their date as month/day/year, while recent ones show an age such as "5
        // minutes ago" or "just now".
        assertEquals("06/22/2025", ((TextView) newest.findViewById(R.id.post_date)).getText());
        assertEquals("Anna Berg", ((TextView) post("Glad you liked it.").findViewById(R.id.post_author)).getText());
        // The reply's row is nested in Carla's post row, two parents up, so replies appear under
        // the post they answer.
        assertEquals(newest, post("Glad you liked it.").getParent().getParent());

        // Pulling the list down shows what was written meanwhile.
        synchronized (server) {
            // The new post is dated 300 seconds back, which after the refresh must read "5 minutes
            // ago".
            server.posts.add(new JSONObject().put("id", 99).put("lessonID", 101).put("parentID", 0).put("userID", 2)
                    .put("text", "Is there a dark mode?").put("date", Instant.now().minusSeconds(300).toString()));
        }
        ProgressRefreshLayout refresh = forum.findViewById(R.id.forum_top_refresh);
        long now = SystemClock.uptimeMillis();
        // Each step is {action, y} at x 100: a press at 10, a small move to 40, a long drag to 800
        // and a release there; the drag is long enough to start a refresh.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 40}, {MotionEvent.ACTION_MOVE, 800}, {MotionEvent.ACTION_UP, 800}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], 100, step[1], 0));
        }
        // The spinner's animation, which hands the pull on, runs as frames are drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(refresh.getWidth(), refresh.getHeight(), Bitmap.Config.ARGB_8888));
        // drawChild is protected in ViewGroup, so reflection calls it for each child with the
        // current uptime, which advances the spinner's animation as a drawn frame would.
        Method drawChild = ViewGroup.class.getDeclaredMethod("drawChild", Canvas.class, View.class, long.class);
        drawChild.setAccessible(true);
        waitFor("the refresh", () -> {
            try {
                for (int i = 0; i < refresh.getChildCount(); i++) {
                    drawChild.invoke(refresh, canvas, refresh.getChildAt(i), SystemClock.uptimeMillis());
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            // isRefreshing turns false once the reload is done, which ends the wait.
            return !refresh.isRefreshing();
        });
        assertEquals("5 minutes ago", ((TextView) post("Is there a dark mode?").findViewById(R.id.post_date)).getText());

        // Scrolling to the end loads the older posts, until all are held.
        ListView list = list(forum);
        // Selecting the last row scrolls to the end, which makes the forum load the next page
        // until all 25 are held; the second selection brings the oldest post and its reply into
        // view.
        list.setSelection(list.getCount() - 1);
        waitFor("all posts", () -> forum.adapter.getCount() == 25);
        list.setSelection(list.getCount() - 1);
        post("How do I rename a worksheet?");
        post("Double-click its tab at the bottom.");
    }

    @Test
    public void aForumReturnedToKeepsItsOwnForum() {
        openCourse();
        ForumActivity first = openForum();
        // Lesson 102's forum opens on top, then is left.
        start(new Intent(first, ForumActivity.class).putExtra("lessonId", 102).putExtra("lessonName", "Cells and ranges"));
        waitFor("the second forum", () -> ((ForumActivity) current()).adapter != null);
        ForumListAdapter shown = first.adapter;
        current().finish();
        // On return the first forum loads again and replaces its adapter; the checks confirm it
        // shows lesson 101's name and posts again, not lesson 102's.
        waitFor("the reload", () -> current() == first && first.adapter != shown);
        assertEquals("What is a worksheet", ((TextView) first.findViewById(R.id.textViewName)).getText());
        assertEquals(20, first.adapter.getCount());
        post("Great first lesson!");
    }

    @Test
    public void aForumAnswerWithoutIdOrIndexStillGivesItsPosts() throws Exception {
        // An answer whose id is JSON null must give forum id 0 and still parse its one post; with
        // count and id removed entirely the parser must still return that post.
        JSONObject answer = new JSONObject().put("count", 1).put("id", JSONObject.NULL).put("posts", new JSONArray()
                .put(new JSONObject().put("id", 7).put("parentID", 0).put("userID", 2).put("userName", "Ben Cole")
                        .put("hasAvatar", false).put("text", "Hello").put("date", "2025-06-22T10:00:00Z")));
        ForumParser parser = new ForumParser(answer);
        assertEquals(0, parser.getForumId());
        assertEquals(1, parser.parse(answer).size());
        answer.remove("count");
        answer.remove("id");
        assertEquals(1, new ForumParser(answer).parse(answer).size());
    }

    @Test
    public void guestWhoWritesIsAskedToSignIn() {
        openCourse();
        ForumActivity forum = openForum();
        // A guest may open a post's bar and press reply, but the app then asks them to sign in;
        // the dialog's back button returns to the forum.
        act("Great first lesson!", R.id.post_reply);
        DialogActivity dialog = waitForActivity(DialogActivity.class);
        assertTrue(texts().contains("Sign in to write in the forum."));
        tap(dialog.findViewById(R.id.dialog_activity_back));
        waitForActivity(ForumActivity.class);

        forum.findViewById(R.id.forum_add_post).performClick();
        // The add button leads to the same sign-in dialog, whose sign-in button opens the login
        // page.
        tap(waitForActivity(DialogActivity.class).findViewById(R.id.dialog_activity_sign_in));
        waitForActivity(LoginPageActivity.class);
    }

    @Test
    public void signedInUserWritesRepliesEditsAndDeletesOwnPosts() throws Exception {
        // TestLogin.remember runs before the app starts, and the test expects openCourse to come
        // up signed in as Anna.
        TestLogin.remember("anna@example.com", "anna1234");
        openCourse();
        ForumActivity forum = openForum();

        forum.findViewById(R.id.forum_add_post).performClick();
        write("Where is the fill handle?");
        assertEquals("just now", ((TextView) post("Where is the fill handle?").findViewById(R.id.post_date)).getText());
        JSONObject mine = serverPost("Where is the fill handle?");
        // Anna's user id on the server is 1; a top-level post has parentID 0, which optInt also
        // gives when the key is absent.
        assertEquals(1, mine.getInt("userID"));
        assertEquals(101, mine.getInt("lessonID"));
        assertEquals(0, mine.optInt("parentID"));
        assertEquals(21, forum.adapter.getCount());

        act("Where is the fill handle?", R.id.post_reply);
        write("At the corner of the selection.");
        View reply = post("At the corner of the selection.");
        assertEquals(post("Where is the fill handle?"), reply.getParent().getParent());
        // The reply's parentID must be the id the server gave the new post.
        assertEquals(mine.getInt("id"), serverPost("At the corner of the selection.").getInt("parentID"));

        act("Where is the fill handle?", R.id.post_edit);
        WritePostActivity edit = waitForActivity(WritePostActivity.class);
        assertEquals("Where is the fill handle?", ((EditText) edit.findViewById(R.id.post_edit_text)).getText().toString());
        write("Where do I find the fill handle?");
        post("Where do I find the fill handle?");
        // mine was read before the edit and still changes, so the edit must alter the server's
        // existing object rather than add a new one.
        assertEquals("Where do I find the fill handle?", mine.getString("text"));

        act("Where do I find the fill handle?", R.id.post_delete);
        waitFor("the post to go", () -> !texts().contains("Where do I find the fill handle?"));
        assertNull(serverPost("Where do I find the fill handle?"));
        // Deleting the post also removes its reply from the screen.
        assertFalse(texts().contains("At the corner of the selection."));
    }

    @Test
    public void postBarsOfferOwnPostsOnlyToTheirAuthorAndRepliesStayUnderTheirPost() throws Exception {
        TestLogin.remember("anna@example.com", "anna1234");
        openCourse();
        ForumActivity forum = openForum();
        View carlas = post("Great first lesson!"), annas = post("Glad you liked it.");
        carlas.performClick();
        // On Carla's post Anna is offered only reply; edit and delete show only on Anna's own
        // post.
        assertTrue(carlas.findViewById(R.id.post_reply).isShown());
        assertFalse(carlas.findViewById(R.id.post_edit).isShown());
        assertFalse(carlas.findViewById(R.id.post_delete).isShown());
        // One bar is open at a time.
        annas.performClick();
        // Opening Anna's bar closes Carla's, so one bar is open at a time.
        assertFalse(carlas.findViewById(R.id.post_actions).isShown());
        assertTrue(annas.findViewById(R.id.post_edit).isShown());
        assertTrue(annas.findViewById(R.id.post_delete).isShown());

        // Leaving the forum closes the open bar.
        forum.findViewById(R.id.forum_add_post).performClick();
        WritePostActivity page = waitForActivity(WritePostActivity.class);
        // annas is the row view kept from before the forum was left, so the check is on that same
        // row while the writing page is in front.
        assertFalse(annas.findViewById(R.id.post_actions).isShown());
        // An empty post is refused.
        page.findViewById(R.id.post_send).performClick();
        // Sending empty text keeps the writing page open with the required fields message; back
        // then returns to the forum.
        assertTrue(texts().contains("Please fill in all required fields."));
        page.onBackPressed();
        waitForActivity(ForumActivity.class);

        // A reply to a reply answers their post.
        act("Glad you liked it.", R.id.post_reply);
        write("You are welcome.");
        View welcome = post("You are welcome.");
        assertEquals(post("Great first lesson!"), welcome.getParent().getParent());
        // Replying to Anna's reply must give parentID 24, the id of Carla's post that the reply
        // sits under, not the id of the reply that was tapped.
        assertEquals(24, serverPost("You are welcome.").getInt("parentID"));
    }
}
