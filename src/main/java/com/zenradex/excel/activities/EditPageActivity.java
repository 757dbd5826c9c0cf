package com.zenradex.excel.activities;

public class EditPageActivity extends BaseActivity {
}
