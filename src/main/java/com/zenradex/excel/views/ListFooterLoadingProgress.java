package com.zenradex.excel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The forum list's footer: a spinner shown while the next page of posts loads.
 */
public class ListFooterLoadingProgress extends ProgressBar {

    public ListFooterLoadingProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
        setVisibility(GONE);
    }

    public void spin() {
        setVisibility(VISIBLE);
    }

    public void stopSpinning() {
        setVisibility(GONE);
    }
}
