package com.zenradex.excel.activities;

public class DialogActivity extends BaseActivity {
}
