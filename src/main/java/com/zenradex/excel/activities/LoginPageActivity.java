/*
 * One click handler serves all six buttons: sign in, sign up and a new password run check on their
 * own fields, then send shows the loading popup and executes the request. Social buttons skip the
 * checks and send the token pair that SignInService returns. Only the new-password listener is
 * shown hiding the loading popup and confirming with a dialog.
 */
package com.zenradex.excel.activities;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.R;
import com.zenradex.excel.authentication.XAuth;
import com.zenradex.excel.enums.ErrorType;
import com.zenradex.excel.enums.Service;
import com.zenradex.excel.requests.ForgotPasswordRequest;
import com.zenradex.excel.requests.LoginRequest;
import com.zenradex.excel.requests.RequestContext;
import com.zenradex.excel.requests.SignUpRequest;
import com.zenradex.excel.requests.SocialAuthenticationWithAccessTokenRequest;
import com.zenradex.excel.utils.DialogUtils;
import com.zenradex.excel.utils.PopupLoadingUtils;
import com.zenradex.stubs.SignInService;

import org.json.JSONObject;

/**
 * Sign in, sign up, a new password and sign in through a social service. The fields are checked
 * before anything is sent, and passwords leave the app only as their SHA-1. Signing in or up goes
 * on to the module page through the requests' own success paths.
 */
public class LoginPageActivity extends BaseActivity implements View.OnClickListener {

    private EditText loginEmail, loginPassword, signUpName, signUpEmail, signUpPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_page_activity);
        loginEmail = findViewById(R.id.login_email);
        loginPassword = findViewById(R.id.login_password);
        signUpName = findViewById(R.id.sign_up_name);
        signUpEmail = findViewById(R.id.sign_up_email);
        signUpPassword = findViewById(R.id.sign_up_password);
        // Every button in this array shares onClick below, which tells them apart by id.
        int[] buttons = {R.id.login_button, R.id.sign_up_button, R.id.forgot_password_button,
                R.id.facebook_button, R.id.google_button, R.id.twitter_button};
        for (int button : buttons) {
            findViewById(button).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.login_button) {
            if (check(loginEmail, loginPassword, null)) {
                send(new LoginRequest(text(loginEmail), sha(loginPassword), true));
            }
        } else if (id == R.id.sign_up_button) {
            if (check(signUpEmail, signUpPassword, signUpName)) {
                send(new SignUpRequest(text(signUpEmail), text(signUpName), sha(signUpPassword)));
            }
        } else if (id == R.id.forgot_password_button) {
            // A new password needs only the sign-in e-mail field; null skips the password and name
            // checks.
            if (check(loginEmail, null, null)) {
                send(new ForgotPasswordRequest(text(loginEmail), new RequestContext.RequestListener<JSONObject>() {
                    @Override
                    public void onCompleted(JSONObject result) {
                        PopupLoadingUtils.hideLoading(LoginPageActivity.this);
                        DialogUtils.setOk(R.string.login_mail_sent);
                    }
                }));
            }
        } else {
            // Any id not matched above is a social button; one that is neither Facebook nor Google
            // is taken as Twitter.
            Service service = id == R.id.facebook_button ? Service.FACEBOOK
                    : id == R.id.google_button ? Service.GOOGLE : Service.TWITTER;
            String[] token = SignInService.signIn(service.toString());
            // When the second token element is null only the first is sent; otherwise both are.
            send(token[1] == null ? new SocialAuthenticationWithAccessTokenRequest(service, token[0])
                    : new SocialAuthenticationWithAccessTokenRequest(service, token[0], token[1]));
        }
    }

    /**
     * Shows the first error found: an empty field, then a malformed e-mail, then a password shorter
     * than the minimum. The password and name fields are left out where they are null.
     */
    private boolean check(EditText email, EditText password, EditText name) {
        ErrorType error = null;
        // && binds tighter than ||, so each null field is skipped before its text is read.
        // Whitespace-only text counts as empty.
        if (AppManager.isEmptyString(text(email)) || password != null && AppManager.isEmptyString(password.getText().toString())
                || name != null && AppManager.isEmptyString(text(name))) {
            error = ErrorType.REQUIRED_FIELDS;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(text(email)).matches()) {
            error = ErrorType.INVALID_EMAIL;
        } else if (password != null && password.getText().length() < getResources().getInteger(R.integer.minimum_password_length)) {
            error = ErrorType.PASSWORD_LENGTH;
        }
        if (error != null) {
            DialogUtils.show(error);
        }
        return error == null;
    }

    /**
     * Trims surrounding whitespace; used for e-mails and names but not passwords.
     */
    private static String text(EditText field) {
        return field.getText().toString().trim();
    }

    private static String sha(EditText password) {
        return XAuth.sha1Password(password.getText().toString());
    }

    private void send(RequestContext request) {
        // Shown before the request starts, so a quick answer cannot arrive before the popup.
        PopupLoadingUtils.showLoading(this);
        request.execute();
    }
}
