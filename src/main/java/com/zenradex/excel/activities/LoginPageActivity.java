package com.zenradex.excel.activities;

public class LoginPageActivity extends BaseActivity {
}
