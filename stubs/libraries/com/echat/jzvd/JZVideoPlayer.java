/*
 * Stand-in for the video player fork com.echat.jzvd (not served by any registry), written from
 * the SDK's calls: a view that shows a video on a TextureView through the media engine set with
 * setMediaInterface. One video plays at a time.
 */
package com.echat.jzvd;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows a video on a full-size TextureView and plays it through the one static media engine, so
 * only the player last given startVideo is current, and onPrepared starts playback. Unlike the
 * library's player, this stub draws no controls, keeps no playback state and does nothing on
 * completion or error.
 */
public abstract class JZVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    /**
     * The orientation the activity gets back when a full-screen video is closed.
     */
    public static int NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    static JZMediaInterface mediaInterface;
    static JZVideoPlayer current;

    public JZDataSource jzDataSource;
    protected final TextureView textureView;
    boolean fullscreen;

    public JZVideoPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public static void setMediaInterface(JZMediaInterface mediaInterface) {
        JZVideoPlayer.mediaInterface = mediaInterface;
    }

    /**
     * Closes the full-screen video, if one is showing. Returns whether one was.
     */
    public static boolean backPress() {
        JZVideoPlayer player = current;
        if (player == null || !player.fullscreen) {
            return false;
        }
        Activity activity = findActivity(player.getContext());
        releaseAllVideos();
        if (player.getParent() instanceof ViewGroup) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
        if (activity != null) {
            activity.setRequestedOrientation(NORMAL_ORIENTATION);
        }
        return true;
    }

    public static void releaseAllVideos() {
        if (mediaInterface != null) {
            mediaInterface.player = null;
            mediaInterface.release();
        }
        current = null;
    }

    public void setUp(JZDataSource jzDataSource) {
        this.jzDataSource = jzDataSource;
    }

    public void startVideo() {
        releaseAllVideos();
        current = this;
        mediaInterface.jzDataSource = jzDataSource;
        mediaInterface.player = this;
        textureView.setSurfaceTextureListener(this);
        if (textureView.isAvailable()) {
            onSurfaceTextureAvailable(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
        }
    }

    protected void onPrepared() {
        mediaInterface.start();
    }

    protected void onCompletion() {
    }

    protected void onError(int what, int extra) {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (current == this && mediaInterface != null) {
            mediaInterface.setSurface(new Surface(surface));
            mediaInterface.prepare();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
