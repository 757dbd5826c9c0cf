/*
 * Shows and hides a full-screen loading popup found by id in an activity's layout. Showing it
 * starts the frame animation on its image and makes the layout visible; hiding it clears the
 * layout's animation and makes it gone. The popup can also be checked for visibility or given new
 * text. Only hideLoading copes with a layout that lacks the popup; the other calls would throw on
 * the null view.
 */
package com.zenradex.excel.utils;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenradex.excel.R;

public class PopupLoadingUtils {

    /**
     * The image is looked up inside the layout; a missing image is skipped, but a null layout
     * throws.
     */
    private static void startLoading(ViewGroup layout) {
        ImageView imageView = layout.findViewById(R.id.loading_popup_image);
        if (imageView != null) {
            imageView.setBackgroundResource(R.drawable.loading_animation);
            AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getBackground();
            frameAnimation.start();
        }
    }

    public static void showLoading(Activity activity) {
        // There is no null check here, unlike in hideLoading, so the layout must be in the
        // activity.
        RelativeLayout loadingLayout = activity.findViewById(R.id.loading_popup_layout);
        startLoading(loadingLayout);
        loadingLayout.setVisibility(View.VISIBLE);

    }

    public static void hideLoading(Activity activity) {
        RelativeLayout loadingLayout = activity.findViewById(R.id.loading_popup_layout);
        if (loadingLayout != null) {
            loadingLayout.clearAnimation();
            loadingLayout.setVisibility(View.GONE);
        }
    }

    public static boolean isVisible(Activity activity) {
        RelativeLayout loadingLayout = activity.findViewById(R.id.loading_popup_layout);
        return loadingLayout.getVisibility() == View.VISIBLE;
    }

    public static void setText(Activity activity, String text) {
        RelativeLayout loadingLayout = activity.findViewById(R.id.loading_popup_layout);
        TextView textView = loadingLayout.findViewById(R.id.loading_popup_text);
        textView.setText(text);
    }
}
