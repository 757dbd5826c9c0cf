/*
 * Rectangle button that also keeps a shortcut click listener in a protected field, where
 * subclasses can reach it.
 */
package com.zenradex.excel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ShortcutButton extends CustomButtonRectangle {

    public interface OnModuleClickListener {
        void onShortcutClick(View v);
    }

    protected OnModuleClickListener onModuleClickListener;

    public ShortcutButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnShortCutClickListener(OnModuleClickListener listener){
        onModuleClickListener = listener;
    }
}
