/*
 * Backs a forum list in which each position is a top-level post, and that post's row holds a
 * linear layout of its replies. Posts and replies share one bind routine and one row layout. The
 * buttons in a row's action bar lead to write, which starts the writing page or the sign-in
 * dialog, or to remove, which sends a delete request and then has the activity refresh. The only
 * state the adapter shares across rows is the action bar shown now, so opening one bar first hides
 * the other.
 */
package com.zenradex.excel.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.R;
import com.zenradex.excel.activities.DialogActivity;
import com.zenradex.excel.activities.ForumActivity;
import com.zenradex.excel.activities.WritePostActivity;
import com.zenradex.excel.models.ConversationItem;
import com.zenradex.excel.models.User;
import com.zenradex.excel.network.RequestManager;
import com.zenradex.excel.parser.DateParser;
import com.zenradex.excel.requests.DiscussionRemoveRequest;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A forum's posts, each with its replies under it. Tapping a post or a reply opens its action bar
 * (reply; edit and delete on the signed-in user's own posts); one bar is open at a time.
 */
public class ForumListAdapter extends BaseAdapter {

    private final ForumActivity activity;
    private final ArrayList<ConversationItem> items;
    private final int forumId;
    /**
     * The action bar shown now, or null. A row tap sets it; closeActions clears it, and write and
     * remove call closeActions first.
     */
    private View openActions;

    public ForumListAdapter(ForumActivity activity, ArrayList<ConversationItem> items, int forumId, long nowMillis) {
        this.activity = activity;
        this.items = items;
        this.forumId = forumId;
    }

    /** Closes the open action bar, if any. */
    public void closeActions() {
        if (openActions != null) {
            openActions.setVisibility(View.GONE);
            openActions = null;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConversationItem post = items.get(position);
        // A post is passed its own id as thread, so a reply written from it goes under that post.
        View row = bind(convertView, parent, post, post.getId());
        LinearLayout replies = row.findViewById(R.id.post_replies);
        // A recycled row may still hold another post's replies, so they are cleared before this
        // post's replies are added.
        replies.removeAllViews();
        for (ConversationItem reply : post.getReplies()) {
            // Reply views are always inflated new (null view) and get the post's id as thread, so
            // replying to a reply puts the new reply under the same post instead of nesting it
            // deeper.
            replies.addView(bind(null, replies, reply, post.getId()));
        }
        return row;
    }

    /** Fills a post's view; a reply written from it answers the post with id thread. */
    private View bind(View view, ViewGroup parent, final ConversationItem item, final int thread) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_forum_post, parent, false);
        }
        ((TextView) view.findViewById(R.id.post_author)).setText(item.getUserName());
        ((TextView) view.findViewById(R.id.post_date)).setText(new DateParser(item.getDate()).parseFromMillis());
        ((TextView) view.findViewById(R.id.post_text)).setText(item.getText());
        LeaderBoardListAdapter.showAvatar(view.findViewById(R.id.post_avatar), item.getUserId(), item.isHasAvatar());

        final View actions = view.findViewById(R.id.post_actions);
        // Hidden on every bind because a recycled view may still show an open bar. openActions may
        // still point at it; closeActions then only hides it again.
        actions.setVisibility(View.GONE);
        User user = AppManager.getInstance().getCurrentUser();
        // Edit and delete are shown only when someone is signed in and the post's user id equals
        // the current user's id.
        int own = AppManager.getInstance().getIsLoggedIn() && user != null && user.getUserID() == item.getUserId()
                ? View.VISIBLE : View.GONE;
        view.findViewById(R.id.post_edit).setVisibility(own);
        view.findViewById(R.id.post_delete).setVisibility(own);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old bar is closed before the new one is stored, so at most one bar is
                // visible.
                closeActions();
                actions.setVisibility(View.VISIBLE);
                openActions = actions;
            }
        });
        view.findViewById(R.id.post_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                write(WritePostActivity.TYPE_REPLY, thread, item);
            }
        });
        view.findViewById(R.id.post_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An edit passes the item's own parent id, while write also sends the item's id
                // and text for the writing page to use.
                write(WritePostActivity.TYPE_EDIT, item.getItemParentID(), item);
            }
        });
        view.findViewById(R.id.post_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(item);
            }
        });
        return view;
    }

    /** Opens the writing page, or asks a guest to sign in as ForumActivity does. */
    private void write(int type, int parent, ConversationItem item) {
        closeActions();
        Intent intent;
        if (AppManager.getInstance().getIsLoggedIn()) {
            intent = new Intent(activity, WritePostActivity.class);
            intent.putExtra("forum", forumId);
            intent.putExtra("type", type);
            intent.putExtra("parent", parent);
            // The post id and text are sent for every type; WritePostActivity reads them only for
            // an edit.
            intent.putExtra(WritePostActivity.POST_ID, item.getId());
            intent.putExtra(WritePostActivity.POST_TEXT, item.getText());
        } else {
            intent = new Intent(activity, DialogActivity.class);
            // A guest gets the sign-in dialog instead, and none of the post's extras are sent.
            intent.putExtra("fromForumPage", true);
        }
        activity.startActivity(intent);
    }

    private void remove(ConversationItem item) {
        closeActions();
        DiscussionRemoveRequest request = new DiscussionRemoveRequest();
        request.execute(item.getId());
        // Once the server answers, the activity reloads the list so the removed post leaves the
        // screen.
        request.getManager().setOnRequestListener(new RequestManager.OnRequestListener() {
            @Override
            public void onResponse(JSONObject jsonResult) {
                activity.refreshList();
            }
        });
    }
}
