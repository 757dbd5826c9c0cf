package com.zenradex.excel.activities;

public class WritePostActivity extends BaseActivity {
}
