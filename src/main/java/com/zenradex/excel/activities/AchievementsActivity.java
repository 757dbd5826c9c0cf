package com.zenradex.excel.activities;

public class AchievementsActivity extends BaseActivity {

    private static boolean fromPopup;

    public static boolean isFromPopup() {
        return fromPopup;
    }

    public static void setFromPopup(boolean value) {
        fromPopup = value;
    }
}
