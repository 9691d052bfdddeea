/*
 * Keeps at most one MediaPlayer at a time, together with the uri and listener it plays for;
 * release clears all three together. startPlay first stops any current player, whose listener gets
 * onStop, and then prepares a new player asynchronously. Playback starts in onPrepared, which
 * reports onStart. Completion, a playback error or a setup failure each release that player and
 * report onComplete or onStop for its uri. The public methods are synchronized on the singleton,
 * so a start and a stop cannot interleave.
 */
package com.landaria.echatsdk.core.utils.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

/**
 * Plays one voice message at a time; starting another stops the current one.
 */
public class AudioPlayManager {

    private static final String TAG = "EChat_Audio";
    private static final AudioPlayManager INSTANCE = new AudioPlayManager();

    private MediaPlayer player;
    private Uri playingUri;
    private IAudioPlayListener listener;

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    public synchronized void startPlay(Context context, final Uri uri, final IAudioPlayListener listener) {
        // Stopping first lets the previous listener hear onStop before the fields are overwritten
        // for the new player.
        stopPlay();
        final MediaPlayer mediaPlayer = new MediaPlayer();
        this.player = mediaPlayer;
        this.playingUri = uri;
        this.listener = listener;
        try {
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    if (listener != null) {
                        listener.onStart(uri);
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    release(mp);
                    if (listener != null) {
                        listener.onComplete(uri);
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.w(TAG, "cannot play " + uri + ": " + what + "/" + extra);
                    release(mp);
                    if (listener != null) {
                        listener.onStop(uri);
                    }
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener as well.
                    return true;
                }
            });
            // The player is handed the application context, not the caller's context.
            mediaPlayer.setDataSource(context.getApplicationContext(), uri);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + uri, e);
            release(mediaPlayer);
            if (listener != null) {
                listener.onStop(uri);
            }
        }
    }

    public synchronized void stopPlay() {
        MediaPlayer current = player;
        if (current == null) {
            return;
        }
        Uri uri = playingUri;
        IAudioPlayListener currentListener = listener;
        try {
            // A player that is still preparing can throw here; the exception is caught and the
            // player is released anyway.
            if (current.isPlaying()) {
                current.stop();
            }
        } catch (IllegalStateException e) {
            // not started yet
        }
        release(current);
        if (currentListener != null) {
            currentListener.onStop(uri);
        }
    }

    private synchronized void release(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
        // A callback for a player that is no longer current must not wipe the newer player's
        // state, so the fields are cleared only when the released player is the one being held.
        if (player == mediaPlayer) {
            player = null;
            playingUri = null;
            listener = null;
        }
    }
}
