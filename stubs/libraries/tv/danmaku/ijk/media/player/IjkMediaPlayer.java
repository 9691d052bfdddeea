/*
 * Stand-in for ijkplayer's IjkMediaPlayer (not served by any registry here). The real player
 * loads its native libraries when constructed; there are none for this host, so construction
 * fails the same way (UnsatisfiedLinkError) and callers fall back to the system player. The
 * playback methods the SDK's ijk media engine calls are declared with the real signatures; no
 * instance can exist to run them.
 */
package tv.danmaku.ijk.media.player;

import android.view.Surface;

import java.io.FileDescriptor;

public class IjkMediaPlayer implements IMediaPlayer {

    public IjkMediaPlayer() {
        throw new UnsatisfiedLinkError("ijkplayer's native libraries are not available on this host");
    }

    public void setDataSource(String path) {
    }

    public void setDataSource(FileDescriptor fd) {
    }

    public void setSurface(Surface surface) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void prepareAsync() {
    }

    public void start() {
    }

    public void pause() {
    }

    public boolean isPlaying() {
        return false;
    }

    public void seekTo(long msec) {
    }

    public long getCurrentPosition() {
        return 0;
    }

    public long getDuration() {
        return 0;
    }

    public void release() {
    }
}
