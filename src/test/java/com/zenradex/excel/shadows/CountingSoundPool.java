/*
 * A SoundPool shadow counts the sounds loaded from assets and the sounds played. Each load returns
 * the next count as its id and reports completion by posting to the main looper, so the listener
 * runs only when that looper is idled. The listener must be set before then.
 */
package com.zenradex.excel.shadows;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSoundPool;

/** Counts the sounds loaded from assets and played; a load completes on the main looper, as on a device. */
@Implements(SoundPool.class)
public class CountingSoundPool extends ShadowSoundPool {

    /**
     * Static counters shared by every pool, not reset here.
     */
    public static int loads, plays;
    @RealObject
    private SoundPool mPool;
    private SoundPool.OnLoadCompleteListener mListener;

    @Implementation
    protected int load(AssetFileDescriptor afd, int priority) {
        final int id = ++loads;
        // Posted rather than called, so completion arrives after load returns and never within the
        // caller's own step.
        new Handler(Looper.getMainLooper()).post(() -> mListener.onLoadComplete(mPool, id, 0));
        return id;
    }

    @Implementation
    @Override
    protected void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
        mListener = listener;
    }

    @Implementation
    protected int play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate) {
        // Returns the running play count as the stream id.
        plays++;
        return plays;
    }
}
