/*
 * Runs the startup sequence as a chain of asynchronous requests, each listener starting the next
 * step: authentication, then the course, then sign-in with saved credentials if there are any,
 * then pushing stored progress. Device registration and the progress load then start together,
 * followed by the launch popups and finally the course screen. The course and progress are stored
 * in the AppManager singleton for later screens. Launch popups are started one at a time for a
 * result, with popupIndex holding the next one and onActivityResult deciding whether to go on,
 * jump to a page or quit.
 */
package com.zenradex.excel.activities;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.R;
import com.zenradex.excel.models.Course;
import com.zenradex.excel.models.LaunchPopup;
import com.zenradex.excel.models.Progress;
import com.zenradex.excel.models.User;
import com.zenradex.excel.requests.AuthenticateRequest;
import com.zenradex.excel.requests.CourseRequest;
import com.zenradex.excel.requests.GetProgressRequest;
import com.zenradex.excel.requests.LaunchActionRequest;
import com.zenradex.excel.requests.LocationRequest;
import com.zenradex.excel.requests.LoginRequest;
import com.zenradex.excel.requests.PushProgressRequest;
import com.zenradex.excel.requests.PushRequest;
import com.zenradex.excel.requests.RequestContext.RequestListener;
import com.zenradex.excel.utils.SaveUtils;
import com.zenradex.stubs.PushService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;

/**
 * The splash screen: authenticates the device, loads the course, signs the saved user in, sends
 * unsent progress, loads the progress, shows the launch popups and then opens the course.
 */
public class MainActivity extends BaseActivity {

    /**
     * Extra key under which openCourse passes a popup's requested page to ModulePageActivity; it
     * carries null when no page was requested.
     */
    public static final String NAVIGATE_PAGE = "com.zenradex.app.activities.MainActivity.navigatePage";
    /**
     * Extra key that carries one LaunchPopup to LaunchPopupActivity.
     */
    public static final String LAUNCH_RESULT_POPUP = "com.zenradex.app.activities.MainActivity.launchResultPopup";
    /** True while the module icons are to be fetched again, after a new course version arrived. */
    public static boolean isUpdateIcon;
    /**
     * Lets onActivityResult tell a launch popup's result from the result of any other started
     * activity.
     */
    private static final int LAUNCH_POPUP_REQUEST = 1;

    /**
     * The list from LaunchActionRequest; showNextPopup treats null the same as an empty list.
     */
    private ArrayList<LaunchPopup> launchPopups;
    /**
     * Index of the next popup to show, advanced as each one starts, so no popup is shown twice in
     * one pass.
     */
    private int popupIndex;
    /**
     * Stays null unless a popup returns RESULT_PAGE.
     */
    private String navigatePage;
    /**
     * Kept in a field so its own listener can hand the received version back to it.
     */
    private CourseRequest courseRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // Every later step waits for authentication; the session id itself is not used here.
        new AuthenticateRequest(new RequestListener<String>() {
            @Override
            public void onCompleted(String sessionId) {
                loadCourse();
            }
        }).execute();
    }

    /**
     * Asks for the course newer than the saved one; a null answer means the saved one is current.
     */
    private void loadCourse() {
        final Course savedCourse = SaveUtils.getSavedCourse();
        // Version 0 is sent when no course is saved, so the stored "courseVers" is only used when
        // a saved course exists to back it.
        int version = savedCourse == null ? 0 : SaveUtils.getInt("courseVers");
        courseRequest = new CourseRequest(new RequestListener<Course>() {
            @Override
            public void onCompleted(Course course) {
                if (course != null) {
                    courseRequest.setCourseVersion(course.getVersion());
                    // A newer course arrived, so the module icons have to be fetched again.
                    isUpdateIcon = true;
                }
                AppManager.getInstance().setCourse(course != null ? course : savedCourse);
                signIn();
            }
        }, version);
        courseRequest.execute();
    }

    private void signIn() {
        // Without a saved login, sign-in is skipped and the chain goes straight on to pushing
        // progress.
        if (!SaveUtils.getBoolean("isLogin")) {
            pushProgress();
            return;
        }
        new LoginRequest(SaveUtils.getSavedEmail(), SaveUtils.getSavedShaPassword(), false, new RequestListener<User>() {
            @Override
            public void onCompleted(User user) {
                AppManager.getInstance().setIsLoggedIn(true);
                AppManager.getInstance().setCurrentUser(user);
                pushProgress();
            }
        }).execute();
    }

    private void pushProgress() {
        new PushProgressRequest(new RequestListener<JSONObject>() {
            @Override
            public void onCompleted(JSONObject result) {
                // registerDevice does not wait for its own requests, so loadProgress starts at
                // once.
                registerDevice();
                loadProgress();
            }
        }).execute();
    }

    /**
     * Sends the push registration id and the last known location; their answers are not waited
     * for.
     */
    private void registerDevice() {
        try {
            // A JSONException from put is only logged, and the location part below still runs.
            new PushRequest(new JSONObject().put("registrationID", PushService.register(this))).execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // getLastKnownLocation throws SecurityException when location permission is missing;
            // it is caught and logged so startup carries on.
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            // With no cached network fix, no location is sent.
            if (location != null) {
                // The Date is built from the fix's own timestamp in epoch milliseconds, not from
                // the current time.
                new LocationRequest(location.getLatitude(), location.getLongitude(), new Date(location.getTime()), this).execute();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private void loadProgress() {
        new GetProgressRequest(new RequestListener<Progress>() {
            @Override
            public void onCompleted(Progress progress) {
                AppManager.getInstance().setProgress(progress);
                loadLaunchPopups();
            }
        }).execute();
    }

    private void loadLaunchPopups() {
        new LaunchActionRequest(new RequestListener<ArrayList<LaunchPopup>>() {
            @Override
            public void onCompleted(ArrayList<LaunchPopup> popups) {
                launchPopups = popups;
                popupIndex = 0;
                showNextPopup();
            }
        }).execute();
    }

    private void showNextPopup() {
        // With two popups, the calls at index 0 and index 1 start them; the third call finds 2
        // equal to the size and opens the course.
        if (launchPopups != null && popupIndex < launchPopups.size()) {
            Intent intent = new Intent(this, LaunchPopupActivity.class);
            // Post-increment: the popup at the current index is sent, and the index has already
            // moved on by the time its result returns.
            intent.putExtra(LAUNCH_RESULT_POPUP, launchPopups.get(popupIndex++));
            startActivityForResult(intent, LAUNCH_POPUP_REQUEST);
        } else {
            openCourse();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != LAUNCH_POPUP_REQUEST) {
            return;
        }
        // Cancelling a popup, for example with back, closes the splash screen without opening the
        // course.
        if (resultCode == RESULT_CANCELED) {
            finish();
        } else if (resultCode == LaunchPopupActivity.RESULT_PAGE) {
            // The page from the popup is kept so that openCourse routes to the module page with
            // it.
            navigatePage = data.getStringExtra(LaunchPopupActivity.LAUNCH_PAGE_PARAM);
            openCourse();
        } else {
            // Any other result moves on to the next popup, or to the course when none are left.
            showNextPopup();
        }
    }

    private void openCourse() {
        Course course = AppManager.getInstance().getCourse();
        Intent intent;
        // A page asked for by a launch popup is opened from the module page.
        if (course.getGroups().isEmpty() || navigatePage != null) {
            intent = new Intent(this, ModulePageActivity.class);
            intent.putExtra(NAVIGATE_PAGE, navigatePage);
        } else {
            intent = new Intent(this, GroupActivity.class);
        }
        startActivity(intent);
        // Finishing removes the splash screen from the back stack, so back does not return to it.
        finish();
    }
}
