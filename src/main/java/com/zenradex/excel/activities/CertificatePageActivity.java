package com.zenradex.excel.activities;

public class CertificatePageActivity extends BaseActivity {
}
