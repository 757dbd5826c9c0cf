/*
 * Static helpers that show error and info dialogs in whatever activity BaseActivity reports as
 * current. show maps an ErrorType to a message and remembers the type for getType. Try-again
 * dialogs restart the current activity on click, except for a failed-login message, and OK dialogs
 * just close. The remaining methods inspect or hide the shared dialog_layout, and
 * Dialog.Builder.show relies on isDialogOpen.
 */
package com.zenradex.excel.utils;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenradex.excel.R;
import com.zenradex.excel.activities.BaseActivity;
import com.zenradex.excel.enums.ErrorType;

public class DialogUtils {

    /**
     * Last type passed to show; calls such as errorOccurred or setOk leave it unchanged.
     */
    private static ErrorType errorType;

    public static void show(ErrorType error) {
        errorType = error;
        // A value with no case here is still stored in errorType but shows no dialog.
        switch (error) {
            case INTERNET_ERROR:
                DialogUtils.internetError();
                break;
            case LOAD_ERROR:
                DialogUtils.loadError();
                break;
            case TIME_OUT:
                DialogUtils.timeOutError();
                break;
            case INVALID_EMAIL:
                DialogUtils.invalidEmailError();
                break;
            case REQUIRED_FIELDS:
                DialogUtils.requiredFieldsError();
                break;
            case PASSWORD_LENGTH:
                DialogUtils.passwordLengthError();
                break;
        }
    }
    public static void internetError() {
        setTryAgain(R.string.internet_connection_failed);
    }
    public static void loadError() {
        setTryAgain(R.string.load_error);
    }

    public static void timeOutError() {
        setTryAgain(R.string.time_out);
    }

    public static void errorOccurred() {
        setOk(R.string.error_occurred);
    }

    public static void invalidEmailError() { setOk(R.string.invalid_email); }

    public static void requiredFieldsError() { setOk(R.string.required_fields); }

    public static void passwordLengthError() { setOk(R.string.incorrect_password_length); }

    public static void showBlockedModuleClick() { setOk(R.string.blocked_module_click); }

    public static void showBlockedLessonClick() { setOk(R.string.blocked_lesson_click); }
    public static void setTryAgain(int messageId) {
        String text = BaseActivity.getCurrentActivity().getResources().getString(messageId);
        setTryAgain(text);
    }
    /**
     * Single-button dialog; message is final because the click handler reads it later to choose
     * between hiding and restarting.
     */
    public static void setTryAgain(final String message) {
        Dialog.Builder dialogBuilder = new Dialog.Builder(BaseActivity.getCurrentActivity());
        dialogBuilder.setMessage(message)
                .setPositiveButton(R.string.try_again_for_button, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // a failed login only closes the dialog; other errors reload the screen
                        if(message.contains("Invalid email/password combination.")){
                            hideDialog();
                        }
                        else{
                            // restartActivity finishes the activity and starts it again with the
                            // intent that launched it.
                            restartActivity(BaseActivity.getCurrentActivity());
                        }
                    }
                })
                .show();
    }

    /**
     * Any exception, such as a missing current activity or an unknown resource id, is swallowed,
     * so the dialog just does not appear.
     */
    public static void setOk(int messageId) {
        try {
            String text = BaseActivity.getCurrentActivity().getResources().getString(messageId);
            setOk(text);
        }
        catch (Exception ex){}
    }

    public static void setOk(String message) {
        try {
            // A null callback leaves only the hider on the button, so OK just closes the dialog.
            Dialog.Builder dialogBuilder = new Dialog.Builder(BaseActivity.getCurrentActivity());
            dialogBuilder.setMessage(message)
                    .setPositiveButton(R.string.ok_button, null)
                    .show();
        }
        catch (Exception ex){}
    }

    /**
     * Relaunches the same screen by starting the activity's own launching intent after finishing
     * the current instance.
     */
    private static void restartActivity(Activity activity){
        activity.finish();
        activity.startActivity(activity.getIntent());
    }

    /**
     * Returns false when the current activity has no dialog_layout. Builder.show then goes on to
     * create a Dialog, whose view lookup fails.
     */
    public static boolean isDialogOpen() {
        RelativeLayout dialogLayout = (RelativeLayout) BaseActivity.getCurrentActivity()
                .findViewById(R.id.dialog_layout);
        return dialogLayout != null && dialogLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * The current activity must contain dialog_layout; otherwise the lookup returns null and
     * setVisibility throws a NullPointerException.
     */
    public static void hideDialog() {
        RelativeLayout dialogLayout = (RelativeLayout) BaseActivity.getCurrentActivity()
                .findViewById(R.id.dialog_layout);
        dialogLayout.setVisibility(View.GONE);
    }

    /**
     * Returns the message of the dialog shown now or shown last, read from the shared title view.
     */
    public static CharSequence getText() {
        TextView textView = BaseActivity.getCurrentActivity().findViewById(R.id.dialog_title);
        return textView.getText();
    }

    public static ErrorType getType() {
        return errorType;
    }
}
