/*
 * Requests the certificate image for the screen's pixel width while an inner loading view is
 * shown, then shows the bitmap or, when none comes back, a sign-in message. The request is
 * cancelled when the screen is destroyed.
 */
package com.zenradex.excel.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenradex.excel.R;
import com.zenradex.excel.requests.CertificateRequest;
import com.zenradex.excel.requests.RequestContext;
import com.zenradex.excel.utils.LoadingUtils;

/**
 * The learner's certificate as the server sends it, scaled down by the app to about the screen's width.
 */
public class CertificatePageActivity extends BaseActivity {

    private CertificateRequest mRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.certificate_activity);
        ((TextView) findViewById(R.id.textViewName)).setText(R.string.certificate);
        LoadingUtils.startInnerLoading(this);
        // Kept in a field so onDestroy can cancel it before its listener touches this screen's
        // views.
        mRequest = new CertificateRequest(new RequestContext.RequestListener<Bitmap>() {
            @Override
            public void onCompleted(Bitmap result) {
                LoadingUtils.stopInnerLoading(CertificatePageActivity.this);
                if (result != null) {
                    ((ImageView) findViewById(R.id.certificate_image)).setImageBitmap(result);
                } else {
                    // A guest gets an error answer, which is no picture.
                    ((TextView) findViewById(R.id.certificate_text)).setText(R.string.certificate_sign_in);
                }
            }
        }, getResources().getDisplayMetrics().widthPixels);
        // Sent immediately; the loading view stays until onCompleted runs.
        mRequest.execute();
    }

    @Override
    protected void onDestroy() {
        mRequest.cancel();
        super.onDestroy();
    }
}
