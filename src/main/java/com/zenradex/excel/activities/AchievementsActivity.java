/*
 * Fetches the profile with ProfileRequest and shows its achievements in a list whose adapter
 * starts empty and is filled when the answer arrives. The row to select is the badge position from
 * the intent, replaced by the index of the achievement whose id equals POPUP_ID when one matches.
 * Each row binds its texts, tints the icon background with the achievement's colour or a grey when
 * locked, and loads the icon image in its own request.
 */
package com.zenradex.excel.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenradex.excel.R;
import com.zenradex.excel.adapters.ProfileAchievementsAdapter;
import com.zenradex.excel.models.Achievements;
import com.zenradex.excel.models.ProfilePage;
import com.zenradex.excel.requests.ImageRequest;
import com.zenradex.excel.requests.ProfileRequest;
import com.zenradex.excel.requests.RequestContext.RequestListener;
import com.zenradex.excel.utils.PopupAchievementsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every achievement of the profile, unlocked or not. Opens at the badge tapped on the profile
 * (ACHIEVEMENT_POSITION) or at the achievement of a tapped popup (POPUP_ID).
 */
public class AchievementsActivity extends BaseActivity {

    /**
     * Static, so it reflects the most recently created achievements screen and is read elsewhere
     * through isFromPopup.
     */
    private static boolean fromPopup;
    private ListView mList;
    private ArrayAdapter<Achievements> mAdapter;

    public static boolean isFromPopup() {
        return fromPopup;
    }

    public static void setFromPopup(boolean value) {
        fromPopup = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.achievements_activity);
        ((TextView) findViewById(R.id.textViewName)).setText(R.string.profile_achievements);
        setFromPopup(getIntent().hasExtra(PopupAchievementsUtils.POPUP_ID));
        mList = findViewById(R.id.achievements_list);
        // The list starts empty, so no first row is selected before the chosen one.
        mAdapter = new ArrayAdapter<Achievements>(this, 0, new ArrayList<Achievements>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when given one; otherwise inflates without attaching, as
                // the list attaches it.
                return bindRow(getItem(position), convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.achievement_item, parent, false));
            }
        };
        mList.setAdapter(mAdapter);
        new ProfileRequest(new RequestListener<ProfilePage>() {
            @Override
            public void onCompleted(ProfilePage profile) {
                showAchievements(profile.getAchievements());
            }
        }).execute();
    }

    private void showAchievements(List<Achievements> achievements) {
        // Badge position defaults to 0; popupId is -1 when the screen was not opened from a popup.
        int position = getIntent().getIntExtra(ProfileAchievementsAdapter.ACHIEVEMENT_POSITION, 0);
        int popupId = getIntent().getIntExtra(PopupAchievementsUtils.POPUP_ID, -1);
        // The popup's id wins over the badge position; with several equal ids the last one is
        // chosen, and with none the position stays.
        for (int i = 0; i < achievements.size(); i++) {
            if (achievements.get(i).getId() == popupId) {
                position = i;
            }
        }
        mAdapter.addAll(achievements);
        mList.setItemChecked(position, true);
        final int selected = position;
        // Selected once the list is on screen: its touch mode may change when it is attached.
        mList.post(new Runnable() {
            @Override
            public void run() {
                mList.setSelection(selected);
            }
        });
    }

    private View bindRow(Achievements achievement, View row) {
        ((TextView) row.findViewById(R.id.achievement_title)).setText(achievement.getTitle());
        ((TextView) row.findViewById(R.id.achievement_description)).setText(achievement.getDescription());
        ((TextView) row.findViewById(R.id.achievement_points))
                .setText(getString(R.string.achievement_points, achievement.getPoints()));
        ((TextView) row.findViewById(R.id.achievement_state)).setText(achievement.isUnlocked()
                ? R.string.achievement_unlocked : R.string.achievement_locked);
        final ImageView icon = row.findViewById(R.id.achievement_icon);
        ((GradientDrawable) icon.getBackground().mutate()).setColor(achievement.isUnlocked()
                ? Color.parseColor(achievement.getColor()) : getResources().getColor(R.color.achievements_shape_bg));
        // Clears the picture a reused row still shows before its icon loads.
        icon.setImageBitmap(null);
        new ImageRequest(achievement.getIcon(), new RequestListener<Bitmap>() {
            @Override
            public void onCompleted(Bitmap result) {
                icon.setImageBitmap(result);
            }
        }).execute();
        return row;
    }
}
