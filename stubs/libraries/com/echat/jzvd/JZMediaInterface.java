/*
 * Stand-in for the video player fork com.echat.jzvd (not served by any registry), written from
 * the SDK's calls: the media engine a JZVideoPlayer plays through. Engines report back with the
 * notify methods, from any thread.
 */
package com.echat.jzvd;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

public abstract class JZMediaInterface {

    public JZDataSource jzDataSource;
    JZVideoPlayer player;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Opens jzDataSource; notifyPrepared follows once it can play.
     */
    public abstract void prepare();

    public abstract void start();

    public abstract void pause();

    public abstract boolean isPlaying();

    public abstract void seekTo(long time);

    public abstract void release();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract void setSurface(Surface surface);

    protected final void notifyPrepared() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    player.onPrepared();
                }
            }
        });
    }

    protected final void notifyCompletion() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    player.onCompletion();
                }
            }
        });
    }

    protected final void notifyError(final int what, final int extra) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    player.onError(what, extra);
                }
            }
        });
    }
}
