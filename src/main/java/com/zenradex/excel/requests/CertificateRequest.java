/*
 * Fetches the certificate image as raw bytes and decodes it into a Bitmap scaled down toward a
 * preferred width. The bytes are decoded twice: first for bounds only, to choose a power-of-two
 * sample size, then for the actual image. cancel only sets a flag that is checked when the
 * response arrives, so the request is still sent.
 */
package com.zenradex.excel.requests;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenradex.excel.enums.RequestType;
import com.zenradex.excel.network.RequestManager;

public class CertificateRequest extends RequestContext {

    private RequestListener<Bitmap> OnCertificateRequest;
    private int PreferedWidth = 0;
    private boolean IsCanceled = false;

    public CertificateRequest(RequestListener<Bitmap> onCertificateRequest,int preferedWidth) {
        super();
        OnCertificateRequest = onCertificateRequest;
        PreferedWidth = preferedWidth;
    }

    public void cancel()
    {
        IsCanceled = true;
    }

    @Override
    public void execute() {
            requestManager.sendBinaryRequest(RequestType.GET_CERTIFICATE);
            requestManager.setOnBinaryRequestListener(new RequestManager.OnRequestBinaryListener() {

                @Override
                public void onResponse(byte[] data) {
                    if(!IsCanceled && OnCertificateRequest != null)
                    {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A bounds-only decode fills outWidth and outHeight without allocating
                        // pixels.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(data, 0, data.length, options);
                        options.inSampleSize = calculateInSampleSize(options, PreferedWidth);

                        options.inJustDecodeBounds = false;
                        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                        OnCertificateRequest.onCompleted(bmp);
                    }

                }
            });


    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // The sample size doubles while half the width divided by it still exceeds reqWidth. For
        // width 1200 and reqWidth 300, halfWidth is 600; 600/1 > 300 gives 2, and 600/2 = 300
        // stops the loop, so the result is 2 and the bitmap is 600 pixels wide. Height is not
        // considered.
        if (width > reqWidth) {

            final int halfWidth = width / 2;
            while ((halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

}
