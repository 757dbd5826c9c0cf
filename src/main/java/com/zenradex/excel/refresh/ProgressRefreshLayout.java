/*
 * Wraps SwipeRefreshLayout so that its refresh callback also carries a direction value chosen by
 * the owner. The layout only handles the usual pull from the top; the direction passed on is
 * whatever setDirection last stored.
 */
package com.zenradex.excel.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull to refresh from the top of its list, with a spinner while the refresh runs.
 */
public class ProgressRefreshLayout extends SwipeRefreshLayout {

    /**
     * Stays TOP until setDirection is called.
     */
    private RefreshLayoutDirection direction = RefreshLayoutDirection.TOP;

    public interface OnRefreshListener {
        void onRefresh(RefreshLayoutDirection direction);
    }

    public ProgressRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDirection(RefreshLayoutDirection direction) {
        this.direction = direction;
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // direction is read when the refresh fires, not when the listener is set, so a
                // later setDirection call still takes effect.
                listener.onRefresh(direction);
            }
        });
    }
}
