/*
 * Plays the JZ video player's data source with Android's MediaPlayer: prepare builds a fresh
 * player and routes its prepared, completion and error events to the notify methods, and the other
 * calls forward to that player, doing nothing or returning 0 while no player exists.
 */
package com.landaria.echatsdk.utils.pub.media;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;

import com.blankj.utilcode.util.Utils;
import com.echat.jzvd.JZMediaInterface;

import java.io.FileDescriptor;

/**
 * The video player's engine on Android's own MediaPlayer. Sources are a URL or path (content
 * URIs included) or a FileDescriptor.
 */
public class JZCustomMediaSystem extends JZMediaInterface {

    private static final String TAG = "EChat_Video";

    private MediaPlayer mediaPlayer;
    private Surface surface;

    @Override
    public void prepare() {
        // Releasing first keeps a repeated prepare from leaving an earlier player alive.
        release();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build());
            mediaPlayer.setOnPreparedListener(mp -> notifyPrepared());
            mediaPlayer.setOnCompletionListener(mp -> notifyCompletion());
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                notifyError(what, extra);
                // Returning true marks the error as handled, so MediaPlayer does not then call the
                // completion listener.
                return true;
            });
            Object source = jzDataSource.url;
            if (source instanceof FileDescriptor) {
                mediaPlayer.setDataSource((FileDescriptor) source);
            } else {
                // Any other source is parsed as a Uri from its string form, so content URIs, URLs
                // and file paths all go through the Context overload.
                mediaPlayer.setDataSource(Utils.getApp(), android.net.Uri.parse(String.valueOf(source)));
            }
            if (surface != null) {
                // A surface given before prepare is attached here; one given later is attached by
                // setSurface.
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "cannot open " + jzDataSource.url, e);
            // Setup failures, such as a source that cannot be opened, reach the player as an error
            // rather than as an exception.
            notifyError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        if (mediaPlayer != null) {
            // MediaPlayer seeks in int milliseconds, so the long is narrowed.
            mediaPlayer.seekTo((int) time);
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }
}
