/*
 * Handles operation faults whose data is a bitmask of fault flags. On the main activity it clears
 * stored login state and shows a retry dialog that reopens at the login page. Elsewhere, the
 * unactivated-account bit sends the user to activation, and any other bits become one combined
 * message passed to DialogUtils.setTryAgain.
 */
package com.zenradex.excel.errors;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.R;
import com.zenradex.excel.activities.ActivateActivity;
import com.zenradex.excel.activities.MainActivity;
import com.zenradex.excel.activities.ModulePageActivity;
import com.zenradex.excel.models.Progress;
import com.zenradex.excel.utils.Dialog;
import com.zenradex.excel.utils.DialogUtils;
import com.zenradex.excel.utils.SaveUtils;

/**
 * implements Error when operation fault error is received
 */
public class OperationFaultError extends ErrorContext {

    /**
     * Fault bitmask. Each set bit picks one message in prepareText, and bit 0x02 is handled
     * separately in resolveError.
     */
    private int data;

    public OperationFaultError(Object data) {
        // Unboxing cast: a null data object throws NullPointerException and a non-Integer throws
        // ClassCastException, both during ErrorFactory.getError.
        this.data = (int) data;
    }

    private String prepareText(int data) {
        String text = "";

        // Zero means no fault and gives only the none message, because no later bit test can
        // match.
        if (data == 0) {
            text += activity.getResources().getString(R.string.none);
        }

//      Auth
        if ((data & 0x01) == 0x01) {
            // Messages are appended with no separator, in fixed bit order. For example, 0x14 gives
            // the incorrect email text followed by the existing email text. Bit 0x02 adds nothing
            // here.
            text += activity.getResources().getString(R.string.wrong_credentials);
        }

        if ((data & 0x04) == 0x04) {
            text += activity.getResources().getString(R.string.incorrect_email);
        }

        if ((data & 0x08) == 0x08) {
            text += activity.getResources().getString(R.string.incorrect_name);
        }

        if ((data & 0x10) == 0x10) {
            text += activity.getResources().getString(R.string.existing_email);
        }

        if ((data & 0x20) == 0x20) {
            text += activity.getResources().getString(R.string.incorrect_password);
        }

        if ((data & 0x40) == 0x40) {
            text += activity.getResources().getString(R.string.device_not_found);
        }

        if ((data & 0x80) == 0x80) {
            text += activity.getResources().getString(R.string.social_conflict);
        }

        return text;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void resolveError() {
        // On the main activity the bitmask is not inspected; every fault is treated as wrong
        // credentials.
        if (activity instanceof MainActivity) {
            // Hides the splash logo and loading text before the credentials dialog is shown over
            // that screen.
            hideSplashScreenViews(activity);
            SaveUtils.saveBoolean("isLogin", false);
            SaveUtils.saveString("password", "");
            SaveUtils.saveString("pass", "");
            SaveUtils.saveString("statisticJson", "");
            Dialog.Builder builder = new Dialog.Builder(activity);
            builder.setMessage(R.string.main_wrong_credentials)
                    .setPositiveButton(R.string.try_again_for_button, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, ModulePageActivity.class);
                            // Clears activities above the module page and installs an empty
                            // Progress, so the login page starts without the previous user's
                            // progress.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            AppManager.getInstance().setProgress(new Progress());
                            intent.putExtra("com.zenradex.app.activities.MainActivity.navigatePage", "LoginPageActivity");
                            // Finishes the current activity so it does not stay on the back stack
                            // behind the new page.
                            activity.finish();
                            activity.startActivity(intent);
                        }
                    }).show();
        } else {
            // 0x02: account not activated
            if ((data & 0x02) == 0x02) {
                Intent intent = new Intent(activity, ActivateActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.finish();
                activity.startActivity(intent);
            } else {
                // Reached only when bit 0x02 is clear, so an activation fault never produces a
                // text message.
                String text = prepareText(data);
                DialogUtils.setTryAgain(text);
            }
        }
    }

    private void hideSplashScreenViews(Activity activity) {
        // Expects the current layout to contain both views; if one is missing, findViewById
        // returns null and setVisibility throws.
        RelativeLayout logo = activity.findViewById(R.id.logo);
        logo.setVisibility(View.GONE);
        TextView loadingTxt = activity.findViewById(R.id.splash_loading_Text);
        loadingTxt.setVisibility(View.GONE);
    }
}
