/*
 * A RelativeLayout that, after its normal drawing, paints a white rounded rectangle 80 px wide and
 * 200 px tall at the fixed pixel position (100, 100), with 10 px corner radii.
 */
package com.zenradex.excel.views;

import android.content.Context;
import android.graphics.AvoidXfermode;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ExtendedYoutubeView extends RelativeLayout{
    @Override
    protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
        int x = 100;
        int y = 100;
        //set up the Paint object
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        RectF rect = new RectF(x, y, x+80 , y+200);
        canvas.drawRoundRect(rect, 10,10,paint);
    }
    /**
     * The mode argument is ignored, so this acts like the one-argument constructor.
     */
    public ExtendedYoutubeView(Context context, AvoidXfermode.Mode mode) {
	    super(context);
    }
	
    public ExtendedYoutubeView(Context context) {
	    super(context);
    }
	
    public ExtendedYoutubeView(Context context, AttributeSet attrs) {
	    super(context, attrs);
    }
}
