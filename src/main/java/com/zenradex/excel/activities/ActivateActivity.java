package com.zenradex.excel.activities;

public class ActivateActivity extends BaseActivity {
}
