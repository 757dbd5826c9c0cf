/*
 * ScrollView whose touch scrolling can be switched off at runtime through setEnableScrolling,
 * while its children are still drawn.
 */
package com.zenradex.excel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class SetScrollableScrollView extends ScrollView {

    private boolean enableScrolling = true;

    public SetScrollableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SetScrollableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public SetScrollableScrollView(Context context) {
        super(context);
    }

    public boolean isEnableScrolling() {
        return enableScrolling;
    }

    public void setEnableScrolling(boolean enableScrolling) {
        this.enableScrolling = enableScrolling;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, both methods return false without calling super, so the view neither
        // intercepts nor consumes touches and they pass to children and parents.
        return isEnableScrolling() && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isEnableScrolling() && super.onTouchEvent(ev);
    }
}
