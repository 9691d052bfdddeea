package com.landaria.echatsdk.core.utils.audio;

import android.net.Uri;

public interface IAudioPlayListener {

    void onStart(Uri varPath);

    /**
     * Playback was stopped before its end.
     */
    void onStop(Uri varPath);

    void onComplete(Uri varPath);
}
