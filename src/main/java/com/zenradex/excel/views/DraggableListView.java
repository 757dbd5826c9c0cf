/*
 * A drag starts in onInterceptTouchEvent on ACTION_DOWN, which claims the gesture. onTouchEvent
 * then moves the float view and ends the drag on UP or CANCEL, and dispatchDraw paints the float
 * view over the rows at mFloatPoint. A non-null mFloatView is the shared state that marks a drag
 * in progress. No drag can start without a FloatViewManager. The DropListener is called only when
 * the drop position differs from the start position.
 */
package com.zenradex.excel.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose rows can be dragged to a new place: a touch on a row lifts it as the float view of
 * the FloatViewManager, the float view follows the finger, and the row is dropped on the row under
 * the finger, which the DropListener is told as positions without the header rows.
 */
public class DraggableListView extends ListView {

    private FloatViewManager mFloatViewManager;
    private DropListener mDropListener;
    private View mFloatView;
    private View mDraggedRow;
    private int mFrom;
    private int mOffsetY;
    private final Point mFloatPoint = new Point();
    private final Point mTouch = new Point();

    public DraggableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFloatViewManager(FloatViewManager manager) {
        mFloatViewManager = manager;
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the gesture from the rows, so the rest of it arrives in
        // onTouchEvent.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && startDrag((int) ev.getX(), (int) ev.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Outside a drag the list scrolls and handles clicks as usual.
        if (mFloatView == null) {
            return super.onTouchEvent(ev);
        }
        mTouch.set((int) ev.getX(), (int) ev.getY());
        // The float view stays at x 0 and keeps the grab offset: a finger at y 300 with offset 20
        // draws it with its top at 280.
        mFloatPoint.set(0, mTouch.y - mOffsetY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The manager may move or change the float view; invalidate redraws it at the new
                // point.
                mFloatViewManager.onDragFloatView(mFloatView, mFloatPoint, mTouch);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // pointToPosition counts header rows and gives INVALID_POSITION over a gap or
                // outside the rows. A drop above the list goes to position 0, and any other miss
                // goes to the last row.
                int to = pointToPosition(mTouch.x, mTouch.y);
                if (to == INVALID_POSITION) {
                    to = mTouch.y < 0 ? 0 : getCount() - 1;
                }
                // The position is clamped to the last row, the header rows are subtracted, and the
                // result is floored at 0. With 2 headers and getCount 12, a drop on position 5
                // gives 3, and a drop on a header gives 0.
                stopDrag(Math.max(0, Math.min(to, getCount() - 1) - getHeaderViewsCount()));
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture puts the row back in place; since to equals mFrom, the drop
                // listener is not called.
                stopDrag(mFrom);
                break;
        }
        return true;
    }

    private boolean startDrag(int x, int y) {
        // The row under the touch in adapter terms; this is negative for header rows and for
        // INVALID_POSITION.
        int position = pointToPosition(x, y) - getHeaderViewsCount();
        if (mFloatViewManager == null || position < 0 || position >= getCount() - getHeaderViewsCount()) {
            return false;
        }
        mFloatView = mFloatViewManager.onCreateFloatView(position);
        // The manager can refuse to drag a row by returning null.
        if (mFloatView == null) {
            return false;
        }
        // getChildAt takes an index among the visible children, so the first visible position is
        // subtracted. For example, row 7 with 1 header and first visible position 3 is child 5.
        mDraggedRow = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
        mFrom = position;
        // Where inside the row the finger grabbed it; this offset is kept through the drag so the
        // row does not jump under the finger.
        mOffsetY = y - mDraggedRow.getTop();
        // The float view gets the row's exact size here, because it is only drawn by this list and
        // never laid out by it.
        mFloatView.measure(MeasureSpec.makeMeasureSpec(mDraggedRow.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mDraggedRow.getHeight(), MeasureSpec.EXACTLY));
        mFloatView.layout(0, 0, mDraggedRow.getWidth(), mDraggedRow.getHeight());
        mFloatPoint.set(0, mDraggedRow.getTop());
        // The real row is hidden, not removed, so only the float view shows it during the drag;
        // stopDrag makes it visible again.
        mDraggedRow.setVisibility(INVISIBLE);
        invalidate();
        return true;
    }

    private void stopDrag(int to) {
        mDraggedRow.setVisibility(VISIBLE);
        View floatView = mFloatView;
        // Cleared before the manager is called, so any later touch goes back to normal list
        // handling.
        mFloatView = null;
        mFloatViewManager.onDestroyFloatView(floatView);
        // Both positions are in adapter terms, and mFrom is always the row where the drag began.
        if (mDropListener != null && to != mFrom) {
            mDropListener.drop(mFrom, to);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the float view appears on top of the rows.
        if (mFloatView != null) {
            canvas.save();
            canvas.translate(mFloatPoint.x, mFloatPoint.y);
            mFloatView.draw(canvas);
            canvas.restore();
        }
    }

    public interface FloatViewManager {
        View onCreateFloatView(int position);

        void onDragFloatView(View floatView, Point position, Point touch);

        void onDestroyFloatView(View floatView);
    }

    /** Told where a dragged row was dropped; positions count the adapter's rows only. */
    public interface DropListener {
        void drop(int from, int to);
    }
}
