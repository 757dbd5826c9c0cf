package com.zenradex.excel.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenradex.excel.R;

/**
 * Asks a guest to sign in ("fromForumPage": to write in the forum), with a button to the sign-in
 * page and one to go back.
 */
public class DialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_activity);
        ((TextView) findViewById(R.id.dialog_activity_text)).setText(getIntent().getBooleanExtra("fromForumPage", false)
                ? R.string.forum_sign_in_message : R.string.sign_in_message);
        findViewById(R.id.dialog_activity_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DialogActivity.this, LoginPageActivity.class));
                finish();
            }
        });
        findViewById(R.id.dialog_activity_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
