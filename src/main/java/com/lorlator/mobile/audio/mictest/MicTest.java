/*
 * Runs a microphone loopback test. StartMicTest spawns one worker thread that reads 16 kHz mono
 * PCM from the voice-communication source, keeps the highest peak seen, passes each block's peak
 * to the listener when it is a MediaApi.VolumeListener, and writes the block to a voice-call
 * track. StopMicTest clears the running flag and interrupts the worker, which then releases both
 * devices itself. The setters fill the remaining report fields, and getMicTestReport reads them
 * back together with the peak.
 */
package com.lorlator.mobile.audio.mictest;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import java.util.HashMap;

import com.lorlator.mobile.mediasdk.CallbackMarker;
import com.lorlator.mobile.mediasdk.MediaApi;

/**
 * Microphone test: records from the mic and plays it straight back (voice-call stream), so the
 * user hears himself, and keeps the loudest level heard. The report maps: 1 = user heard the
 * voice (1/0), 2 = loudest level measured (0..32767), 3 = stream volume the screen set, 4 = first
 * enabled voice mode of the call config (0 when none).
 */
public class MicTest {
    private static final int SAMPLE_RATE = 16000;
    private final AudioManager audioManager;
    private volatile boolean running;
    private Thread thread;
    private CallbackMarker volListener;
    private int[] enableModels;
    /**
     * Highest block level since the last StartMicTest, which sets it back to 0; only the worker
     * thread raises it.
     */
    private int maxLevel;
    private int micMaxVol;
    private boolean userAnswer;

    public MicTest(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Keeps the array as passed, without copying it; report key 4 reads its first element.
     */
    public void setCallConfig(int[] enableModels, int[] params) {
        this.enableModels = enableModels;
    }

    public void setLocalSpeakVolListener(CallbackMarker listener) {
        this.volListener = listener;
    }

    public void setMicMaxVol(int vol) {
        this.micMaxVol = vol;
    }

    public void setUserAnswer(boolean heard) {
        this.userAnswer = heard;
    }

    public HashMap<Integer, Integer> getMicTestReport() {
        HashMap<Integer, Integer> report = new HashMap<Integer, Integer>();
        report.put(1, userAnswer ? 1 : 0);
        report.put(2, maxLevel);
        report.put(3, micMaxVol);
        report.put(4, enableModels != null && enableModels.length > 0 ? enableModels[0] : 0);
        return report;
    }

    public synchronized void StartMicTest() {
        // A second start while the loop is still running is ignored, so at most one worker runs
        // per start.
        if (running) {
            return;
        }
        running = true;
        maxLevel = 0;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, "MicTest");
        thread.start();
    }

    public synchronized void StopMicTest() {
        // The worker may still be finishing its current read when this returns; it checks the flag
        // and its interrupt status on each pass and releases the recorder and track in its own
        // finally block.
        running = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    private void loop() {
        // A non-positive size means the platform rejects this configuration; clearing running here
        // lets a later StartMicTest begin again.
        int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (size <= 0) {
            running = false;
            return;
        }
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        AudioTrack track = new AudioTrack(AudioManager.STREAM_VOICE_CALL, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
        // size is in bytes and each 16-bit sample takes two, so for example 1280 bytes give a
        // 640-sample buffer.
        short[] buf = new short[size / 2];
        try {
            record.startRecording();
            track.play();
            while (running && !Thread.currentThread().isInterrupted()) {
                int n = record.read(buf, 0, buf.length);
                // A failed or empty read ends the loop, and the finally block still frees both
                // devices.
                if (n <= 0) {
                    break;
                }
                int level = 0;
                for (int i = 0; i < n; i++) {
                    // A block's level is its largest absolute sample; for example, samples 100,
                    // -900 and 300 give a level of 900.
                    level = Math.max(level, Math.abs((int) buf[i]));
                }
                maxLevel = Math.max(maxLevel, level);
                if (volListener instanceof MediaApi.VolumeListener) {
                    ((MediaApi.VolumeListener) volListener).onVolumeChanged(level);
                }
                track.write(buf, 0, n);
            }
        } catch (IllegalStateException e) {
            running = false;
        } finally {
            record.release();
            track.release();
        }
    }
}
