/*
 * Shows the current user's name and e-mail and lets them be saved through two requests:
 * UpdateProfileRequest for name and password, ChangeEmailRequest for the e-mail. Each checks its
 * fields locally and shows an error dialog instead of sending. Both success paths meet in saved,
 * which replaces the user in AppManager, refreshes the fields and the drawer, and confirms.
 */
package com.zenradex.excel.activities;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.R;
import com.zenradex.excel.authentication.XAuth;
import com.zenradex.excel.enums.ErrorType;
import com.zenradex.excel.models.User;
import com.zenradex.excel.parser.UserParser;
import com.zenradex.excel.requests.ChangeEmailRequest;
import com.zenradex.excel.requests.RequestContext.RequestListener;
import com.zenradex.excel.requests.UpdateProfileRequest;
import com.zenradex.excel.utils.DialogUtils;
import com.zenradex.excel.utils.SaveUtils;

import org.json.JSONObject;

/**
 * Edits the signed-in user's name and password, or changes the e-mail, with the sign-up field
 * checks.
 */
public class EditPageActivity extends BaseActivity {

    private EditText mName, mPassword, mEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_activity);
        ((TextView) findViewById(R.id.textViewName)).setText(R.string.profile_edit);
        mName = findViewById(R.id.edit_name);
        mPassword = findViewById(R.id.edit_password);
        mEmail = findViewById(R.id.edit_email);
        // Requires a signed-in user; a guest has no current user to show.
        showUser(AppManager.getInstance().getCurrentUser());
        findViewById(R.id.edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });
        findViewById(R.id.edit_change_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeEmail();
            }
        });
    }

    private void showUser(User user) {
        mName.setText(user.getName());
        mEmail.setText(user.getEmail());
        // The password is never shown and must be typed again for each save.
        mPassword.setText("");
    }

    private void saveProfile() {
        // The name is trimmed but the password is taken as typed, so spaces count towards its
        // length.
        String name = mName.getText().toString().trim();
        String password = mPassword.getText().toString();
        // Both are required, so changing only the name still needs the password.
        if (name.isEmpty() || password.isEmpty()) {
            DialogUtils.show(ErrorType.REQUIRED_FIELDS);
        } else if (password.length() < getResources().getInteger(R.integer.minimum_password_length)) {
            DialogUtils.show(ErrorType.PASSWORD_LENGTH);
        } else {
            final String shaPassword = XAuth.sha1Password(password);
            // The account is identified by the e-mail currently held, not the field's text.
            UpdateProfileRequest request = new UpdateProfileRequest(AppManager.getInstance().getCurrentUser().getEmail(),
                    name, shaPassword);
            request.setOnUpdateProfileListener(new RequestListener<JSONObject>() {
                @Override
                public void onCompleted(JSONObject result) {
                    // The saved sign-in must follow the new password, or the next start fails to sign in.
                    SaveUtils.saveString("user", result.toString());
                    SaveUtils.saveString("password", shaPassword);
                    saved(new UserParser().parse(result));
                }
            });
            request.execute();
        }
    }

    private void changeEmail() {
        String email = mEmail.getText().toString().trim();
        if (email.isEmpty()) {
            DialogUtils.show(ErrorType.REQUIRED_FIELDS);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            DialogUtils.show(ErrorType.INVALID_EMAIL);
        } else {
            // Sends the held e-mail as the old one and the field's text as the new one.
            new ChangeEmailRequest(AppManager.getInstance().getCurrentUser().getEmail(), email, new RequestListener<User>() {
                @Override
                public void onCompleted(User user) {
                    saved(user);
                }
            }).execute();
        }
    }

    /**
     * initMenu rebuilds the drawer so its header follows the new user.
     */
    private void saved(User user) {
        AppManager.getInstance().setCurrentUser(user);
        showUser(user);
        AppManager.initMenu(this);
        DialogUtils.setOk(R.string.profile_saved);
    }
}
