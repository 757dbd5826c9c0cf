package com.zenradex.excel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Base of the app's drawn buttons: a RelativeLayout that lays out the button's text and icon and
 * remembers its touch and background state.
 */
public class CustomView extends RelativeLayout {

    /** True while the last touch ended inside the view. */
    protected boolean isLastTouch = false;
    /** The background colour to restore when the view is enabled again. */
    protected int beforeBackground;

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
