/*
 * Plays a single video full screen from a URL passed in an intent extra by start(). onCreate
 * finishes at once if the URL is empty. Otherwise it picks ijkplayer as the media engine when one
 * can be constructed, or a custom system player if not. It then builds a data source and starts
 * fullscreen playback with CustomVideoPlayerStandard. Failures are logged and shown as a toast,
 * and all players are released whenever the screen pauses.
 */
package com.landaria.echatsdk.ui.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.echat.jzvd.JZDataSource;
import com.echat.jzvd.JZVideoPlayer;
import com.echat.jzvd.JZVideoPlayerStandard;
import com.landaria.echatsdk.R;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.EChatCoreUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.landaria.echatsdk.utils.pub.media.CustomVideoPlayerStandard;
import com.landaria.echatsdk.utils.pub.media.JZCustomMediaSystem;
import com.landaria.echatsdk.utils.pub.media.JZMediaIjkplayer;

import java.io.FileDescriptor;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayerActivity extends Activity {
    public static final String TAG = "EChat_Video";
    public static void start(Context context, String videoUrl) {
        // With a null context nothing is started.
        if (context != null) {
            Intent intent = new Intent(context, VideoPlayerActivity.class);
            intent.putExtra("extra_video_url", videoUrl);
            context.startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets its own back handling first; the screen holds nothing but that
        // player, so the activity then handles back as well.
        JZVideoPlayer.backPress();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(EChatCore.getInstance().getOrientation());
        String videoUrl = getIntent().getStringExtra("extra_video_url");
        if (TextUtils.isEmpty(videoUrl)) {
            finish();
            return;
        }
        // The system engine is set first so that it stays in effect if the ijkplayer probe below
        // throws.
        JZVideoPlayer.setMediaInterface(new JZCustomMediaSystem());
        boolean isIjkPlayer = false;
        // Throwable is caught, not just Exception, so errors raised while constructing the player
        // also leave the system engine in place.
        try {
            // Probe whether ijkplayer is available; fall back to the system player otherwise
            new IjkMediaPlayer();
            JZVideoPlayer.setMediaInterface(new JZMediaIjkplayer());
            isIjkPlayer = true;
        } catch (Throwable e) {

        }
        try {
            JZDataSource jzDataSource;
            // Content URIs are opened as a file descriptor only for ijkplayer. The system engine,
            // and every non-content URL, gets the plain string.
            if (EChatCoreUtils.isContent(videoUrl)) {
                if (isIjkPlayer) {
                    FileDescriptor fileDescriptor = EChatCoreUtils.getUri2Fd(this.getBaseContext(), Uri.parse(videoUrl));
                    jzDataSource = new JZDataSource(fileDescriptor);
                } else {
                    jzDataSource = new JZDataSource(videoUrl);
                }
            } else {
                jzDataSource = new JZDataSource(videoUrl);
            }
            JZVideoPlayerStandard.startFullscreen(this, CustomVideoPlayerStandard.class, jzDataSource);
        } catch (Throwable e) {
            LogUtils.eTag(TAG, e);
            ToastUtils.showShort(R.string.echat_play_video_fail);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen but is still passed on to super, whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
