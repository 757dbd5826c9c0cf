/*
 * A TextView that carries three extra caller-set values (a string tag, an integer ID and a correct
 * number) through plain getters and setters, with no behaviour of its own.
 */
package com.zenradex.excel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DraggableTextView extends TextView {

    private String customTag;
    /**
     * Separate from View's own id; getCustomID and setCustomID touch only this field, which reads
     * 0 until set, while customTag reads null.
     */
    private int ID;
    private int correctNumber;

    public DraggableTextView(Context context) {
        super(context);
    }

    public DraggableTextView(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    public String getCustomTag() {
        return customTag;
    }

    public void setCustomTag(String customTag) {
        this.customTag = customTag;
    }

    public int getCustomID() {
        return ID;
    }

    public void setCustomID(int ID) {
        this.ID = ID;
    }

    public int getCorrectNumber() {
        return correctNumber;
    }

    public void setCorrectNumber(int correctNumber) {
        this.correctNumber = correctNumber;
    }

}
