package com.zenradex.excel.activities;

public class QuizQuestionPageActivity extends BaseActivity {
}
