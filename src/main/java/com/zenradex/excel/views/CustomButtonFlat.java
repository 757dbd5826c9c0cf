/*
 * A flat text button with an optional centred icon, built from custom XML attributes.
 * setDefaultProperties sets sizes and a transparent background, and setAttributes reads each
 * attribute before adding a centred single-line TextView. While a touch is active, onDraw paints a
 * full-size overlay in the pressed colour. It then either fires the click at once (isRipple) or
 * draws the growing circle from makeCircle. onDraw always calls invalidate(), so drawing repeats
 * on every frame.
 */
package com.zenradex.excel.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CustomButtonFlat extends CustomButton {

    private TextView textButton;
    private ImageView icon;
    protected Drawable iconDrawable;
    protected int iconSize;
    protected int rippleEffectColor = -1;
    protected int itemID;


    public CustomButtonFlat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the base version entirely. minHeight and minWidth are only stored here, not applied
     * as minimum sizes, and no background colour is set.
     */
    @Override
    protected void setDefaultProperties() {
        // Created here because the base constructor runs this before setAttributes, which
        // configures and adds the icon.
        icon = new ImageView(getContext());

        minHeight = 36;
        minWidth = 20;
        // A divisor of 3 gives a starting radius of a third of the height. Example: 48 px tall
        // gives 16.
        rippleSize = 3;
        iconSize = 24;
        setBackgroundResource(R.drawable.background_transparent);
    }

    @Override
    protected void setAttributes(AttributeSet attrs) {
        // Stays null if neither soloBtnText nor android:text provides text.
        String text = null;
        int textColor;
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ZenraDexCustomButton);
        textButton = new TextView(getContext());
        // Without a text colour attribute the label keeps its own default colour.
        textColor = textButton.getCurrentTextColor();

        final int N = attributes.getIndexCount();

        for (int i = 0; i < N; ++i) {
            int attr = attributes.getIndex(i);
            switch (attr) {
                case R.styleable.ZenraDexCustomButton_soloBtnText:
                    // When soloBtnText is a resource reference, its resolved text is used.
                    // Otherwise the android:text attribute is read instead of the literal
                    // soloBtnText value.
                    int textResource = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/com.zenradex.excel", "soloBtnText", -1);
                    if (textResource != -1) {
                        text = (String) attributes.getText(attr);
                    } else {
                        text = attrs.getAttributeValue(ANDROIDXML, "text");
                    }
                    break;

                case R.styleable.ZenraDexCustomButton_soloBtnTextColor:
                    int colorResource = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/com.zenradex.excel", "soloBtnTextColor", -1);
                    if (colorResource != -1) {
                        textColor = getResources().getColor(colorResource);
                    } else {
                        // A literal colour is read from android:textColor, falling back to white.
                        textColor = attrs.getAttributeIntValue(ANDROIDXML, "textColor", getResources().getColor(R.color.white));
                    }
                    break;
                case R.styleable.ZenraDexCustomButton_soloBtnBackgroundColor:
                    int backgroundResource = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/com.zenradex.excel", "soloBtnBackgroundColor", -1);
                    // Only a resource reference is applied here; a literal colour value for this
                    // attribute is ignored.
                    if (backgroundResource != -1)
                        setBackgroundColor(getResources().getColor(backgroundResource));
                    break;
                case R.styleable.ZenraDexCustomButton_soloBtnRippleColor:
                    int rippleResource = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/com.zenradex.excel", "soloBtnRippleColor", -1);
                    if (rippleResource != -1)
                        rippleEffectColor = getResources().getColor(rippleResource);
                    break;
                case R.styleable.ZenraDexCustomButton_soloBtnTextSize:
                    // The size is applied in pixels; 14 px is used only if the attribute has no
                    // resolvable value.
                    int dimension = attributes.getDimensionPixelSize(attr, 14);
                    textButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension);
                    break;
                case R.styleable.ZenraDexCustomButton_soloBtnOnClick:
                    getContext().isRestricted();

                    // The handler method is found on the context's class by name, with a single
                    // View parameter. The lookup happens on the first click and is cached in
                    // mHandler.
                    final String handlerName = attributes.getString(attr);
                    if (handlerName != null) {
                        setOnClickListener(new OnClickListener() {
                            private Method mHandler;

                            @Override
                            public void onClick(View v) {
                                if (mHandler == null) {
                                    try {
                                        mHandler = getContext().getClass().getMethod(handlerName,
                                                View.class);
                                    } catch (NoSuchMethodException e) {
                                    }
                                }
                                try {
                                    mHandler.invoke(getContext(), CustomButtonFlat.this);
                                } catch (IllegalAccessException e) {
                                } catch (InvocationTargetException e) {

                                }
                            }
                        });
                    }
                    break;
                case R.styleable.ZenraDexCustomButton_soloBtnBgIcon:
                    int iconResource = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/com.zenradex.excel", "soloBtnBgIcon", -1);
                    if (iconResource != -1) {
                        iconDrawable = getResources().getDrawable(iconResource);
                        if (iconDrawable != null)
                            icon.setBackgroundDrawable(iconDrawable);
                    }
                    break;
                case R.styleable.ZenraDexCustomButton_soloBtnBgIconSize:
                    String iconSizeTemp = attrs.getAttributeValue("http://schemas.android.com/apk/res/com.zenradex.excel", "soloBtnBgIconSize");
                    // The icon is added to the layout only in this branch, so soloBtnBgIcon
                    // without soloBtnBgIconSize sets the drawable but never shows it.
                    if (iconSizeTemp != null)
                        iconSize = (int) AppManager.dipOrDpToFloat(iconSizeTemp);
                    setIconParams();
                    addView(icon);
                    break;
            }
        }

        // The typed array must not be read after it is recycled, so this comes after the loop.
        attributes.recycle();

        textButton.setLines(1);
        textButton.setText(text);
        textButton.setTextColor(textColor);


        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        textButton.setLayoutParams(param);

        // Added after any icon, so the text is drawn on top of it.
        addView(textButton);
    }

    private void setIconParams() {
        // The icon is a square of iconSize dp. Example: 24 dp at density 2.0 gives 48 px.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(AppManager.dpToPx(iconSize, getResources()),
                AppManager.dpToPx(iconSize, getResources()));
        param.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        icon.setLayoutParams(param);
    }

    private Canvas mCanvas;

    @Override
    protected void onDraw(Canvas canvas) {
        mCanvas = canvas;
        super.onDraw(canvas);
        // x is -1 unless a touch is in progress or a ripple is still growing.
        if (x != -1) {

            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(makePressColor(ButtonType.FLAT, -1));

            Rect sourceRectangle = new Rect(0, 0, getWidth(), getHeight());
            RectF destinationRectangle = new RectF(0, 0, getWidth(), getHeight());

            // A rippleEffectColor of -1 falls back to the default ripple colour resource.
            paint.setColor(makePressColor(ButtonType.RIPPLE, rippleEffectColor));

            mCanvas.drawRect(destinationRectangle, paint);
            // With isRipple, the click fires on the first frame after the press and x resets, so
            // no circle is drawn and the release is not awaited.
            if (isRipple) {
                if (onClickListener != null) {
                    onClickListener.onClick(this);
                }
                x = -1;
            } else {
                // Without isRipple, the click comes later from makeCircle, once the circle's
                // radius reaches the width.
                mCanvas.drawBitmap(makeCircle(), sourceRectangle, destinationRectangle, null);
            }
        }
        // Requests another frame every time, so onDraw keeps running even when no ripple is
        // active.
        invalidate();
    }

    public void setText(String text) {
        // Upper-cases the text, unlike text set from XML in setAttributes.
        textButton.setText(text.toUpperCase());
    }

    public void setTextColor(int color) {
        textButton.setTextColor(color);
    }

    /**
     * Sets the overlay colour used in onDraw, while setRippleColor sets the circle colour used by
     * makeCircle.
     */
    public void setPressedColor(int color) {
        rippleEffectColor = color;

    }

    public void setRippleColor(int color) {
        rippleColor = color;
    }

    @Override
    public TextView getTextView() {
        return textButton;
    }

    @Override
    public void setCustomTextSize(int size) {
        // setTextSize(float) uses scaled pixels, whereas the XML soloBtnTextSize is applied in raw
        // pixels.
        textButton.setTextSize(size);
    }

    public String getText() {
        return textButton.getText().toString();
    }

    public int getItemID() {
        return itemID;
    }

    public void setItemID(int itemID) {
        this.itemID = itemID;
    }

    /**
     * Switches onDraw between firing the click immediately and running the circle animation first.
     */
    public void setRippleEffect(boolean isRipple) {
        this.isRipple = isRipple;
    }
}
