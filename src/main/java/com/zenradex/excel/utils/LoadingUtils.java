/*
 * Shows and hides two loading overlays in an activity's layout, a plain inner one and a
 * translucent inner one. Each is a RelativeLayout holding an ImageView that plays a frame
 * animation. A start call makes the overlay visible and starts the animation; a stop call clears
 * the layout's animation and hides it. Views are looked up by id on every call, so the activity's
 * layout must contain those ids.
 */
package com.zenradex.excel.utils;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenradex.excel.R;

public class LoadingUtils {

    private LoadingUtils() {
    }

    public static void startLoading(ImageView imageView) {
        if (imageView != null) {
            // The background is cast to AnimationDrawable, so the drawable has to be an animation
            // list; a null image view is skipped.
            imageView.setBackgroundResource(R.drawable.loading_animation);
            AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getBackground();
            frameAnimation.start();
        }
    }

    /**
     * findViewById returns null when the layout lacks the overlay, and setVisibility would then
     * throw.
     */
    public static void startInnerLoading(Activity activity) {
        RelativeLayout loadingLayout = getInnerLoadingLayout(activity);
        ImageView imageAnim = getInnerImageView(loadingLayout);
        loadingLayout.setVisibility(View.VISIBLE);
        startLoading(imageAnim);
    }

    public static void startTransInnerLoading(Activity activity) {
        RelativeLayout loadingLayout = getTransInnerLoadingLayout(activity);
        ImageView imageAnim = getTransInnerImageView(loadingLayout);
        loadingLayout.setVisibility(View.VISIBLE);
        startLoading(imageAnim);
    }

    private static RelativeLayout getInnerLoadingLayout(Activity activity) {
        return activity.findViewById(R.id.inner_loading_layout);
    }

    private static RelativeLayout getTransInnerLoadingLayout(Activity activity) {
        // Setting a click listener, even a null one, makes a view clickable. The translucent
        // overlay therefore takes taps meant for the views under it, and this happens on stop as
        // well as on start.
        activity.findViewById(R.id.inner_trans_loading_layout).setOnClickListener(null);
        return activity.findViewById(R.id.inner_trans_loading_layout);
    }

    private static ImageView getInnerImageView(RelativeLayout relativeLayout) {
        return relativeLayout.findViewById(R.id.loading_popup_image_view);
    }

    private static ImageView getTransInnerImageView(RelativeLayout relativeLayout) {
        return relativeLayout.findViewById(R.id.loading_trans_popup_image_view);
    }

    public static void stopInnerLoading(Activity activity) {
        RelativeLayout loadingLayout = getInnerLoadingLayout(activity);
        loadingLayout.clearAnimation();
        loadingLayout.setVisibility(View.GONE);
    }

    public static void stopTransInnerLoading(Activity activity) {
        RelativeLayout loadingLayout = getTransInnerLoadingLayout(activity);
        loadingLayout.clearAnimation();
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Only hides the overlay; unlike stopInnerLoading, it clears no animation.
     */
    public static void hideInnerLoading(Activity activity){
        getInnerLoadingLayout(activity).setVisibility(View.GONE);
    }

    /**
     * Only the visibility change is posted to the UI thread, so this can be called from a worker
     * thread; the view lookup runs on the calling thread.
     */
    public static void stopLoading(Activity activity) {
        final RelativeLayout loadingLayout = activity.findViewById(R.id.inner_loading_layout);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
                loadingLayout.clearAnimation();
            }
        });
    }
}
