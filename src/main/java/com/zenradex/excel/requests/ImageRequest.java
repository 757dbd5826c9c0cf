package com.zenradex.excel.requests;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Downloads an image; the listener gets the bitmap, or null when the download failed.
 */
public class ImageRequest extends RequestContext {

    private final String url;
    private final RequestListener<Bitmap> onImageRequest;

    public ImageRequest(String url, RequestListener<Bitmap> onImageRequest) {
        this.url = url;
        this.onImageRequest = onImageRequest;
    }

    @Override
    public void execute() {
        requestManager.getImageLoader().get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // An immediate answer without a bitmap only means the download has started.
                if (response.getBitmap() != null) {
                    onImageRequest.onCompleted(response.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onImageRequest.onCompleted(null);
            }
        });
    }
}
