/*
 * Takes the width the parent offers and forces an exact height from it, so tiles come out square
 * or half as high. setHalfHeight is one-way and asks for a new layout.
 */
package com.zenradex.excel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A tile as high as it is wide, or half as high after setHalfHeight.
 */
public class SquareRelativeLayout extends RelativeLayout {

    private boolean halfHeight;

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHalfHeight() {
        halfHeight = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A width of 300 gives a height of 300, or 150 after setHalfHeight; odd widths round down,
        // so 301 gives 150.
        int height = halfHeight ? width / 2 : width;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
