/*
 * Fills the profile's badge grid from a list of Achievements. Each badge is coloured by whether it
 * is unlocked, and its icon is loaded from a URL on every bind. A touch listener on each cell
 * gives press feedback by padding the cell. On release it opens AchievementsActivity with the
 * tapped position under ACHIEVEMENT_POSITION. Touch handling shares the static flags
 * isButtonPressed and isItemPressed on ProfilePageActivity, so presses are ignored while a button
 * is held, and only one cell can be pressed at a time.
 */
package com.zenradex.excel.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenradex.excel.R;
import com.zenradex.excel.activities.AchievementsActivity;
import com.zenradex.excel.activities.ProfilePageActivity;
import com.zenradex.excel.models.Achievements;
import com.zenradex.excel.requests.ImageRequest;
import com.zenradex.excel.requests.RequestContext;

import java.util.List;

public class ProfileAchievementsAdapter extends BaseAdapter {

    /**
     * Extra key under which the tapped position is sent to AchievementsActivity.
     */
    public static String ACHIEVEMENT_POSITION = "achievement_position";
    protected LayoutInflater layoutInflater;
    /**
     * Overwritten by each getView call, so it only holds the achievement currently being bound.
     */
    protected Achievements achievement;
    protected Context mContext;
    protected List<Achievements> mAchievements;

    public ProfileAchievementsAdapter(Context context, List<Achievements> achievements) {
        this.mContext = context;
        this.mAchievements = achievements;
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mAchievements.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId carry no data; the badges are reached only through mAchievements.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        achievement = mAchievements.get(position);
        View row;
        // Reuses convertView when one is given. The touch listener, badge colour and icon below
        // are all set again on each bind.
        if (convertView == null) {
            row = layoutInflater.inflate(R.layout.profile_achievements, parent, false);
            assert row != null;
        } else {
            row = convertView;
        }
        final ImageView badgeImage = row.findViewById(R.id.achievements_img);

        row.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While isButtonPressed is set, every event is passed on without being consumed.
                if (!ProfilePageActivity.isButtonPressed) {
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, mContext.getResources().getDisplayMetrics());
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // The static isItemPressed lets only one cell be held at a time.
                            // Returning true for DOWN keeps the later UP or CANCEL events coming
                            // to this listener.
                            if (!ProfilePageActivity.isItemPressed) {
                                v.setPadding(padding, padding, padding, padding);
                                row.setTag(position);
                                ProfilePageActivity.isItemPressed = true;
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            // The tag shows that this row took the DOWN, so an UP without a
                            // matching DOWN opens nothing. In this listener, only ACTION_CANCEL
                            // clears isItemPressed.
                            if (row.getTag() != null) {
                                v.setPadding(0, 0, 0, 0);
                                final Intent intent = new Intent(mContext, AchievementsActivity.class);
                                intent.putExtra(ACHIEVEMENT_POSITION, position);
                                mContext.startActivity(intent);
                                row.setTag(null);
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            ProfilePageActivity.isItemPressed = false;
                            v.setPadding(0, 0, 0, 0);
                            break;
                        // Other actions, such as moves, are not consumed.
                        default:
                            return false;
                    }
                    return true;
                } else return false;
            }
        });

        // mutate() gives this badge its own drawable state, so changing its colour does not
        // recolour other views that share the same background.
        final GradientDrawable achievementsShape = (GradientDrawable) badgeImage.getBackground().mutate();
        if (achievement.isUnlocked()) {
            // getColor must be in a format Color.parseColor accepts, or it throws
            // IllegalArgumentException.
            achievementsShape.setColor(Color.parseColor(achievement.getColor()));
        } else {
            achievementsShape.setColor(this.mContext.getResources().getColor(R.color.achievements_shape_bg));
        }


        final String url = mAchievements.get(position).getIcon();
        // Starts a new icon request on every bind. A reused view drops its former icon, and the
        // result goes to the ImageView only while it still shows this badge.
        badgeImage.setTag(url);
        badgeImage.setImageDrawable(null);
        new ImageRequest(url, new RequestContext.RequestListener<Bitmap>() {
            @Override
            public void onCompleted(Bitmap result) {
                if (url.equals(badgeImage.getTag())) {
                    badgeImage.setImageBitmap(result);
                }
            }
        }).execute();

        return row;
    }
}
