package com.zenradex.excel.activities;

public class ProfilePageActivity extends BaseActivity {

    public static boolean isButtonPressed;
    public static boolean isItemPressed;
    public static boolean isResetProgress;
}
