/*
 * Builds one RequestQueue lazily on the application context and puts an ImageLoader on top of it,
 * so image downloads share the same queue. Callers reach both through getInstance. Every request
 * added here gets a tag, either the caller's or a shared default, and cancelling by that tag stops
 * all requests that carry it.
 */
package com.zenradex.excel.network;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.zenradex.excel.SoloApp;

/**
 * The app's one Volley request queue, with an image loader that keeps recent images in memory.
 */
public class RequestVolley {

    /**
     * Every untagged request gets this one object as its tag, so cancelPendingRequests() stops
     * them together and leaves requests with other tags running.
     */
    private static final Object DEFAULT_TAG = RequestVolley.class;
    private static RequestVolley instance;
    private final RequestQueue requestQueue;
    private final ImageLoader imageLoader;

    private RequestVolley() {
        requestQueue = Volley.newRequestQueue(SoloApp.getContext());
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // sizeOf is not overridden, so the cache counts entries, not bytes: it holds at most
            // 20 bitmaps of any size and evicts the least recently used one first.
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * synchronized so that two threads making the first call at once cannot build two queues;
     * SoloApp's context must already be available by then.
     */
    public static synchronized RequestVolley getInstance() {
        if (instance == null) {
            instance = new RequestVolley();
        }
        return instance;
    }

    /**
     * Requests queued without a tag share a default tag, which cancelPendingRequests() cancels.
     */
    public <T> void addToRequestQueue(Request<T> request) {
        addToRequestQueue(request, DEFAULT_TAG);
    }

    public <T> void addToRequestQueue(Request<T> request, Object tag) {
        // This replaces any tag the request already had.
        request.setTag(tag);
        requestQueue.add(request);
    }

    public void cancelPendingRequests(Object tag) {
        requestQueue.cancelAll(tag);
    }

    public void cancelPendingRequests() {
        requestQueue.cancelAll(DEFAULT_TAG);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
