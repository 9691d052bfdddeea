/*
 * Plays the JZ video player's data source with ijkplayer: prepare swaps in a new IjkMediaPlayer
 * wired to the notify methods. Later calls forward to that player, or do nothing and return 0 when
 * there is none. The kept surface is attached to whichever player is current.
 */
package com.landaria.echatsdk.utils.pub.media;

import android.util.Log;
import android.view.Surface;

import com.echat.jzvd.JZMediaInterface;

import java.io.FileDescriptor;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The video player's engine on ijkplayer, used where its native libraries load. Sources are a
 * URL or path, or a FileDescriptor.
 */
public class JZMediaIjkplayer extends JZMediaInterface {

    private static final String TAG = "EChat_Video";

    private IjkMediaPlayer ijkMediaPlayer;
    private Surface surface;

    @Override
    public void prepare() {
        // Releasing the previous player first keeps one native player per engine at a time.
        release();
        ijkMediaPlayer = new IjkMediaPlayer();
        try {
            ijkMediaPlayer.setOnPreparedListener(mp -> notifyPrepared());
            ijkMediaPlayer.setOnCompletionListener(mp -> notifyCompletion());
            ijkMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                notifyError(what, extra);
                // Returning true reports the error as handled by this listener.
                return true;
            });
            Object source = jzDataSource.url;
            if (source instanceof FileDescriptor) {
                ijkMediaPlayer.setDataSource((FileDescriptor) source);
            } else {
                // Any other source is passed in its string form, as a URL or a file path.
                ijkMediaPlayer.setDataSource(String.valueOf(source));
            }
            if (surface != null) {
                // A surface set before prepare is attached here; a later one goes through
                // setSurface.
                ijkMediaPlayer.setSurface(surface);
            }
            ijkMediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "cannot open " + jzDataSource.url, e);
            // Setup failures reach the player as error code 1 rather than as an exception.
            notifyError(1, 0);
        }
    }

    @Override
    public void start() {
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        return ijkMediaPlayer != null && ijkMediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        if (ijkMediaPlayer != null) {
            // ijkplayer takes the position as a long, so no narrowing happens here.
            ijkMediaPlayer.seekTo(time);
        }
    }

    @Override
    public void release() {
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.release();
            // Clearing the field makes later calls no-ops until the next prepare.
            ijkMediaPlayer = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        return ijkMediaPlayer != null ? ijkMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return ijkMediaPlayer != null ? ijkMediaPlayer.getDuration() : 0;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.setSurface(surface);
        }
    }
}
