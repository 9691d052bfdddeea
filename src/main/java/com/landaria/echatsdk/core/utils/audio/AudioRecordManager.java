/*
 * Every control method posts its work to a main-thread Handler, so the recorder, file, start time
 * and cancel flag are only touched on the main thread, and calls run in the order they were made.
 * startRecord creates the file and the MediaRecorder and schedules tick. Every 150 ms, tick
 * reports loudness and the countdown, and it calls stopRecord once maxVoiceDuration runs out.
 * willCancelRecord and continueRecord only switch cancelPending and the tip view. stopRecord
 * decides what happens to the file.
 */
package com.landaria.echatsdk.core.utils.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;

/**
 * Records one voice message at a time into the save path, as AAC in an .m4a file. The caller
 * drives it (start, will-cancel, continue, stop) and hears back through IAudioRecordListener on
 * the main thread: loudness while recording, a countdown in the last ten seconds, and the file
 * when a long enough recording ends without being cancelled.
 */
public class AudioRecordManager {

    private static final String TAG = "EChat_Audio";
    private static final int COUNTDOWN_SECONDS = 10;
    private static final long MIN_DURATION_MS = 1000;
    private static final long DB_INTERVAL_MS = 150;

    /**
     * The field is volatile so that the double-checked creation in getInstance hands other threads
     * a fully built instance.
     */
    private static volatile AudioRecordManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String audioSavePath;
    /**
     * The limit is in whole seconds and is 60 unless changed.
     */
    private int maxVoiceDuration = 60;
    private IAudioRecordListener listener;

    private MediaRecorder recorder;
    private File recordingFile;
    private long startTime;
    /**
     * This is set by willCancelRecord. If it is still true when stopRecord runs, the file is
     * deleted, and destroyTipView is the listener's only call.
     */
    private boolean cancelPending;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            long elapsed = System.currentTimeMillis() - startTime;
            // Elapsed time is truncated to whole seconds. With a 60-second limit and 50,400 ms
            // elapsed, left is 60 - 50 = 10, so the countdown begins showing 10.
            int left = (int) (maxVoiceDuration - elapsed / 1000);
            // At zero the tick stops the recording itself. It schedules no further tick, and the
            // posted stop runs after this tick returns.
            if (left <= 0) {
                stopRecord();
                return;
            }
            if (listener != null) {
                int amplitude = 0;
                try {
                    amplitude = recorder.getMaxAmplitude();
                } catch (RuntimeException e) {
                    // not recording yet
                }
                // Peak amplitude becomes decibels relative to 1: an amplitude of 1000 gives 20 * 3
                // = 60. An amplitude of 0 or 1, including a failed read, gives 0.
                listener.onAudioDBChanged(amplitude > 1 ? (int) (20 * Math.log10(amplitude)) : 0);
                // The countdown is held back while a cancel is pending, so it does not replace the
                // cancel tip.
                if (left <= COUNTDOWN_SECONDS && !cancelPending) {
                    listener.setTimeoutTipView(left);
                }
            }
            // The tick reschedules itself; the loop ends when stopRecord clears recorder and
            // removes the pending callback.
            handler.postDelayed(this, DB_INTERVAL_MS);
        }
    };

    private AudioRecordManager(Context context) {
        // The application context is kept, so the singleton holds no reference to the caller's
        // activity.
        this.context = context.getApplicationContext();
    }

    public static AudioRecordManager getInstance(Context context) {
        // Only the first caller's context is used; contexts passed later are ignored.
        if (instance == null) {
            synchronized (AudioRecordManager.class) {
                if (instance == null) {
                    instance = new AudioRecordManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * The directory the recordings go to.
     */
    public void setAudioSavePath(String audioSavePath) {
        this.audioSavePath = audioSavePath;
    }

    /**
     * In seconds.
     */
    public void setMaxVoiceDuration(int maxVoiceDuration) {
        this.maxVoiceDuration = maxVoiceDuration;
    }

    public void setAudioRecordListener(IAudioRecordListener listener) {
        this.listener = listener;
    }

    public void startRecord() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A start that arrives while a recording is running is ignored.
                if (recorder != null) {
                    return;
                }
                // Without a save path, recordings go to the app's cache directory.
                File dir = new File(audioSavePath != null ? audioSavePath : context.getCacheDir().getPath());
                dir.mkdirs();
                recordingFile = new File(dir, "voice_" + System.currentTimeMillis() + ".m4a");
                cancelPending = false;
                if (listener != null) {
                    listener.initTipView();
                }
                MediaRecorder mediaRecorder = new MediaRecorder();
                try {
                    mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                    mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                    mediaRecorder.setAudioSamplingRate(16000);
                    mediaRecorder.setAudioEncodingBitRate(32000);
                    mediaRecorder.setOutputFile(recordingFile.getPath());
                    mediaRecorder.prepare();
                    mediaRecorder.start();
                } catch (Exception e) {
                    Log.w(TAG, "cannot start recording", e);
                    mediaRecorder.release();
                    if (listener != null) {
                        listener.destroyTipView();
                    }
                    return;
                }
                // recorder is assigned only after start succeeds, so tick and the other methods
                // treat a failed start as no recording.
                recorder = mediaRecorder;
                // Duration is measured from here, after the recorder has started, not from when
                // the file was named.
                startTime = System.currentTimeMillis();
                if (listener != null) {
                    listener.onStartRecord();
                    listener.setRecordingTipView();
                }
                handler.postDelayed(tick, DB_INTERVAL_MS);
            }
        });
    }

    /**
     * Stopping now would throw the recording away.
     */
    public void willCancelRecord() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // This is ignored unless a recording is running.
                if (recorder == null) {
                    return;
                }
                cancelPending = true;
                if (listener != null) {
                    listener.setCancelTipView();
                }
            }
        });
    }

    /**
     * Undoes willCancelRecord.
     */
    public void continueRecord() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (recorder == null) {
                    return;
                }
                cancelPending = false;
                if (listener != null) {
                    listener.setRecordingTipView();
                }
            }
        });
    }

    public void stopRecord() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                MediaRecorder mediaRecorder = recorder;
                if (mediaRecorder == null) {
                    return;
                }
                // recorder is cleared before anything else, so tick and any repeated stop see no
                // recording.
                recorder = null;
                handler.removeCallbacks(tick);
                long duration = System.currentTimeMillis() - startTime;
                boolean recorded = true;
                try {
                    mediaRecorder.stop();
                } catch (RuntimeException e) {
                    // stop right after start: no audio was captured
                    recorded = false;
                }
                mediaRecorder.release();
                // With no listener, the file stays on disk and nothing is reported.
                if (listener == null) {
                    return;
                }
                if (cancelPending) {
                    recordingFile.delete();
                } else if (!recorded || duration < MIN_DURATION_MS) {
                    recordingFile.delete();
                    listener.setAudioShortTipView();
                } else {
                    // The length is rounded to the nearest second, with at least 1 and at most
                    // maxVoiceDuration. 1,499 ms gives 1, and 1,500 ms gives 2. A timeout stop
                    // that runs at 60,200 ms with a 60-second limit gives 60.
                    int seconds = Math.min(maxVoiceDuration, Math.max(1, Math.round(duration / 1000f)));
                    listener.onFinish(Uri.fromFile(recordingFile), seconds);
                }
                // The tip view is closed in every outcome that reaches a listener.
                listener.destroyTipView();
            }
        });
    }
}
