/*
 * Base for buttons that draw a touch ripple. onTouchEvent records the touch point and a starting
 * radius. Each makeCircle call draws one frame of the circle into a bitmap and grows the radius;
 * once the radius reaches the view width, it resets and fires the stored click listener.
 * Subclasses supply setAttributes, the text view and the text size, and may replace
 * setDefaultProperties; the constructor calls both before returning.
 */
package com.zenradex.excel.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.R;

public abstract class CustomButton extends CustomView {

    static final String ANDROIDXML = "http://schemas.android.com/apk/res/android";
    int background;
    int minHeight;
    int minWidth;
    View.OnClickListener onClickListener;
    protected boolean isRipple;
    protected float rippleSpeed = 25f;
    int rippleSize = 15;
    /**
     * Read from resources while the field initialises, before setDefaultProperties and
     * setAttributes can change it through setBackgroundColor.
     */
    int backgroundColor = getResources().getColor(R.color.float_ripple_circle);
    Integer rippleColor;
    /**
     * x and y equal to -1 means no ripple is active; subclasses check x before drawing.
     */
    float x = -1;
    float y = -1;
    float radius = -1;

    private View parent;

    protected int parentID;

    public View getMParent() {
        return this.parent;
    }

    public void setMParent(View parent) {
        this.parent = parent;
    }


    /**
     * setDefaultProperties and setAttributes are overridable and run inside this super
     * constructor, before any subclass field initialisers and constructor body.
     */
    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDefaultProperties();
        setAttributes(attrs);

        beforeBackground = backgroundColor;

        // A ripple colour set by a subclass during setAttributes is kept; otherwise the default
        // ripple colour resource is used.
        if (rippleColor == null)
            rippleColor = makePressColor(ButtonType.DEFAULT, -1);
    }

    protected void setDefaultProperties() {
        setMinimumHeight(AppManager.dpToPx(minHeight, getResources()));
        setMinimumWidth(AppManager.dpToPx(minWidth, getResources()));
        setBackgroundResource(background);
        setBackgroundColor(backgroundColor);
    }

    protected abstract void setAttributes(AttributeSet attrs);

    /**
     * Always returns true, so every touch event is consumed, even when the button is disabled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            isLastTouch = true;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The starting radius is integer height / rippleSize. Example: height 48 with
                // rippleSize 15 gives 3.
                radius = getHeight() / rippleSize;
                x = event.getX();
                y = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Releasing outside the bounds cancels the ripple, and no click will fire.
                if (event.getX() > getWidth() || event.getX() < 0 || event.getY() > getHeight() || event.getY() < 0) {
                    isLastTouch = false;
                    x = -1;
                    y = -1;
                } else {
                    // Releasing inside pushes the radius one past its starting value, which is
                    // what makes makeCircle start growing it. Example: a start of 16 becomes 17.
                    radius += 1;
                }
            }
        }
        return true;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (!gainFocus) {
            x = -1;
            y = -1;
        }
    }

    /**
     * The bitmap is 6 dp narrower and 7 dp shorter than the view, and the circle is drawn at the
     * touch point in rippleColor.
     */
    public Bitmap makeCircle() {
        Bitmap output = Bitmap.createBitmap(getWidth() - AppManager.dpToPx(6f, getResources()), getHeight() - AppManager.dpToPx(7f, getResources()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawARGB(0, 0, 0, 0);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(rippleColor);

        canvas.drawCircle(x, y, radius, paint);
        // The radius grows only after a release inside the bounds. Example: from 17 with speed 25,
        // it goes to 42, then 67, and so on.
        if (radius > getHeight() / rippleSize) {
             radius += rippleSpeed;
        }
        // This is the only place in this class that fires the click: when the radius reaches the
        // width, the ripple resets and the listener is called.
        if (radius >= getWidth()) {
            x = -1;
            y = -1;
            radius = getHeight() / rippleSize;
            if (onClickListener != null) {
                onClickListener.onClick(this);
            }
        }

        return output;
    }

    protected int makePressColor(ButtonType type, int colorForRipple){
        int pressColor;

        switch (type){
            case FLAT:
                pressColor = getResources().getColor(R.color.ripple_color);
                break;

            case RECTANGLE:
            case FLOAT:
                // Darkens each RGB channel by 30 and clamps at 0; alpha is dropped because
                // Color.rgb is opaque. Example: (100, 20, 200) becomes (70, 0, 170).
                int red  = (backgroundColor >> 16) & 0xFF;
                int green= (backgroundColor >> 8) & 0xFF;
                int blue = (backgroundColor >> 0) & 0xFF;

                red = (red - 30 < 0) ? 0 : red - 30;
                green = (green - 30 < 0) ? 0 : green - 30;
                blue = (blue - 30 < 0) ? 0 : blue - 30;

                pressColor = Color.rgb(red, green, blue);
                break;
            case RIPPLE:
                // A colorForRipple of -1 means no custom colour, so the resource default is used.
                if (colorForRipple == -1)
                    pressColor = getResources().getColor(R.color.ripple_color);
                else
                    pressColor = colorForRipple;
                break;
            case DEFAULT:
                pressColor = getResources().getColor(R.color.ripple_color);
                break;
            default:
                pressColor = getResources().getColor(R.color.ripple_color);
                break;
        }
        return pressColor;
    }

    /**
     * The listener is only stored, not passed to View, so clicks come only from the ripple drawing
     * code.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        onClickListener = l;
    }

    @Override
    public void setBackgroundColor(int color) {

        backgroundColor = color;

        // Also runs during construction through setDefaultProperties, so beforeBackground follows
        // every colour set while enabled.
        if (isEnabled())
            beforeBackground = backgroundColor;
        // Any failure is swallowed, such as a background that is not a LayerDrawable or lacks that
        // layer, and then rippleColor is left unchanged.
        try {
            LayerDrawable layerDrawable = (LayerDrawable) getBackground();
            GradientDrawable shape = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.shape_bacground);
            shape.setColor(backgroundColor);

            rippleColor = makePressColor(ButtonType.DEFAULT, -1);
        } catch (Exception e){

        }
    }

    public enum ButtonType {
        RIPPLE, RECTANGLE, FLAT, FLOAT, DEFAULT
    }

    public void setRippleSpeed(float rippleSpeed) {
        this.rippleSpeed = rippleSpeed;
    }

    public float getRippleSpeed() {
        return rippleSpeed;
    }


    public abstract void setCustomTextSize(int size);

    public abstract TextView getTextView();

    public int getParentID() {
        return parentID;
    }

    public void setParentID(int parentID) {
        this.parentID = parentID;
    }
}
