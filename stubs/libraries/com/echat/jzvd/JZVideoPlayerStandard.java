/*
 * Stand-in for the video player fork com.echat.jzvd (not served by any registry), written from
 * the SDK's calls: the player with its controls (tap to pause or resume) and the full-screen
 * start.
 */
package com.echat.jzvd;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class JZVideoPlayerStandard extends JZVideoPlayer {

    public JZVideoPlayerStandard(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaInterface == null || current != JZVideoPlayerStandard.this) {
                    return;
                }
                if (mediaInterface.isPlaying()) {
                    mediaInterface.pause();
                } else {
                    mediaInterface.start();
                }
            }
        });
    }

    /**
     * Makes a player of playerClass (which needs a (Context) constructor), lays it over the whole
     * window of the activity context belongs to, and starts dataSource.
     */
    public static JZVideoPlayer startFullscreen(Context context, Class playerClass, JZDataSource dataSource) {
        Activity activity = findActivity(context);
        if (activity == null) {
            throw new IllegalArgumentException("startFullscreen needs an activity context");
        }
        JZVideoPlayer player;
        try {
            player = (JZVideoPlayer) playerClass.getConstructor(Context.class).newInstance(activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot make " + playerClass, e);
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        player.fullscreen = true;
        player.setUp(dataSource);
        player.startVideo();
        return player;
    }
}
