package com.zenradex.excel.activities;

public class SimilarCoursesPageActivity extends BaseActivity {
}
