package com.zenradex.excel.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenradex.excel.R;

/**
 * Shown when an account is not activated yet: it must first be activated from the e-mail it was
 * sent; the button leads back to signing in.
 */
public class ActivateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activate_activity);
        findViewById(R.id.activate_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActivateActivity.this, LoginPageActivity.class));
                finish();
            }
        });
    }
}
