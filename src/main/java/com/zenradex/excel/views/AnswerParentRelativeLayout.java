/*
 * A RelativeLayout that carries answer-slot state: checked and full flags, an integer ID, a
 * right-number ID, a text tag and a ScaledImageView reference. setImageBit and getImageBit both
 * work through the imageView field, which must be assigned first through setImageView or directly.
 */
package com.zenradex.excel.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AnswerParentRelativeLayout extends RelativeLayout {

    public ScaledImageView imageView;
    private boolean isChecked;
    private boolean isFull;
    /**
     * Kept apart from the View id returned by getId(); setID only changes this field.
     */
    private int ID;

    private int mRightNumberID;
    private String customTag;

    public AnswerParentRelativeLayout(Context context) {
        super(context);
    }

    public AnswerParentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isFull() {
        return isFull;
    }

    public void setFull(boolean full) {
        isFull = full;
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

    public int getmRightNumberID() {
        return mRightNumberID;
    }

    public void setmRightNumberID(int mRightNumberID) {
        this.mRightNumberID = mRightNumberID;
    }

    public ScaledImageView getImageView() {
        return imageView;
    }

    public void setImageView(ScaledImageView imageView) {
        this.imageView = imageView;
    }

    public void setImageBit(Bitmap bit) {
        this.imageView.setImageBitmap(bit);
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public Bitmap getImageBit() {
        // Enabling the cache lets getDrawingCache build a bitmap of the image view as it is
        // currently drawn.
        imageView.setDrawingCacheEnabled(true);
        // A copy, as turning the cache off below recycles the cached bitmap.
        Bitmap cache = imageView.getDrawingCache();
        Bitmap bit = cache == null ? null : Bitmap.createBitmap(cache);
        imageView.setDrawingCacheEnabled(false);
        // Returns null when no cache could be built, for example for an image view with no size
        // yet.
        return  bit;
    }
}
