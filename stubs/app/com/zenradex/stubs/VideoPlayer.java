/*
 * Stand-in for the embedded video player, which can't be had here: it shows the video id and the
 * lesson's segment (start to end, "m:ss"), plays it second by second from its start and can jump
 * to its end. Reaching the end tells the listener. No picture or sound is played.
 */
package com.zenradex.stubs;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VideoPlayer extends LinearLayout {

    public interface OnSegmentEndListener {
        void onSegmentEnd();
    }

    private final TextView mPosition;
    private final int mEnd;
    private int mAt;
    private final OnSegmentEndListener mListener;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            seek(mAt + 1);
        }
    };

    public VideoPlayer(Context context, String videoId, String start, String end, OnSegmentEndListener listener) {
        super(context);
        setOrientation(VERTICAL);
        mAt = seconds(start);
        mEnd = seconds(end);
        mListener = listener;
        TextView title = new TextView(context);
        title.setText("Video " + videoId + ": " + start + " - " + end);
        addView(title);
        mPosition = new TextView(context);
        addView(mPosition);
        addButton("Play", new OnClickListener() {
            @Override
            public void onClick(View v) {
                seek(mAt);
            }
        });
        addButton("Go to the end", new OnClickListener() {
            @Override
            public void onClick(View v) {
                seek(mEnd);
            }
        });
        mPosition.setText(time(mAt));
    }

    private void addButton(String text, OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        addView(button);
    }

    /** Moves to a second of the segment; before its end, playing goes on a second later. */
    private void seek(int at) {
        mAt = Math.min(at, mEnd);
        mPosition.setText(time(mAt));
        removeCallbacks(mTick);
        if (mAt < mEnd) {
            postDelayed(mTick, 1000);
        } else {
            mListener.onSegmentEnd();
        }
    }

    /** A player taken off the screen stops. */
    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    private static int seconds(String time) {
        int seconds = 0;
        for (String part : time.split(":")) {
            seconds = seconds * 60 + Integer.parseInt(part.trim());
        }
        return seconds;
    }

    private static String time(int seconds) {
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }
}
