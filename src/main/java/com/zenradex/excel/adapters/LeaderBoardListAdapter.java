/*
 * Adapts leaderboard entries to rows of one layout, filling in rank, name and formatted score.
 * Each row's background comes from comparing the entry's id with the current user's id. Avatars go
 * through showAvatar, a static helper that the forum list also calls. It loads the image
 * asynchronously and checks the view's tag when the image arrives.
 */
package com.zenradex.excel.adapters;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.R;
import com.zenradex.excel.models.Leaderboard;
import com.zenradex.excel.models.User;
import com.zenradex.excel.requests.ImageRequest;
import com.zenradex.excel.requests.RequestContext;

import java.util.ArrayList;

/**
 * Leaderboard rows: rank, avatar, name and score; the signed-in user's row is highlighted.
 */
public class LeaderBoardListAdapter extends BaseAdapter {

    private final FragmentActivity activity;
    private final ArrayList<Leaderboard> items;

    public LeaderBoardListAdapter(FragmentActivity activity, ArrayList<Leaderboard> items, long nowMillis) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Shows the placeholder, then the user's avatar from the server when there is one. The view's
     * tag keeps a late image off a row that was reused for another user.
     */
    static void showAvatar(final ImageView view, final int userId, boolean hasAvatar) {
        // The placeholder goes in first, so a reused row never shows the previous user's avatar
        // while the new one loads, or when the user has none.
        view.setImageResource(R.drawable.oval_gray);
        // Set before the request starts. A later call for another user replaces the tag, so the
        // check in the callback fails for the older image.
        view.setTag(userId);
        if (hasAvatar) {
            // The URL is the avatar_url string followed by the id and ".png"; for user 42 it ends
            // in "42.png".
            String url = view.getResources().getString(R.string.avatar_url) + userId + ".png";
            new ImageRequest(url, new RequestContext.RequestListener<Bitmap>() {
                @Override
                public void onCompleted(Bitmap bitmap) {
                    // Example: a row asks for user 7's image, then is reused for user 12 before
                    // that image arrives. The tag is now 12, so 7's bitmap is dropped. A null
                    // bitmap keeps the placeholder.
                    if (bitmap != null && view.getTag().equals(userId)) {
                        view.setImageBitmap(bitmap);
                    }
                }
            }).execute();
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
        View row = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.item_leader_board, parent, false);
        Leaderboard item = items.get(position);
        ((TextView) row.findViewById(R.id.leader_rank)).setText(String.valueOf(item.getRank()));
        ((TextView) row.findViewById(R.id.leader_name)).setText(item.getName());
        ((TextView) row.findViewById(R.id.leader_score)).setText(activity.getString(R.string.total_points, item.getScore()));
        showAvatar(row.findViewById(R.id.leader_avatar), item.getId(), item.hasAvatar());
        User user = AppManager.getInstance().getCurrentUser();
        // With no current user, no row is highlighted.
        boolean mine = user != null && user.getUserID() == item.getId();
        // The background is set both ways, so a recycled row does not keep the highlight.
        row.setBackgroundResource(mine ? R.color.bla_selected : android.R.color.transparent);
        return row;
    }
}
