/*
 * RelativeLayout used as a placeholder that carries caller-owned state: a fill flag, an integer
 * ID, a correct number and a string tag. Each value is only stored and returned. Nothing in the
 * class reads them or changes the layout because of them.
 */
package com.zenradex.excel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PlaceParentRelativeLayout extends RelativeLayout {

    boolean isFull;
    public int ID;
    private int correctNumber;
    private String customTag;

    public PlaceParentRelativeLayout(Context context) {
        super(context);
    }

    public PlaceParentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isFull() {
        return isFull;
    }

    public void setFull(boolean isFull) {
        this.isFull = isFull;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getCustomTag() {
        return customTag;
    }

    public void setCustomTag(String customTag) {
        this.customTag = customTag;
    }

    public int getCorrectNumber() {
        return correctNumber;
    }

    public void setCorrectNumber(int correctNumber) {
        this.correctNumber = correctNumber;
    }

}
