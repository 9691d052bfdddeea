/*
 * Stand-in for ijkplayer's IjkMediaPlayer (not served by any registry here). The real player
 * loads its native libraries when constructed; there are none for this host, so construction
 * fails the same way (UnsatisfiedLinkError) and callers fall back to the system player.
 */
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {

    public IjkMediaPlayer() {
        throw new UnsatisfiedLinkError("ijkplayer's native libraries are not available on this host");
    }
}
