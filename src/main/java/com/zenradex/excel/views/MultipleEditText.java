/*
 * EditText carrying a fill flag that callers set and read; the view itself never consults it. It
 * starts false with either constructor.
 */
package com.zenradex.excel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MultipleEditText extends EditText {

    private boolean isFull;

    public MultipleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleEditText(Context context) {
        super(context);
        isFull = false;
    }

    public boolean isFull() {
        return isFull;
    }

    public void setFull(boolean isFull) {
        this.isFull = isFull;
    }
}
