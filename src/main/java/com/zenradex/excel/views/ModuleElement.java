/*
 * Builds one module tile as a clickable vertical LinearLayout: an oval background holding the
 * module icon, a two-line title and, unless removed, a row with the score text and an optional
 * progress bar. Callers set the fields through the setters first and then call getElement. Each
 * call builds fresh views from the current field values, so later setter calls do not change a
 * tile that was already returned. The icon comes from the internal-storage cache when present;
 * otherwise an ImageRequest fetches it, shows it and caches it. A click goes to the registered
 * listener, or shows the blocked-module dialog when none is set.
 */
package com.zenradex.excel.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.R;
import com.zenradex.excel.activities.MainActivity;
import com.zenradex.excel.enums.BGColor;
import com.zenradex.excel.enums.Font;
import com.zenradex.excel.enums.ImageColor;
import com.zenradex.excel.enums.TextColor;
import com.zenradex.excel.models.LessonProgress;
import com.zenradex.excel.requests.ImageRequest;
import com.zenradex.excel.requests.RequestContext;
import com.zenradex.excel.utils.DialogUtils;
import com.zenradex.excel.utils.ImageUtils;

import java.util.List;

public class ModuleElement {

    /**
     * Callback for a tile click; registering one also decides that the tile counts as open instead
     * of blocked.
     */
    public static interface OnModuleClickListener
    {
        void onModuleClick(View v);
    }

    /**
     * bgColor holds a drawable resource id, not a color value; moduleSize and statisticSize feed
     * only the progress percentage.
     */
    private int courseId, moduleId, moduleSize, bgColor;
    private String title, score;
    private boolean progressBarFlag = false;
    /**
     * Once set by deleteProgressLayout, nothing in this class clears it, so every later tile lacks
     * the score row.
     */
    private boolean progressLayoutDeleted = false;
    private String iconSuffix;
    private Context mContext;
    private OnModuleClickListener onModuleClickListener;
    private ColorStateList titleColor, scoreColor;
    private int statisticSize;
    private final int image_padding;

    /**
     * Defaults describe a locked module: gray oval, gray title, plain score color and the
     * "_disabled" icon variant until the setters change them.
     */
    public ModuleElement(Context context) {
        mContext = context;

        bgColor = R.drawable.oval_gray;
        titleColor = mContext.getResources().getColorStateList(R.color.module_text_gray);
        setScoreColor(TextColor.SCORE);
        iconSuffix = "_disabled";
        // applyDimension returns a float and the cast truncates it: 8dp at density 2.625 is 21.0,
        // so 21px.
        image_padding = dpToPx(8);
    }

    public void deleteProgressLayout(){
        progressLayoutDeleted = true;
    }

    public void setOnModuleClickListener(OnModuleClickListener listener) {
        onModuleClickListener = listener;
    }

    /**
     * Nesting order is icon, then title, then the score row; the score row is added only when
     * progressLayoutDeleted is false.
     */
    public LinearLayout getElement(){
        LinearLayout moduleElementLayout = new LinearLayout(mContext);
        moduleElementLayout.setOrientation(LinearLayout.VERTICAL);
        moduleElementLayout.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        moduleElementLayout.setLayoutParams(layoutParams);
        moduleElementLayout.setClickable(true);

        moduleElementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is how a module is treated as blocked, so tapping it shows a
                // dialog instead.
                if(onModuleClickListener != null)
                    onModuleClickListener.onModuleClick(v);
                else
                    DialogUtils.showBlockedModuleClick();
            }
        });

        moduleElementLayout.addView(getOvalWithImage());
        moduleElementLayout.addView(getTitle(title));

        final LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setBackgroundResource(R.drawable.oval_blue_selector);

        if(!progressLayoutDeleted){

            LinearLayout scoreProgressLayout = new LinearLayout(mContext);

            LinearLayout.LayoutParams scoreProgressLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            scoreProgressLp.gravity = Gravity.CENTER;
            scoreProgressLp.setMargins(0, dpToPx(8), 0, 0);
            scoreProgressLayout.setLayoutParams(scoreProgressLp);
            scoreProgressLayout.setOrientation(LinearLayout.HORIZONTAL);
            scoreProgressLayout.setGravity(Gravity.CENTER);

            scoreProgressLayout.addView(getScore(score));

            // The bar is added only after setProgressBar; setGreen and deleteProgressBar turn it
            // off again.
            if (progressBarFlag){
                scoreProgressLayout.addView(getProgressBar());
            }

            moduleElementLayout.addView(scoreProgressLayout);
        }

        return moduleElementLayout;
    }

    /**
     * The outer layout centers the oval; the inner one carries the bgColor drawable behind the
     * icon.
     */
    private LinearLayout getOvalWithImage(){
        LinearLayout imageLayout = new LinearLayout(mContext);
        imageLayout.setGravity(Gravity.CENTER);

        LinearLayout innerImageLayout = getOvalLayout();

        ImageView courseImage = getImage();

        innerImageLayout.addView(courseImage);
        imageLayout.addView(innerImageLayout);

        return imageLayout;
    }

    private LinearLayout getOvalLayout(){
        LinearLayout linearLayout = new LinearLayout(mContext);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.gravity = Gravity.CENTER;

        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setBackgroundResource(bgColor);

        return linearLayout;
    }

    /**
     * The ImageView is square at the module_size dimension with 8dp padding on every side, so the
     * oval shows around the icon.
     */
    private ImageView getImage(){
        final ImageView imageView = new ImageView(mContext);

        int size = (int) mContext.getResources().getDimension(R.dimen.module_size);

        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(size, size);

        imageView.setLayoutParams(linearParams);
        imageView.setPadding(image_padding, image_padding, image_padding, image_padding);

        String mainUrl = mContext.getResources().getString(R.string.module_icon_url);
        // The URL is the module_icon_url string followed by courseId, "/", moduleId, the suffix
        // and ".png"; with courseId 3, moduleId 7 and the disabled suffix the tail is
        // 3/7_disabled.png. The same string is the cache key.
        final String url = new StringBuilder(mainUrl).append(courseId)
                .append("/").append(moduleId).append(iconSuffix).append(".png").toString();

        Bitmap bmp = ImageUtils.getModulesFromInternalStorage(url);

        // When MainActivity.isUpdateIcon is set, the icon is fetched again even if a cached bitmap
        // exists.
        if(bmp == null || MainActivity.isUpdateIcon) {

            ImageRequest imageRequest = new ImageRequest(url, new RequestContext.RequestListener<Bitmap>() {
                @Override
                public void onCompleted(Bitmap result) {
                    // A null result leaves the ImageView empty and writes nothing to the cache.
                    if(result != null) {
                        imageView.setImageBitmap(result);
                        ImageUtils.saveModulesToInternalStorage(url, result);
                    }
                }
            });

            imageRequest.execute();

        } else {

            imageView.setImageBitmap(bmp);
        }

        AppManager.getInstance().destroyBitmap(bmp);

        return imageView;
    }

    private TextView getTitle(String title){
        TextView textView = new TextView(mContext);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.gravity = Gravity.CENTER;

        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(titleColor);

        float titleTextSize = mContext.getResources().getDimension(R.dimen.module_title_size);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);

        textView.setTypeface(Font.ROBOTO_MEDIUM.getTypeFace());
        // Min and max lines are both 2, so one-line and two-line titles take the same height.
        textView.setMaxLines(2);
        textView.setMinLines(2);
        textView.setText(title);

        return textView;
    }

    private TextView getScore(String score){
        TextView textView = new TextView(mContext);

        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(scoreColor);

        float scoreTextSize = mContext.getResources().getDimension(R.dimen.module_score_size);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scoreTextSize);

        textView.setTypeface(Font.DEFAULT.getTypeFace());
        textView.setText(score);

        return textView;
    }

    /**
     * Width comes from the module_progress_width dimension, height is 4dp and an 8dp left margin
     * separates the bar from the score text.
     */
    public ProgressBar getProgressBar(){

        ProgressBar progressBar = new ProgressBar(mContext, null,  android.R.attr.progressBarStyleHorizontal);
        int width = mContext.getResources().getDimensionPixelSize(R.dimen.module_progress_width);
        int height = dpToPx(4);

        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width ,height);

        linearParams.gravity = Gravity.CENTER;
        linearParams.setMargins(dpToPx(8), 0 ,0, 0);

        progressBar.setLayoutParams(linearParams);

        Drawable drawable = mContext.getResources().getDrawable(R.drawable.module_progress);
        progressBar.setProgressDrawable(drawable);

        int completedCount = 0;
        // completedCount counts completed lessons across all statistics in AppManager's progress,
        // not just this module; it only decides between zero and the ratio below.
        List<LessonProgress> statistics = AppManager.getInstance().getProgress().getAllStatistics();

        for (LessonProgress statistic : statistics){
            if(statistic.getIsCompleted())
                completedCount++;
        }

        if(completedCount == 0){
            progressBar.setProgress(0);
        }else {
            // Percentage of statisticSize over moduleSize, rounded: 3 of 4 gives 0.75 × 100 = 75.
            // The division assumes moduleSize is not zero.
            int result = (int) Math.round((double) statisticSize / moduleSize * 100.0);
            progressBar.setProgress(result);
        }

        return progressBar;
    }

    /**
     * Turns the progress bar on and stores both counts; getElement reads them when it builds the
     * bar.
     */
    public void setProgressBar(int statisticSize, int moduleSize){
        progressBarFlag = true;
        this.statisticSize = statisticSize;
        this.moduleSize = moduleSize;
    }

    public void deleteProgressBar(){
        progressBarFlag = false;
    }

    private int dpToPx(int dp){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Maps the enum to a drawable id; a value with no case here leaves the current drawable
     * unchanged.
     */
    public void setBgColor(BGColor bgColor) {

        switch (bgColor){

            case GRAY:
                this.bgColor =  R.drawable.oval_gray;
                break;
            case GREEN:
                this.bgColor = R.drawable.oval_green_selector;
                break;
            case BLUE:
                this.bgColor = R.drawable.oval_blue_selector;
                break;
        }
    }

    /**
     * Blue state: blue oval, blue title and the selector score color; the progress bar flag is
     * left as it was.
     */
    public void setBlue() {
        setBgColor(BGColor.BLUE);
        setTitleColor(TextColor.BLUE);
        setScoreColor(TextColor.SCORE_ALLOWED);
    }

    /**
     * Green state turns off the progress bar but keeps the current score color and the score row.
     */
    public void setGreen() {
        setBgColor(BGColor.GREEN);
        setTitleColor(TextColor.BLACK);
        deleteProgressBar();
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    /**
     * ENABLED drops the suffix so the plain icon file is requested; the suffix is also part of the
     * cache key.
     */
    public void setImageColor(ImageColor imageColor) {

        switch (imageColor){

            case DISABLED:
                this.iconSuffix = "_disabled";
                break;
            case ENABLED:
                this.iconSuffix = "";
                break;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(TextColor titleColor) {

        switch (titleColor){

            case GRAY:
                this.titleColor = mContext.getResources().getColorStateList(R.color.module_text_gray);
                break;
            case BLACK:
                this.titleColor = mContext.getResources().getColorStateList(R.color.solo_black_selector);
                break;
            case BLUE:
                this.titleColor = mContext.getResources().getColorStateList(R.color.solo_blue_selector);
                break;
        }
    }

    /**
     * Private, so the score color changes only through the constructor and setBlue.
     */
    private void setScoreColor(TextColor scoreColor) {

        switch (scoreColor){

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

    /**
     * Formats the score as "current/all", for example 2 and 5 give "2/5"; before this is called,
     * score is null and the score text stays empty.
     */
    public void setScore(int currentStatistics, int allStatistics) {
        score = new StringBuilder(String.valueOf(currentStatistics)).append("/")
                .append(allStatistics).toString();
    }
}
