/*
 * Drives a dialog that lives inside the activity's own layout, not a separate window. It looks up
 * views by fixed ids, so the activity must contain dialog_layout and its child views. Builder
 * collects the message, icon, button texts and callbacks. create runs the constructor, which finds
 * the views and wires text and click handlers, and show then reveals the layout. Every instance
 * writes into the same shared views, so a newer dialog overwrites whatever an earlier one set.
 */
package com.zenradex.excel.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenradex.excel.R;
import com.zenradex.excel.views.CustomButtonFlat;

import java.util.ArrayList;

public class Dialog {
    private final Activity activity;
    private RelativeLayout dialogLayout;
    private LinearLayout dialogButtonsLayout;

    private TextView dialogTitle;
    private String message;

    private CustomButtonFlat positiveButton;
    private String positiveButtonText;
    private View.OnClickListener onPositiveClick;

    private CustomButtonFlat negativeButton;
    private String negativeButtonText;
    private View.OnClickListener onNegativeClick;

    private ImageView icon;
    private Drawable iconDrawable;

    /**
     * Package-private so instances come from Builder. initViews must run before initDialog,
     * because initDialog uses the views it finds.
     */
    Dialog(Builder builder) {
        activity = builder.activity;
        message = builder.message;
        positiveButtonText = builder.positiveButtonText;
        onPositiveClick = builder.onPositiveClick;
        negativeButtonText = builder.negativeButtonText;
        onNegativeClick = builder.onNegativeClick;
        iconDrawable = builder.iconDrawable;

        initViews();
        initDialog();

    }

    /**
     * Only the first lookup goes to the activity. If the activity has no dialog_layout,
     * dialogLayout is null and the next lookup throws a NullPointerException.
     */
    private void initViews() {
        dialogLayout = activity.findViewById(R.id.dialog_layout);
        dialogButtonsLayout = dialogLayout.findViewById(R.id.dialog_buttons_layout);
        dialogTitle = dialogLayout.findViewById(R.id.dialog_title);
        positiveButton = dialogLayout.findViewById(R.id.positive_button);
        negativeButton = dialogLayout.findViewById(R.id.negative_button);
        icon = dialogLayout.findViewById(R.id.dialog_icon);
    }

    /**
     * A button appears only when text was supplied for it in the builder; otherwise it is hidden.
     */
    public void show() {
        dialogLayout.setVisibility(View.VISIBLE);
        dialogLayout.setOnClickListener(null); // prevents paddings of dialog from "click through"
        if (positiveButtonText != null)
            showButton(positiveButton, positiveButtonText);
        else
            positiveButton.setVisibility(View.GONE);
        if (negativeButtonText != null)
            showButton(negativeButton, negativeButtonText);
        else
            negativeButton.setVisibility(View.GONE);
    }

    private void showButton(CustomButtonFlat button, String text) {
        // Showing either button also shows the buttons row. The row is never hidden here, so with
        // no button texts it keeps whatever visibility an earlier dialog left it with.
        dialogButtonsLayout.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
    }

    private void initDialog() {
        dialogTitle.setText(message);

        // The caller's listener is added before the hider, so it runs while the dialog is still
        // visible and can still read its title, for example through DialogUtils.getText. A null
        // callback is skipped on add, so the button then only hides the dialog.
        OnclickListenerCollection positiveListenerCollector = new OnclickListenerCollection();
        positiveListenerCollector.addOnclickListener(onPositiveClick);
        positiveListenerCollector.addOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogLayout.setVisibility(View.GONE);
            }
        });
        positiveButton.setOnClickListener(positiveListenerCollector);

        OnclickListenerCollection negativeListenerCollector = new OnclickListenerCollection();
        negativeListenerCollector.addOnclickListener(onNegativeClick);
        negativeListenerCollector.addOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogLayout.setVisibility(View.GONE);
            }
        });
        negativeButton.setOnClickListener(negativeListenerCollector);
        // Without a drawable the icon view keeps its current image, which may be one left by an
        // earlier dialog in the same layout.
        if (iconDrawable != null)
            icon.setImageDrawable(iconDrawable);
    }

    /**
     * Every setter returns the same builder for chaining. A later call to the same setter
     * overwrites the earlier value, e.g. a second setPositiveButton replaces both the text and the
     * callback.
     */
    public static class Builder {
        private final Activity activity;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private View.OnClickListener onPositiveClick;
        private View.OnClickListener onNegativeClick;
        private Drawable iconDrawable;

        public Builder(@NonNull Activity activity) {
            this.activity = activity;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Resource overloads resolve the id at once, through the activity passed to the
         * constructor.
         */
        public Builder setMessage(int messageId) {
            this.message = activity.getResources().getString(messageId);
            return this;
        }

        public Builder setIcon(Drawable iconDrawable) {
            this.iconDrawable = iconDrawable;
            return this;
        }

        public Builder setIcon(int iconId) {
            this.iconDrawable = activity.getResources().getDrawable(iconId);
            return this;
        }

        public Builder setPositiveButton(int textId, View.OnClickListener onPositiveClick) {
            this.positiveButtonText = activity.getResources().getString(textId);
            this.onPositiveClick = onPositiveClick;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener onPositiveClick) {
            this.positiveButtonText = text;
            this.onPositiveClick = onPositiveClick;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener onNegativeClick) {
            this.negativeButtonText = text;
            this.onNegativeClick = onNegativeClick;
            return this;
        }

        public Builder setNegativeButton(int textId, View.OnClickListener onNegativeClick) {
            this.negativeButtonText = activity.getResources().getString(textId);
            this.onNegativeClick = onNegativeClick;
            return this;
        }

        /**
         * Each call builds a new Dialog bound to the same views and rewires their text and
         * listeners even while another dialog is showing; only show guards against that.
         */
        public Dialog create() {
            return new Dialog(this);
        }

        /**
         * Only one dialog is shown at a time. If the layout is already visible, this call builds
         * and shows nothing new.
         */
        public void show() {
            if (!DialogUtils.isDialogOpen())
                create().show();
        }
    }

    /**
     * Click listener that fans out to every added listener in insertion order; null listeners are
     * dropped when added, so onClick never sees one.
     */
    private class OnclickListenerCollection implements View.OnClickListener {

        private ArrayList<View.OnClickListener> listeners = new ArrayList<>();

        public void addOnclickListener(View.OnClickListener listener) {
            if (listener != null)
                listeners.add(listener);
        }

        @Override
        public void onClick(View view) {
            for (View.OnClickListener listener : listeners) {
                listener.onClick(view);
            }
        }
    }
}
