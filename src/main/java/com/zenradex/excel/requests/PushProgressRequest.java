/*
 * Uploads lesson progress and reacts to the server's answer. execute sends the progress passed to
 * the constructor, or else a copy saved under "pushProgress", and when neither exists it only
 * reports null to the listener. Once a reply arrives, the saved copy is removed and any
 * achievements in the reply are shown as timed popups. A positive "points" value also updates the
 * stored Progress and the on-screen label, and then the listener gets the raw reply.
 */
package com.zenradex.excel.requests;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.widget.TextView;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.R;
import com.zenradex.excel.activities.BaseActivity;
import com.zenradex.excel.enums.RequestType;
import com.zenradex.excel.models.PopupAchievement;
import com.zenradex.excel.models.PopupAchievementObject;
import com.zenradex.excel.network.RequestManager;
import com.zenradex.excel.parser.AchievementsPopupParser;
import com.zenradex.excel.utils.JSONUtils;
import com.zenradex.excel.utils.PopupAchievementsUtils;
import com.zenradex.excel.utils.SaveUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushProgressRequest extends RequestContext {

    private JSONUtils progress;
    /**
     * Only the two-argument constructor sets this, and it is the context passed to each
     * achievement popup.
     */
    private Activity mContext;
    private RequestContext.RequestListener<JSONObject> progressRequest;

    public PushProgressRequest(RequestContext.RequestListener<JSONObject> progressRequest) {
        this.progressRequest = progressRequest;
    }

    public PushProgressRequest() {
    }

    public PushProgressRequest(Activity context, JSONUtils progress) {

        this.progress = progress;
        mContext = context;
    }

    /**
     * Returns null when the stored string is empty and also when it fails to parse, since the
     * JSONException is caught here.
     */
    private JSONUtils getSavedProgress() {
        JSONUtils jsonProgress = null;
        String progress = SaveUtils.getString("pushProgress");
        if (progress.length() != 0) {
            try {
                jsonProgress = new JSONUtils(progress);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonProgress;
    }

    /**
     * Constructor progress takes priority over saved progress, and the listener receives null only
     * when nothing was sent.
     */
    @Override
    public void execute() {
        if (progress != null) {
            pushProgress(progress);
        } else {
            JSONUtils savedProgress = getSavedProgress();
            if (savedProgress != null) {
                pushProgress(savedProgress);
            } else if (progressRequest != null) {
                progressRequest.onCompleted(null);
            }
        }
    }

    private void pushProgress(JSONUtils progress) {
        requestManager.sendRequest(RequestType.PUSH_PROGRESS, progress);

        requestManager.setOnRequestListener(new RequestManager.OnRequestListener() {
            @Override
            public void onResponse(JSONObject jsonResult) {
                // The saved copy is cleared only after a reply arrives, so if no reply comes it
                // stays stored for a later execute without progress.
                SaveUtils.remove("pushProgress");
                AchievementsPopupParser achievementsPopupParser = new AchievementsPopupParser();
                PopupAchievementObject popupAchievementObject = achievementsPopupParser.parse(jsonResult);
                executePopupAchievements(popupAchievementObject);
                try {
                    // A missing "points" key throws a JSONException, which is caught below, and
                    // the listener is still called afterwards.
                    if (AppManager.getInstance().getProgress() != null && jsonResult.getInt("points") > 0) {
                        AppManager.getInstance().setPointsAfterShorcut(jsonResult.getInt("points"));
                        // The Progress points come from getPointsAfterShorcut after the set call,
                        // not straight from the reply.
                        AppManager.getInstance().getProgress().setPoints(AppManager.getInstance().getPointsAfterShorcut());
                        int points = AppManager.getInstance().getProgress().getPoints();
                        if (jsonResult.getInt("points") > 0) {
                            String totalPoints = AppManager.getContext().getResources().getString(R.string.total_points);
                            totalPoints = String.format(totalPoints, points);
                            // The label is looked up in the activity currently in front, and is
                            // updated only if that screen contains it.
                            TextView textViewPoint = BaseActivity.getCurrentActivity().findViewById(R.id.textViewPoints);
                            if (textViewPoint != null) {
                                textViewPoint.setText(totalPoints);
                            }
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (progressRequest != null) {
                    progressRequest.onCompleted(jsonResult);
                }
            }
        });
    }

    private void executePopupAchievements(PopupAchievementObject popupAchievementObject) {
        final List<PopupAchievement> popupAchievementsList = popupAchievementObject.getAchievements();
        if (popupAchievementsList != null && popupAchievementsList.size() > 0) {
            if (popupAchievementsList.size() == 1) {
                PopupAchievementsUtils.create(mContext, popupAchievementsList.get(0));
            } else {
                // A Point serves as a mutable counter that the Runnable can change, because
                // captured locals must be effectively final. With three achievements, popups
                // appear at 0, 2500 and 5000 ms.
                final Point iterator = new Point(0, 0);
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        PopupAchievementsUtils.create(mContext, popupAchievementsList.get(iterator.x));
                        iterator.x++;
                        if (iterator.x < popupAchievementsList.size()) {
                            // new Handler() binds to the calling thread's Looper, so each later
                            // popup runs on that thread.
                            new Handler().postDelayed(this, 2500);
                        }
                    }
                };
                runnable.run();
            }
        }
    }
}
