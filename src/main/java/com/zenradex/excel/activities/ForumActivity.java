/*
 * Shows one forum's posts in a list that grows by pages as the user scrolls. Every load asks
 * ForumRequest for the posts from `from` up to `to`, parses the JSON reply with ForumParser,
 * replaces the list adapter and then restores the previous scroll position. Scrolling to the
 * bottom widens `to` by increment. Pull-to-refresh and every resume reload the current range, and
 * a resume first adds any widening queued through the static incrementTo. The isLoading flag
 * allows only one scroll-triggered page load at a time, and entireForumIsLoaded stops further page
 * loads and removes the loading footer.
 */
package com.zenradex.excel.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.R;
import com.zenradex.excel.adapters.ForumListAdapter;
import com.zenradex.excel.models.ConversationItem;
import com.zenradex.excel.network.RequestManager;
import com.zenradex.excel.parser.ForumParser;
import com.zenradex.excel.refresh.ProgressRefreshLayout;
import com.zenradex.excel.refresh.RefreshLayoutDirection;
import com.zenradex.excel.requests.ForumRequest;
import com.zenradex.excel.utils.LoadingUtils;
import com.zenradex.excel.views.ListFooterLoadingProgress;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class ForumActivity extends BaseActivity implements AbsListView.OnScrollListener,
        ProgressRefreshLayout.OnRefreshListener {

    public ForumListAdapter adapter;
    protected ListView forumList;
    /**
     * scrollX and scrollY are static, so every forum screen overwrites the same pair on each
     * scroll callback.
     */
    public static int scrollX = 0;
    public static int scrollY = -1;
    /**
     * lastSelection and top hold the first visible row and its pixel offset, so a rebuilt adapter
     * can reopen at the same spot.
     */
    protected int lastSelection = 0;
    protected boolean isLoading = false;
    /**
     * `from` is set to 0 and never changed here, so each load asks for posts from the start up to
     * `to`.
     */
    protected int from, increment, itemsCount;
    protected JSONObject forumJSON;
    protected RelativeLayout forumAddPost, forumLoadingLayout;
    protected ArrayList<ConversationItem> conversationItems;
    protected ImageView forumLoadingLayoutImage;
    protected ForumRequest request;
    protected ForumParser parser;
    protected RelativeLayout listFooter;
    private ProgressRefreshLayout mProgressRefreshLayout;
    private ListFooterLoadingProgress loadingImage;
    protected String QUIZ_PAGE = "quiz";
    protected String VIDEO_PAGE = "video", callerActivity;
    /**
     * Each forum screen keeps its own title and forum ID, so a screen returned to still shows and
     * posts to its own forum.
     */
    private String forumTitle;
    private int forumID = -1;
    private RelativeLayout tapToWriteFirstPost;
    private int moduleIndex;
    private static int quizIndex;
    private int lesIndex;
    private int lessonProgressIndex;
    private int lessonType;
    protected boolean isShortcut;
    private TextView tapToWriteToPost;
    protected final String nowAsISO = null;
    /**
     * Each forum screen keeps its own `to`. incrementTo widens the range of the forum screen that
     * resumes next, the one a post was written from.
     */
    protected int to;
    /**
     * Static and shared by all forum screens: the first one to resume adds it to its `to` and
     * resets it to 0.
     */
    private static int toIncrement;
    /**
     * Set once a response's item count equals `to`; from then on scrolling starts no more page
     * loads.
     */
    private boolean entireForumIsLoaded;
    private int top;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_activity);
        Bundle extras = getIntent().getExtras();
        AppManager.initMenu(this);
        AppManager.setInfoBarMenuListener(this);

        if (extras != null) {
            // forumID and lesIndex both come from the lessonId extra; without extras forumID stays
            // -1.
            forumID = extras.getInt("lessonId");
            forumTitle = extras.getString("lessonName");
            callerActivity = extras.getString("activity");
            moduleIndex = extras.getInt("moduleId");
            isShortcut = extras.getBoolean("IS_SHORTCUT");
            quizIndex = extras.getInt("quizId");
            lesIndex = extras.getInt("lessonId");
            lessonType = extras.getInt("lessonType");
            lessonProgressIndex = extras.getInt("lessonProgressIndex");

        }
        initialisePage();
        listeners();
    }


    @SuppressLint("InflateParams")
    private void initialisePage() {
        forumLoadingLayout = findViewById(R.id.inner_loading_layout);
        forumLoadingLayoutImage = findViewById(R.id.loading_popup_image_view);
        tapToWriteFirstPost = findViewById(R.id.tap_here_parent);
        tapToWriteToPost = findViewById(R.id.write_post_text);
        mProgressRefreshLayout = findViewById(R.id.forum_top_refresh);
        mProgressRefreshLayout.setDirection(RefreshLayoutDirection.TOP);
        mProgressRefreshLayout.setOnRefreshListener(this);
        forumAddPost = findViewById(R.id.forum_add_post);
        forumList = findViewById(R.id.forum_list);

        TextView title = findViewById(R.id.textViewName);
        title.setText(forumTitle);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The footer is inflated with no parent, hence the lint suppression, and is removed again
        // once the whole forum is loaded.
        listFooter = (RelativeLayout) inflater.inflate(R.layout.forum_list_footer, null);
        loadingImage = listFooter.findViewById(R.id.list_footer_loading_progress);
        forumList.addFooterView(listFooter);
        forumList.setOnScrollListener(this);

        // Starts with the first 20 posts and widens by 20 on each scroll to the bottom.
        from = 0;
        to = 20;
        increment = 20;
    }


    private void listeners() {
        forumAddPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPost();
            }
        });

        tapToWriteToPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPost();
            }
        });
    }


    private void loadForumListItems(final int loadFrom,
                                    final int loadTo) {
        // Only the newest request is kept: any earlier one is cancelled before a new range is
        // asked for.
        if (request != null) {
            request.cancelRequest();
        }

        request = new ForumRequest(forumID);
        request.execute(loadFrom, loadTo);

        request.getManager().setOnRequestListener(new RequestManager.OnRequestListener() {
            @Override
            public void onResponse(JSONObject jsonResult) {

                // Undoes what onResume set up: the loading overlay goes away and posting is
                // allowed again.
                LoadingUtils.stopTransInnerLoading(ForumActivity.this);
                forumAddPost.setClickable(true);
                if (mProgressRefreshLayout.isRefreshing()) {
                    mProgressRefreshLayout.setRefreshing(false);
                }

                if (jsonResult != null) {
                    forumJSON = jsonResult;

                    parser = new ForumParser(forumJSON);
                    conversationItems = parser.parse(forumJSON);

                    itemsCount = parser.getForumItemsCount();

                    // The whole list is replaced on every response, not appended to, because each
                    // request covers the posts from `from` to `to`.
                    initForumList(conversationItems);

                    // With 15 posts, the first reply has itemsCount 15 and `to` 20, so paging goes
                    // on; the next scroll raises `to` to 40, the clamp in onScroll cuts it to 15,
                    // and that reply matches and ends paging.
                    if (itemsCount == to) {
                        entireForumIsLoaded = true;
                        forumList.removeFooterView(listFooter);
                    }

                    if (itemsCount == 0) {
                        tapToWriteFirstPost.setVisibility(View.VISIBLE);

                    } else {
                        tapToWriteFirstPost.setVisibility(View.GONE);
                    }
                } else {
                    // On a null result only the footer spinner stops, and the list keeps its rows.
                    loadingImage.stopSpinning();
                }
                // Cleared after any response, null included, so scrolling can load a page again.
                isLoading = false;
            }
        });
    }


    public void refreshList() {
        loadForumListItems(from, to);
    }


    private void addPost() {
        if (AppManager.getInstance().getIsLoggedIn()) {
            Intent intent = new Intent(this, WritePostActivity.class);
            intent.putExtra("forum", forumID);
            intent.putExtra("type", WritePostActivity.TYPE_POST);
            // A blank forum has no first item to take a parent ID from, so 0 is sent instead.
            if (itemsCount == 0) { //blank forum
                intent.putExtra("parent", 0);
            } else {
                intent.putExtra("parent", conversationItems.get(0)
                        .getItemParentID());
            }
            startActivity(intent);
        } else {
            // A user who is not logged in gets DialogActivity instead, and the fromForumPage extra
            // marks where it was opened from.
            Intent intent = new Intent(this, DialogActivity.class);
            intent.putExtra("fromForumPage", true);
            startActivity(intent);
        }
    }


    private void initForumList(ArrayList<ConversationItem> itemsArray) {

        // Before the outgoing adapter is replaced, it gets the same closeActions call as
        // in onPause.
        if (adapter != null) {
            adapter.closeActions();
        }

        long time = new Date().getTime();
        adapter = new ForumListAdapter(this, itemsArray, forumID, time);
        forumList.setAdapter(adapter);
        loadingImage.stopSpinning();

        // Restores the position recorded by onScroll, because a ListView given a new adapter
        // starts again at the top.
        forumList.setSelectionFromTop(lastSelection, top);

    }


    // ///////////////////// ListView.OnScrollListener///////////////////////
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view,
                         int firstVisibleItem,
                         int visibleItemCount,
                         int totalItemCount) {

        // loadedItems equals totalItemCount when the last row is on screen; while the footer is
        // attached, that row is the footer.
        int loadedItems = firstVisibleItem + visibleItemCount;
        lastSelection = firstVisibleItem;
        scrollX = view.getScrollX();
        scrollY = view.getScrollY();
        final View v = view.getChildAt(0);
        // Offset of the first visible child from the list's padded top edge, or 0 when no child is
        // laid out.
        top = (v == null) ? 0 : (v.getTop() - view.getPaddingTop());

        // The loadedItems != 0 check skips an empty list, and isLoading keeps repeated scroll
        // callbacks from starting another load before the reply arrives.
        if (loadedItems == totalItemCount
                && !isLoading
                && loadedItems != 0) {

            isLoading = true;
            to += increment;

            // Clamps `to` to the reported item count: with 45 posts and `to` at 40, the next
            // scroll gives 60, which is cut back to 45.
            to = itemsCount > to ? to : itemsCount;

            // When the whole forum is loaded, isLoading stays set, so scrolling starts no page
            // load until another response clears it.
            if (!entireForumIsLoaded) {
                loadingImage.spin();

                loadForumListItems(from, to);
            }
        }
    }


    @Override
    public void onRefresh(RefreshLayoutDirection direction) {
        // A pull at the top reloads the whole current range, not only the first page.
        loadForumListItems(from, to);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (request != null) {
            request.cancelRequest();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (adapter != null) {
            adapter.closeActions();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onResume() {
        LoadingUtils.startTransInnerLoading(this);
        forumAddPost.setClickable(false);

        // When everything was loaded, `to` equals the item count, so it is raised by one to ask
        // for one post beyond that; any queued toIncrement is then added on top and reset.
        if (entireForumIsLoaded) {
            to++;
        }
        to += toIncrement;
        toIncrement = 0;

        loadForumListItems(from, to);
        tapToWriteFirstPost.setVisibility(View.GONE);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        this.finish();
        super.onBackPressed();
    }

    /**
     * Widens the range by one. The change takes effect on the next resume of a forum screen.
     */
    public static void incrementTo(){
        toIncrement++;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
