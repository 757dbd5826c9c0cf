/*
 * Shows an achievement banner on whatever screen is in front, then hides it after a delay. create
 * fills in the text and colour, starts the icon download and may play a sound. It then runs the
 * show animation, and a hide is scheduled when that animation ends. The state lives in static
 * fields shared by all screens, so checkForAchievementsPopup can redraw a banner that is still on
 * show in a newly opened screen's frame. The two animation flags decide whether a redraw or a hide
 * still applies. Tapping the banner opens AchievementsActivity with the achievement id.
 */
package com.zenradex.excel.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenradex.excel.R;
import com.zenradex.excel.activities.AchievementsActivity;
import com.zenradex.excel.activities.BaseActivity;
import com.zenradex.excel.models.PopupAchievement;
import com.zenradex.excel.requests.ImageRequest;
import com.zenradex.excel.requests.RequestContext;

import java.io.IOException;

public class PopupAchievementsUtils {

    /**
     * Intent extra key that carries the achievement id to AchievementsActivity.
     */
    public static final String POPUP_ID = "com.zenradex.app.PopupAchievementsUtils.popupId";
    /**
     * Screen that was in front when create ran; used to play the sound, load the animations and
     * start the achievements screen.
     */
    static Activity mActivity;
    /**
     * Set when the show animation begins; checkForAchievementsPopup redraws a banner only once
     * this is true.
     */
    private static boolean isAnimationStarted;
    /**
     * Set by a tap, or by a hide run on the screen in front; once it is true, later hides and
     * redraws skip this banner.
     */
    private static boolean isAnimationEnded;
    private static PopupAchievement mPopupAchievement;
    static FrameLayout mFrameLayout;
    static SharedPreferences sPref;
    static Bitmap mBitmap;
    static LinearLayout popupAchievementLayout;

    private PopupAchievementsUtils() {

    }

    public static void create(Activity context, final PopupAchievement popupAchievement) {
        isAnimationStarted = false;
        isAnimationEnded = false;
        mPopupAchievement = popupAchievement;
        // The screen comes from BaseActivity's current activity, not from the context argument, so
        // the banner lands on whatever is in front.
        mActivity = BaseActivity.getCurrentActivity();

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFrameLayout = mActivity.findViewById(R.id.popup_achievement_frame);
                // If the current screen has no banner frame, nothing is shown and the started flag
                // stays false, so later screens will not show this banner either.
                if (mFrameLayout != null) {

                    setPopupAchievementTexts(mFrameLayout);

                    final String achievementsUrl = mActivity.getResources().getString(R.string.achievements_icon_url);
                    // The icon URL is the configured base plus the id plus ".png"; for example, id
                    // 12 gives the base followed by "12.png".
                    String imageUrl = achievementsUrl + popupAchievement.getId() + ".png";
                    final String imageBackground = popupAchievement.getColor();
                    ImageView achievementImage = mFrameLayout.findViewById(R.id.popup_achievements_image);

                    // Clearing the old bitmap and filling in the achievement colour keeps an
                    // earlier banner's icon from showing while the new one downloads.
                    // Color.parseColor throws if it cannot parse the colour string.
                    achievementImage.setImageBitmap(null);
                    achievementImage.setBackgroundColor(Color.parseColor(imageBackground));

                    // The icon is applied only if the download returns a bitmap; otherwise only
                    // the coloured square stays.
                    new ImageRequest(imageUrl, new RequestContext.RequestListener<Bitmap>() {
                        @Override
                        public void onCompleted(Bitmap result) {
                            mBitmap = result;
                            if (mBitmap != null && mFrameLayout != null) {
                                setPopupAchievement(mFrameLayout);
                            }
                        }
                    }).execute();
                    popupAchievementLayout = mFrameLayout.findViewById(R.id.popup_achievement);

                    sPref = PrefUtils.prefs();
                    // The sound plays only when this preference is set; a missing value counts as
                    // off.
                    if (sPref.getBoolean("SOUND_IS_ON", false)) {
                        playSound();
                    }
                    startAnimation();

                    popupAchievementLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToAchievementsActivity();
                        }
                    });
                }
            }
        });

    }


    /**
     * The ended flag is set first, so pending hides do nothing. If the user is already on the
     * achievements screen, that screen is finished and the new one takes its place.
     */
    static void goToAchievementsActivity() {
        isAnimationEnded = true;
        Intent intent = new Intent(mActivity, AchievementsActivity.class);
        intent.putExtra(POPUP_ID, mPopupAchievement.getId());
        mActivity.startActivity(intent);
        if (mActivity.getClass() == AchievementsActivity.class) {
            mActivity.finish();
        }
    }

    static void setPopupAchievementTexts(FrameLayout achievementFrameLayout) {
        TextView title = achievementFrameLayout.findViewById(R.id.popup_achievements_title);
        TextView description = achievementFrameLayout.findViewById(R.id.popup_achievements_desc);
        title.setText(mPopupAchievement.getTitle());
        description.setText(mPopupAchievement.getDescription());
    }

    /**
     * Used by the download callback and by redraws on other screens. It shows whichever bitmap was
     * stored last, and a null bitmap leaves only the colour.
     */
    public static void setPopupAchievement(FrameLayout achievementFrameLayout) {
        setPopupAchievementTexts(achievementFrameLayout);
        ImageView achievementImage = achievementFrameLayout.findViewById(R.id.popup_achievements_image);
        achievementImage.setImageBitmap(mBitmap);
        String imageBackground = mPopupAchievement.getColor();
        achievementImage.setBackgroundColor(Color.parseColor(imageBackground));
    }

    static void playSound() {
        // A new pool with up to five streams is made for each sound. SoundPool loads samples
        // asynchronously, so playback starts from the load-complete callback.
        SoundPool soundPool = new SoundPool(5, AudioManager.STREAM_NOTIFICATION, 0);
        try {
            final int achievementUnlocked = soundPool.load(mActivity.getAssets().openFd("sounds/achievement_unlocked.wav"), 1);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    soundPool.play(achievementUnlocked, 1.0F, 1.0F, 0, 0, 1);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The frame itself is not clickable; the inner banner layout holds the tap handler. When the
     * show animation ends, the hide is scheduled 1200 ms later.
     */
    static void startAnimation() {
        Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.show_achievements);
        if (anim != null) {
            mFrameLayout.startAnimation(anim);
            mFrameLayout.setClickable(false);
            mFrameLayout.setVisibility(View.VISIBLE);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimationStarted = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    hideAnimation(mActivity, mFrameLayout, 1200);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Used for a screen just brought to front; the achievements screen never shows the banner
     * here. If a banner is still on show, it is redrawn in this screen's frame and hidden after
     * 2500 ms; otherwise any leftover frame is hidden.
     */
    public static void checkForAchievementsPopup(Activity activity) {
        if (!(activity instanceof AchievementsActivity)) {
            final FrameLayout popupFrame = activity.findViewById(R.id.popup_achievement_frame);
            if (popupFrame != null) {
                if (isAnimationStarted && !isAnimationEnded) {
                    setPopupAchievement(popupFrame);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            popupFrame.setVisibility(View.VISIBLE);
                        }
                    });
                    hideAnimation(activity, popupFrame, 2500);
                    popupAchievementLayout = popupFrame.findViewById(R.id.popup_achievement);
                    popupAchievementLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToAchievementsActivity();
                        }
                    });
                } else {
                    popupFrame.clearAnimation();
                    popupFrame.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The isAnimationEnded check makes the hide run at most once per popup, whichever of the delay
     * or a tap comes first. A hide on a screen no longer in front only hides that screen's frame,
     * so the screen in front still hides its own.
     */
    private static void hideAnimation(final Activity activity, final FrameLayout popupFrame, int delay) {
        // postDelayed runs the hide on the frame's UI thread after the given number of
        // milliseconds.
        popupFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAnimationEnded) {
                    isAnimationEnded = activity == BaseActivity.getCurrentActivity();
                    Animation hideAnimation = AnimationUtils.loadAnimation(activity, R.anim.hide_achievements);
                    if (hideAnimation != null) {
                        popupFrame.startAnimation(hideAnimation);
                    }
                    popupFrame.setVisibility(View.GONE);
                }
            }
        }, delay);
    }
}
