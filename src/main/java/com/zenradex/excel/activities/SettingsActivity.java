package com.zenradex.excel.activities;

public class SettingsActivity extends BaseActivity {
}
