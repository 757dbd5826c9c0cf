/*
 * Builds the plain LinearLayout containers that arrange module tiles. Each row holds two equal
 * cells, with the tile in the left or right cell and an empty spacer in the other. Each row also
 * gets 20dp of padding above and below. All views are created fresh on every call and hold no
 * shared state beyond the context and the padding value.
 */
package com.zenradex.excel.views;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class ModuleLayout {

    /**
     * The two cells each weigh 0.5, so they fill 1.0 of 1.3 and leave about 23% of the row width
     * empty. Center gravity splits that space at both ends.
     */
    private static final float weightSum = 1.3f;

    private Context mContext;
    private final int layout_padding;

    public ModuleLayout(Context context) {
        mContext = context;
        layout_padding = dpToPx(20);
    }

    public LinearLayout getCenterLayout(){
        LinearLayout centerLinearLayout = new LinearLayout(mContext);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.gravity = Gravity.CENTER;

        centerLinearLayout.setLayoutParams(layoutParams);
        centerLinearLayout.setOrientation(LinearLayout.VERTICAL);
        centerLinearLayout.setPadding(0, layout_padding, 0, layout_padding);

        return centerLinearLayout;
    }

    /**
     * The tile goes in the first cell and the spacer in the second; getRightLayout is the mirror
     * image.
     */
    public LinearLayout getLeftLayout(View element){

        LinearLayout linearLayout = getDoubleContent();

        LinearLayout mainLayoutElement = getDoubleElement();
        mainLayoutElement.addView(element);

        linearLayout.addView(mainLayoutElement);

        LinearLayout emptyLayoutElement = getDoubleElement();
        emptyLayoutElement.addView(getEmptyElement());

        linearLayout.addView(emptyLayoutElement);

        return linearLayout;
    }

    public LinearLayout getRightLayout(View element){

        LinearLayout doubleContent = getDoubleContent();

        LinearLayout emptyLayoutElement = getDoubleElement();
        emptyLayoutElement.addView(getEmptyElement());

        doubleContent.addView(emptyLayoutElement);

        LinearLayout mainLayoutElement = getDoubleElement();
        mainLayoutElement.addView(element);

        doubleContent.addView(mainLayoutElement);

        return doubleContent;
    }

    public LinearLayout getDoubleContent(){

        LinearLayout row = new LinearLayout(mContext);

        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, layout_padding, 0, layout_padding);

        row.setWeightSum(weightSum);
        // Baseline alignment is off so cells holding different content line up by their tops, not
        // by a text baseline.
        row.setBaselineAligned(false);

        return row;
    }

    public LinearLayout getDoubleElement(){

        LinearLayout cell = new LinearLayout(mContext);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT,
                0.5f);

        cell.setLayoutParams(layoutParams);
        cell.setOrientation(LinearLayout.VERTICAL);

        return cell;
    }

    /**
     * The spacer has no width and no content; it only exists so the cell is not empty.
     */
    public LinearLayout getEmptyElement(){
        LinearLayout linearLayout = new LinearLayout(mContext);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT,
                0.5f);

        linearLayout.setLayoutParams(layoutParams);

        return linearLayout;
    }

    private int dpToPx(int dp) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // Adds 0.5 before truncating to round to the nearest pixel: 20dp at density 2.625 is 52.5
        // + 0.5, so 53px.
        return (int) (dp * metrics.density + 0.5f);
    }
}
