/*
 * Gives DraggableListView the view shown under the finger while a row is dragged.
 * onCreateFloatView finds the on-screen child for the dragged position, then branches on
 * AppManager.getQuizType(): text reorder quizzes get an inflated item carrying the row's answer
 * text, and picture reorder quizzes get a bitmap copy of the row in a reused ImageView. The drag
 * and destroy callbacks do nothing, so the last bitmap stays referenced until the next picture
 * drag replaces it.
 */
package com.zenradex.excel.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.R;
import com.zenradex.excel.views.AnswerParentRelativeLayout;
import com.zenradex.excel.views.DraggableListView;

/**
 * A simple float view manager.
 */
public class SimpleFloatViewManager implements DraggableListView.FloatViewManager {
    private ListView mListView;
    private Bitmap mFloatBitmap;
    private ImageView mImageView;
    protected int mFloatBGColor = Color.BLUE;

    public SimpleFloatViewManager(final ListView listView) {
        mListView = listView;
    }

    public void setBackgroundColor(final int color) {
        mFloatBGColor = color;
    }

    /**
     * The child index is header count + position - first visible position. Example: with 1 header,
     * position 5 and first visible position 3, it reads child 3.
     */
    @Override
    public View onCreateFloatView(final int position) {
        // The child can be null.
        View v = mListView.getChildAt(mListView.getHeaderViewsCount() +
                position - mListView.getFirstVisiblePosition());
        if (v != null) {
            v.setPressed(false);

            switch (AppManager.getQuizType()) {
                case AppManager.QUIZ_REORDER_TEXT:
                    // Reorder quiz: build a text float item matching the dragged row
                    LayoutInflater inflater = LayoutInflater.from(AppManager.getContext());
                    // Inflated without a parent, so the root's XML layout params are not applied;
                    // the params set below give the size instead.
                    View layout = inflater.inflate(R.layout.reorder_text_list_float_item, null);

                    AnswerParentRelativeLayout itemParent = layout.findViewById(R.id.reorder_list_float_item_parent);
                    TextView floatTextView = itemParent.findViewById(R.id.reorder_float_item_textview);
                    TextView answerTextView = v.findViewById(R.id.reorder_answer_item_textview);

                    floatTextView.setText(answerTextView.getText());

                    // Matching the dragged row's pixel size makes the float item cover the row
                    // exactly.
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(v.getWidth(), v.getHeight());
                    itemParent.setLayoutParams(params);

                    return itemParent;
                case AppManager.QUIZ_REORDER_PICTURES:
                    // Create a copy of the drawing cache so that it does not get recycled
                    // by the framework when the list tries to clean up memory
                    v.setDrawingCacheEnabled(true);
                    mFloatBitmap = Bitmap.createBitmap(v.getDrawingCache());
                    v.setDrawingCacheEnabled(false);

                    // The ImageView is created on the first picture drag and reused for every
                    // later one, with only its bitmap and size replaced.
                    if (mImageView == null) {
                        mImageView = new ImageView(mListView.getContext());
                    }
                    mImageView.setPadding(0, 0, 0, 0);
                    mImageView.setImageBitmap(mFloatBitmap);
                    mImageView.setLayoutParams(new ViewGroup.LayoutParams(v.getWidth(), v.getHeight()));
                    return mImageView;
            }


        }
        // Reached when the row is not on screen or the quiz type is neither reorder case.
        return null;
    }

    @Override
    public void onDragFloatView(View floatView, Point position, Point touch) {
    }

    @Override
    public void onDestroyFloatView(View floatView) {
    }

    /**
     * Multiplies by the screen density and rounds. Example: 10 dp at density 2.0 gives 20 px.
     */
    public int dpToPx(double dp) {
        DisplayMetrics displayMetrics = AppManager.getContext().getResources().getDisplayMetrics();
        return Math.round((float) dp * displayMetrics.density);
    }
}
