package com.zenradex.excel.views;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose rows can be dragged to a new place.
 */
public class DraggableListView extends ListView {

    public DraggableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface FloatViewManager {
        View onCreateFloatView(int position);

        void onDragFloatView(View floatView, Point position, Point touch);

        void onDestroyFloatView(View floatView);
    }
}
