/*
 * Builds a rectangular button whose label is a single-line TextView child, centred with
 * RelativeLayout rules, and fills that label's text, colour, size, padding and a click-handler
 * name from the ZenraDexCustomButton styleable. The constructor passes through the superclass and
 * then calls setDefaultProperties, which sets the rectangle background before handing on.
 * setAttributes creates and adds the label, so the text accessors depend on it having run. onDraw
 * re-applies the centring rule once the label is wide enough and, while the inherited x is not -1,
 * paints the press circle bitmap over an inset area.
 */
package com.zenradex.excel.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A CustomButton with a rectangle background and one centred single-line TextView child,
 * configured from the ZenraDexCustomButton styleable.
 */
public class CustomButtonRectangle extends CustomButton {

    /**
     * Created and added in setAttributes; setText, setTextColor, getText and the other accessors
     * below all go through it, so they need setAttributes to have run first.
     */
    TextView textButton;
    /**
     * Set once setTextRules has re-applied the centring rule, after which onDraw stops checking
     * the label width.
     */
    boolean txtCenter = false;
    Integer width, height;
    /**
     * Pixel padding read from the styleable; reset to 0 at the start of setAttributes, applied to
     * this view at its end, and added to the label width in setTextRules.
     */
    int paddingLeft, paddingRight, paddingTop, paddingBottom;
    private Canvas mCanvas;

    public CustomButtonRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDefaultProperties();
    }

    @Override
    protected void setDefaultProperties() {
       // Assigned before delegating to the superclass version, so any use of background there gets
       // the rectangle drawable.
       background = R.drawable.background_button_rectangle;
        super.setDefaultProperties();
    }

    @Override
    protected void setAttributes(AttributeSet attrs) {
        // These are the fallbacks when an attribute is absent: text stays null, and the colour and
        // size are the label's own defaults.
        String text = null;
        int color, size;
        paddingLeft = 0;
        paddingTop = 0;
        paddingRight = 0;
        paddingBottom = 0;
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ZenraDexCustomButton);
        textButton = new TextView(getContext());
        // The fresh TextView supplies the default colour and pixel size, which are kept when the
        // matching attributes are absent.
        color = textButton.getCurrentTextColor();
        size = (int) textButton.getTextSize();
        // Only attributes actually set in XML are visited, so an absent one leaves the defaults
        // above untouched.
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            // attr is an index into R.styleable.ZenraDexCustomButton
            switch (attr) {
                case R.styleable.ZenraDexCustomButton_soloBtnText:
                    // With a resource reference in the app namespace the text comes through the
                    // TypedArray; otherwise it falls back to android:text, not to a literal
                    // soloBtnText value.
                    int textResourceId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/com.zenradex.excel", "soloBtnText", -1);
                    if (textResourceId != -1)
                        text = (String) a.getText(attr);
                    else
                        text = attrs.getAttributeValue(ANDROIDXML, "text");
                    break;
                case R.styleable.ZenraDexCustomButton_soloBtnBackgroundColor:
                    int backgroundColorResourceId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/com.zenradex.excel", "soloBtnBackgroundColor", -1);
                    if (backgroundColorResourceId != -1) {
                        setBackgroundColor(getResources().getColor(backgroundColorResourceId));
                    } else {
                        // Without a colour resource, android:background is read as an int into the
                        // shared background field and applied only when it is not -1.
                        background = attrs.getAttributeIntValue(ANDROIDXML, "background", -1);
                        if (background != -1)
                            setBackgroundColor(background);
                    }
                    break;
                case R.styleable.ZenraDexCustomButton_soloBtnTextColor:
                    int textColorId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/com.zenradex.excel", "soloBtnTextColor", -1);
                    if (textColorId != -1)
                        color = getResources().getColor(textColorId);
                    else
                        color = attrs.getAttributeIntValue(ANDROIDXML, "textColor", getResources().getColor(R.color.white));
                    break;
                case R.styleable.ZenraDexCustomButton_soloBtnTextSize:
                    // Result is in pixels; 14 is a raw pixel fallback, not sp.
                    size = a.getDimensionPixelSize(attr, 14);
                    break;
                case R.styleable.ZenraDexCustomButton_soloBtnOnClick:
                    getContext().isRestricted();
                    // Names a public method on the Context's class that takes one View; it is
                    // looked up by reflection on the first click and cached in mHandler for later
                    // clicks.
                    final String handlerName = a.getString(attr);
                    if (handlerName != null) {
                        setOnClickListener(new OnClickListener() {
                            private Method mHandler;

                            @Override
                            public void onClick(View v) {
                                if (mHandler == null) {
                                    try {
                                        mHandler = getContext().getClass().getMethod(handlerName, View.class);
                                    } catch (NoSuchMethodException e) {
                                    }
                                }

                                try {
                                    // The button itself, not the clicked View v, is passed to the
                                    // handler.
                                    mHandler.invoke(getContext(), CustomButtonRectangle.this);
                                } catch (IllegalAccessException e) {
                                } catch (InvocationTargetException e) {
                                }
                            }
                        });
                    }
                    break;
                case R.styleable.ZenraDexCustomButton_soloBtnPaddingLeft:
                    paddingLeft = a.getDimensionPixelSize(attr, 0);
                    break;
                case R.styleable.ZenraDexCustomButton_soloBtnPaddingTop:
                    paddingTop = a.getDimensionPixelSize(attr, 0);
                    break;
                case R.styleable.ZenraDexCustomButton_soloBtnPaddingRight:
                    paddingRight = a.getDimensionPixelSize(attr, 0);
                    break;
                case R.styleable.ZenraDexCustomButton_soloBtnPaddingBottom:
                    paddingBottom = a.getDimensionPixelSize(attr, 0);
                    break;
                default:
                    break;
            }
        }
        // Recycled only after the loop, once every read through a is finished.
        a.recycle();
        textButton.setLines(1);
        textButton.setText(text);
        // size is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a second time.
        textButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        textButton.setTextColor(color);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        textButton.setLayoutParams(params);
        addView(textButton);
        // Padding goes on the button itself, which insets the centred label.
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

    }

    private void setTextRules() {
        // Compares label width plus horizontal padding against the value AppManager.dpToPx gives
        // for 80; e.g. with a 120 px limit, a 100 px label and 12 px padding each side gives 124
        // px and sets txtCenter. getWidth is 0 before layout, so this check only passes once the
        // label has been measured.
        if (textButton.getWidth() + paddingLeft + paddingRight > AppManager.dpToPx(80, getResources())) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            textButton.setLayoutParams(params);
            txtCenter = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Kept so the press overlay is drawn onto the same canvas the superclass just used.
        mCanvas = canvas;
        try {
            if (!txtCenter)
                setTextRules();
            super.onDraw(mCanvas);
            // x is inherited; -1 means there is no press to show, so the overlay is skipped.
            if (x != -1) {
                Paint p = new Paint();
                p.setColor(makePressColor(ButtonType.RECTANGLE, -1));
                // The source takes the circle bitmap minus a right and bottom margin, and the
                // destination is inset 6 dp at left and top and 7 dp at right and bottom, so the
                // overlay stays inside the button's edges.
                Rect src = new Rect(0, 0, (getWidth() - AppManager.dpToPx(5, getResources())), (getHeight() - AppManager.dpToPx(6, getResources())));
                RectF destinationRectangle = new RectF(AppManager.dpToPx(6, getResources()), AppManager.dpToPx(6, getResources()), getWidth() - AppManager.dpToPx(7, getResources()), getHeight() - AppManager.dpToPx(7, getResources()));
                mCanvas.drawBitmap(makeCircle(), src, destinationRectangle, null);
            }
            invalidate();
        }catch (Exception e){}
    }

    public void clearCanvas() {
    }

    public void setText(String text) {
        textButton.setText(text);
    }

    public void setTextColor(int color) {
        textButton.setTextColor(color);
    }

    @Override
    public TextView getTextView() {
        return textButton;
    }

    @Override
    public void setCustomTextSize(int text_size) {
        // Unlike setAttributes, this goes through TextView.setTextSize(float), so text_size is
        // read as sp, not pixels.
        this.textButton.setTextSize(text_size);
    }

    public String getText() {
        return textButton.getText().toString();
    }

}
