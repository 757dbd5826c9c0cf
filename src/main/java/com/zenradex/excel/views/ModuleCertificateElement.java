/*
 * Builds a clickable certificate item: a vertical LinearLayout holding a certificate image and a
 * two-line centred title, which opens CertificatePageActivity when tapped. Whether the course's
 * last module is completed decides both the locked or unlocked image and the black or gray title
 * colour. Title, colours and background drawable are gathered in fields by the constructor and
 * setters, and getElement reads title and titleColor while building the views, so setters must run
 * before getElement. getProgressBar builds a horizontal bar whose percentage comes from the sizes
 * stored by setProgressBar.
 */
package com.zenradex.excel.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.R;
import com.zenradex.excel.activities.CertificatePageActivity;
import com.zenradex.excel.enums.BGColor;
import com.zenradex.excel.enums.Font;
import com.zenradex.excel.enums.TextColor;
import com.zenradex.excel.models.LessonProgress;

import java.util.List;

public class ModuleCertificateElement {

    private Context mContext;
    private int bgColor;
    private String title = "Certificate";
    private ColorStateList titleColor;
    private boolean progressBarFlag = false;
    private boolean progressBarLayout = false;
    private OnModuleClickListener onModuleClickListener;
    private int percent;
    /**
     * Completed count and total set through setProgressBar; getProgressBar divides the first by
     * the second.
     */
    private int statisticSize, moduleSize;
    private String score;
    private ColorStateList scoreColor;
    private String imageColor;
    /**
     * Final, so it is assigned exactly once, in the constructor: 10 dp in pixels.
     */
    private final int image_padding;

    public void setOnModuleClickListener(OnModuleClickListener onModuleClickListener) {
        this.onModuleClickListener = onModuleClickListener;
    }


    public ModuleCertificateElement(Context context) {
        mContext = context;
        bgColor = R.drawable.oval_gray;
        getProgressBar();
        // getModuleCount()-1 picks the last module; its completion chooses the title colour list,
        // matching the image choice in getImage.
        if (AppManager.getInstance().getCourse().getModule(AppManager.getModuleCount()-1).isCompleted())
            titleColor = context.getResources().getColorStateList(R.color.module_text_black);
        else
            titleColor = context.getResources().getColorStateList(R.color.module_text_gray);
        setScoreColor(TextColor.SCORE);
        imageColor = "_disabled";
        image_padding = dpToPx(10);
    }

    public LinearLayout getElement(){
        LinearLayout element = new LinearLayout(mContext);
        element.setOrientation(LinearLayout.VERTICAL);
        element.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParam.gravity = Gravity.CENTER;
        element.setLayoutParams(layoutParam);
        element.setClickable(true);
        element.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts the certificate page from mContext with no extras.
                Intent intent = new Intent(mContext, CertificatePageActivity.class);
                mContext.startActivity(intent);
            }
        });
        // Added first so the title sits below the image in the vertical layout.
        element.addView(getOvalWithImage());
        // add title
        element.addView(getTitle(title));
        LinearLayout LvlayoutProgress = new LinearLayout(mContext);
        LvlayoutProgress.setBackgroundResource(R.drawable.oval_blue_selector);
        if (!progressBarLayout) {
            LinearLayout layoutProgress = new LinearLayout(mContext);
            LinearLayout.LayoutParams layoutProgressParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return element;
    }
    private LinearLayout getOvalWithImage() {
        LinearLayout imageLayout = new LinearLayout(mContext);
        imageLayout.setGravity(Gravity.CENTER);
        ImageView image = getImage();
        imageLayout.addView(image);
        return imageLayout;
    }

    private ImageView getImage() {
        ImageView image = new ImageView(mContext);
        // getDimension returns pixels as a float and the cast drops the fraction; equal width and
        // height give a square image.
        int imageSize = (int) mContext.getResources().getDimension(R.dimen.module_certificate_size);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        image.setLayoutParams(layoutParams);
        if (AppManager.getInstance().getCourse().getModule(AppManager.getModuleCount()-1).isCompleted())
            image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cerificate_unlocked));
        else
            image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.certificate_locked));
        return image;
    }

    private TextView getTitle(String text) {
        TextView title = new TextView(mContext);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER;
        // A negative top margin pulls the title 16 dp upward toward the image above it.
        titleParams.topMargin = -AppManager.dpToPx(16);
        title.setLayoutParams(titleParams);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(titleColor);
        float titleSize = mContext.getResources().getDimension(R.dimen.module_title_size);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        title.setTypeface(Font.ROBOTO_MEDIUM.getTypeFace());
        // Max and min lines both set to 2 keep the title height fixed whether the text wraps or
        // not.
        title.setMaxLines(2);
        title.setMinLines(2);
        title.setText(text);
        return title;
    }


    public ProgressBar getProgressBar(){
        ProgressBar progressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        int width = mContext.getResources().getDimensionPixelSize(R.dimen.module_progress_width);
        int height = dpToPx(4);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(width, height);
        progressParams.gravity = Gravity.CENTER;
        // Only a left margin of 8 dp; the bar's height is 4 dp and its width comes from a
        // dimension resource in pixels.
        progressParams.setMargins(dpToPx(8), 0,0, 0);
        progressBar.setLayoutParams(progressParams);
        Drawable progressDrawable = mContext.getResources().getDrawable(R.drawable.module_progress);
        progressBar.setProgressDrawable(progressDrawable);
        int completedCount = 0;
        // Only whether any lesson is completed matters here; the percentage itself uses the stored
        // sizes, not this count.
        List<LessonProgress> progresses = AppManager.getInstance().getProgress().getAllStatistics();
        for (LessonProgress p : progresses)
            if (p.getIsCompleted())
                completedCount++;
        if (completedCount == 0)
            progressBar.setProgress(0);
        else {
            // The double cast avoids integer division; e.g. statisticSize 3 and moduleSize 8 give
            // 0.375 × 100 = 37.5, which rounds to 38.
            int percent = (int)Math.round(((double)statisticSize / moduleSize) * 100);
            progressBar.setProgress(percent);
        }
        return progressBar;
    }

    /**
     * Only stores the values; getProgressBar reads them on its next call.
     */
    public void setProgressBar(int statisticSize, int moduleSize){
        progressBarFlag = true;
        this.statisticSize = statisticSize;
        this.moduleSize = moduleSize;
    }

    public void deleteProgressBar(){
        progressBarFlag = false;
    }
    private int dpToPx(int dp) {
        // Converts dp to pixels with this context's display metrics, e.g. 10 dp at density 2 gives
        // 20 px; the int cast truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Maps the enum to an oval drawable; any other value leaves bgColor unchanged.
     */
    public void setBgColor(BGColor color) {
        switch (color) {
            case GRAY:
                bgColor = R.drawable.oval_gray;
                break;
            case GREEN:
                bgColor = R.drawable.oval_green_selector;
                break;
            case BLUE:
                bgColor = R.drawable.oval_blue_selector;
                break;
            default:
                break;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Any other TextColor value leaves scoreColor as it was.
     */
    private void setScoreColor(TextColor color) {
        switch (color) {
            case SCORE:
                this.scoreColor = mContext.getResources().getColorStateList(R.color.module_score);
                break;
            case SCORE_ALLOWED:
                this.scoreColor = mContext.getResources().getColorStateList(R.color.module_score_selector);
                break;
        }
    }

    public String getScore() {
        return score;
    }

    public void setScore(int score, int challengesLength) {
        // e.g. setScore(3, 5) stores "3/5"; getScore returns null until this is called.
        this.score = score + "/" + challengesLength;
    };

    /**
     * Callback type stored by setOnModuleClickListener.
     */
    public interface OnModuleClickListener{
        public void onModuleClick(View v);
    }

}
