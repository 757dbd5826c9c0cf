/*
 * Shows the signed-in user's profile, fetched again by ProfileRequest every time the page resumes,
 * and wires up the edit, avatar, reset and per-service disconnect buttons. Each action that
 * changes server data calls loadProfile afterwards, so the views are rebuilt from a fresh answer.
 * A new avatar is read from a content picker into memory, uploaded, and only then saved locally
 * and shown. Static flags are shared with other screens: a held button makes badges ignore
 * touches, and isResetProgress tells the module map to rebuild.
 */
package com.zenradex.excel.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.R;
import com.zenradex.excel.adapters.ProfileAchievementsAdapter;
import com.zenradex.excel.models.ProfilePage;
import com.zenradex.excel.models.Progress;
import com.zenradex.excel.requests.DisconnectServiceRequest;
import com.zenradex.excel.requests.ProfileRequest;
import com.zenradex.excel.requests.RequestContext.RequestListener;
import com.zenradex.excel.requests.ResetRequest;
import com.zenradex.excel.requests.UploadAvatarRequest;
import com.zenradex.excel.utils.Dialog;
import com.zenradex.excel.utils.ImageUtils;
import com.zenradex.excel.utils.SaveUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The signed-in user's profile: name, e-mail, avatar, points, achievements and connected services,
 * with editing, a new avatar and a progress reset.
 */
public class ProfilePageActivity extends BaseActivity {

    /** True while one of the page's buttons is held, so achievement badges ignore touches. */
    public static boolean isButtonPressed;
    /** Set by a pressed badge; cleared when the page shows again. */
    public static boolean isItemPressed;
    /** Set after a reset so that the module map rebuilds when it shows again. */
    public static boolean isResetProgress;
    /**
     * Request code that onActivityResult matches to recognise the image picker's result.
     */
    private static final int PICK_AVATAR = 1;

    /**
     * Container that ImageUtils draws the stored avatar into, both on resume and after an upload.
     */
    private RelativeLayout mAvatar;

    /**
     * One listener shared by every button through setUpButton, including the disconnect buttons
     * created later for each service row.
     */
    private final View.OnTouchListener mButtonTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The flag is true on down and move, and false on up, cancel or any other action, so
            // it clears when the finger lifts.
            isButtonPressed = event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE;
            // Returning false leaves the event unconsumed, so the click listener still receives
            // the tap.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity);
        ((TextView) findViewById(R.id.textViewName)).setText(R.string.profile);
        mAvatar = findViewById(R.id.profile_avatar);
        setUpButton(findViewById(R.id.profile_edit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProfilePageActivity.this, EditPageActivity.class));
            }
        });
        setUpButton(findViewById(R.id.profile_change_avatar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_AVATAR);
            }
        });
        setUpButton(findViewById(R.id.profile_reset), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset only runs from the positive button; the negative button has no
                // listener and just closes the dialog.
                new Dialog.Builder(ProfilePageActivity.this).setMessage(R.string.profile_reset_confirm)
                        .setPositiveButton(R.string.profile_reset, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                resetProgress();
                            }
                        })
                        .setNegativeButton(R.string.cancel_button, null)
                        .show();
            }
        });
    }

    private void setUpButton(View button, View.OnClickListener listener) {
        button.setOnClickListener(listener);
        button.setOnTouchListener(mButtonTouch);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every resume, so a flag left set by a press that never got its up event does
        // not linger.
        isButtonPressed = false;
        isItemPressed = false;
        // The locally stored avatar shows at once, before the profile request answers.
        ImageUtils.setAvatarFromStorage(mAvatar);
        // Reloaded on every resume, so changes made in EditPageActivity show up on return.
        loadProfile();
    }

    private void loadProfile() {
        new ProfileRequest(new RequestListener<ProfilePage>() {
            @Override
            public void onCompleted(ProfilePage profile) {
                showProfile(profile);
            }
        }).execute();
    }

    /**
     * Called again after every reload, so each view is set or rebuilt here rather than added to.
     */
    private void showProfile(ProfilePage profile) {
        ((TextView) findViewById(R.id.profile_name)).setText(profile.getName());
        ((TextView) findViewById(R.id.profile_email)).setText(profile.getEmail());
        ((TextView) findViewById(R.id.profile_points)).setText(getString(R.string.profile_points, profile.getPoints()));
        ((TextView) findViewById(R.id.profile_total_points)).setText(getString(R.string.profile_total_points, profile.getTotalPoints()));
        ((GridView) findViewById(R.id.profile_achievements_grid))
                .setAdapter(new ProfileAchievementsAdapter(this, profile.getAchievements()));
        LinearLayout services = findViewById(R.id.profile_services);
        // Old rows are removed first, so a reload does not list a service twice.
        services.removeAllViews();
        // The variable is final so that each row's click listener disconnects the service of its
        // own row.
        for (final String service : profile.getConnectedServices()) {
            // Inflated with the parent only for layout params and not attached yet; addView
            // attaches it once its listeners are set.
            View row = getLayoutInflater().inflate(R.layout.profile_service, services, false);
            ((TextView) row.findViewById(R.id.service_name)).setText(service);
            setUpButton(row.findViewById(R.id.service_disconnect), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After the disconnect answers, the profile is fetched again so the service's
                    // row goes once the server has dropped it.
                    new DisconnectServiceRequest(service, new RequestListener<JSONObject>() {
                        @Override
                        public void onCompleted(JSONObject result) {
                            loadProfile();
                        }
                    }).execute();
                }
            });
            services.addView(row);
        }
    }

    /**
     * After the server has dropped the progress, the local copy goes too: the progress in memory
     * and the saved one that an offline start would read.
     */
    private void resetProgress() {
        new ResetRequest(new RequestListener<JSONObject>() {
            @Override
            public void onCompleted(JSONObject result) {
                // An empty Progress replaces the old one rather than null, so screens that read it
                // still get an object.
                AppManager.getInstance().setProgress(new Progress());
                // An empty string is saved over the stored statistics.
                SaveUtils.saveString("statisticJson", "");
                isResetProgress = true;
                loadProfile();
            }
        }).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick and a result that carries no Uri.
        if (requestCode != PICK_AVATAR || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        final byte[] bytes;
        // try-with-resources closes the stream whether reading succeeds or fails.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte chunks until read stops returning a positive count; a 20000-byte
            // image takes reads of 8192, 8192 and 3616, and then -1 ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The whole image is held as bytes because it is both uploaded and decoded from them
            // afterwards.
            bytes = out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure ends here, with no upload.
            return;
        }
        new UploadAvatarRequest(bytes, new RequestListener<JSONObject>() {
            @Override
            public void onCompleted(JSONObject result) {
                // The image is saved locally only after the upload has been answered.
                ImageUtils.saveAvatar(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                ImageUtils.setAvatarFromStorage(mAvatar);
                // The menu is built again so that its header shows the new avatar.
                AppManager.initMenu(ProfilePageActivity.this);
            }
        }).execute();
    }
}
