package com.landaria.echatsdk.core.utils.audio;

import android.net.Uri;

/**
 * What AudioRecordManager reports while recording: the tip to show and the finished file.
 */
public interface IAudioRecordListener {

    void initTipView();

    void setRecordingTipView();

    void setCancelTipView();

    /**
     * The recording was too short to keep.
     */
    void setAudioShortTipView();

    /**
     * counter seconds are left before the recording stops by itself.
     */
    void setTimeoutTipView(int counter);

    void destroyTipView();

    void onStartRecord();

    /**
     * duration is in seconds.
     */
    void onFinish(Uri audioPath, int duration);

    void onAudioDBChanged(int db);
}
