/*
 * Captures microphone PCM on a dedicated audio-priority thread and hands each block to native code
 * through writeNativeData(). run() first waits, feeding constant filler frames, while
 * AudioDeviceManager reports slot 1 pending. It then takes the OpenSL path, where native code owns
 * capture and Java only polls for restarts, or the AudioRecord path. The AudioRecord loop re-reads
 * the reset, parameter and file-mode state from the shared AudioDeviceManager on every pass and
 * rebuilds the recorder when any is set. Each read also feeds a silence detector and error
 * counters that can request a reset or end the loop.
 */
package com.lorlator.mobile.audio.cap;

import android.annotation.TargetApi;
import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.SystemClock;

import com.lorlator.mobile.audio.AudioDeviceManager;
import com.lorlator.mobile.audio.AudioSettings;
import com.lorlator.mobile.audio.mictest.MicTestStats;
import com.lorlator.mobile.network.state.NetworkStateHolder;
import com.lorlator.mobile.util.Logger;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Capture thread that feeds microphone PCM to native code through writeNativeData(). It uses
 * either OpenSL or AudioRecord, and can replay WAV files instead. Control flags are read from
 * AudioDeviceManager on every loop pass, and the thread ends when stopRecord() clears mThreadRun.
 */
public class AudioRecordThread extends Thread {
    private static final String TAG = "AudioRecordThread";

    private static final int DEFAULT_SAMPLE_RATE = 16000;
    private static final int DEFAULT_CHANNEL_COUNT = 1;

    /**
     * Count of consecutive failed reads that ends the loop; any successful read sets the counter
     * back to zero.
     */
    private static final int READ_ERROR_LIMIT = 100;
    /**
     * Once mAllZeroState reaches this value, silence stops escalating and the detector waits only
     * for the first non-zero block.
     */
    private static final int ALLZERO_STATE_ALREADY = 2;
    /**
     * Measured in frames, not bytes: for 640-byte frames silence must total 640 * 150 = 96000
     * bytes, about 3 seconds at 20 ms per frame.
     */
    private static final int All_ZERO_EVENT_COUNT_THRESHOLD = 150;

    /**
     * Bytes skipped after each open or reopen so reads start at sample data; a WAV file with a
     * header of another size would be read at an offset.
     */
    private static final int WAV_HEADER_SIZE = 44;

    /**
     * Static, so shared by every instance. When true, the AudioRecord loop overwrites captured
     * bytes with bytes from the file below, and the OpenSL path asks native code to load the file.
     */
    private static boolean mUseRecordSourceFile = false;
    private static String mRecordSourceFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/audioorg.wav";

    /**
     * Reallocated by newAudioRecorder() on every rebuild, so its length follows the current
     * recorder format.
     */
    private byte[] mCaptureBuffer;

    /**
     * Format actually in use, copied from the live recorder by fileCurrentRecordParams() and
     * compared by isParamsChanged().
     */
    private int mAudioSource = 0;
    private int mChannelConfig = 0;
    private int mSampleRate = 0;
    private int mAudioFormat = 0;

    private AudioDeviceManager mAudioConfig = null;
    /**
     * Volatile because stopRecord() writes it from the caller's thread while the loops here read
     * it.
     */
    private volatile boolean mThreadRun = true;

    /**
     * Every buffer length below is derived from this frame duration.
     */
    private int mFrameDurationMs = 20;

    private int mCaptureBufferSize = 0;
    /**
     * Example: 48 kHz stereo 16-bit gives 48000 * 20 * 2 * 2 / 1000 = 3840 bytes per read.
     */
    private int mSingleBufferLength = 0;        //recorder expect to read each batch
    private int mDefaultBufferLength = 0;
    private int readErrorCount = 0;

    /**
     * Bytes of unbroken all-zero reads since the last threshold crossing; mAllZeroState counts
     * crossings, from 0 up to ALLZERO_STATE_ALREADY.
     */
    private int mAllZeroLength = 0;
    private int mAllZeroState = 0;
    /**
     * Cleared after silence has been reported and sound returns, which turns the detector off for
     * the rest of this thread.
     */
    private boolean mNeedCheckAllZero = true;

    /**
     * True when native code accepted fewer bytes than were read; passed to AudioParams on the
     * following pass.
     */
    private boolean mWriteTooMuch = false;      //native 写不进去的数据

    AudioRecord mRecorder = null;
    private FileInputStream mRecordFile = null;

    // retries of restarting the recorder when the mic was taken by another app
    private int mRetryTimes = 0;
    /**
     * Bytes accepted by native code; besides logging it gates the read-error retry, which needs
     * more than 6400 bytes delivered first.
     */
    private int mTotalLength = 0;
    /**
     * The post-increment compares the old value, so onRecordDataWritten() runs when the old value
     * is 101, i.e. once every 102 successful reads.
     */
    private int mSetDataCount = 0;

    /**
     * run() treats the return value as the number of bytes accepted and compares it with the bytes
     * read.
     */
    private native int writeNativeData(byte[] buff, int len);
    private native int write8Kto16KNativeData(byte[] buff, int len);
    private native void updateAudioRecordAllZeroState(int addValue);


    //opensl属性
    private native boolean newOpenslRecord(int[] recordParams);
    private native boolean startOpenslRecording();
    private native boolean stopOpenslRecording();
    private native boolean destroyOpenslRecord();
    private native boolean restartOpenslRecording();
    private native boolean setPropertySampleRateAndBufferSize(int sampleRate, int bufferSizeInFrames);
    private native boolean loadRecordSourceFile(String filePath);
    private native void clearFarQueue();

    /**
     * isOpenslParamsChanged() returns false, so only recorderResetPending can trigger a restart;
     * the flag is not cleared here.
     */
    private boolean shouldRestartOpenslRecording() {
        return (null != mAudioConfig && (mAudioConfig.recorderResetPending || isOpenslParamsChanged()));
    }

    /**
     * Returns 0 after sleeping for one second, so the OpenSL loop checks its restart and stop
     * state about once a second; stopRecord()'s interrupt ends the sleep early through the catch.
     */
    private int readOpenslDataAndWriteToCaptureBuffer() {
        // OpenSL data is not read here; the sleep only keeps the loop alive
        try {
            Thread.sleep(1000);
        } catch (Exception e) {

        }

        return 0;
    }

    private boolean isOpenslParamsChanged() {
        return false;
    }

    /**
     * Configures, creates, optionally loads the source file into, and starts the native recorder,
     * then polls until stopped. Creation or start failure reports 912 and returns at once,
     * skipping setRecorderLooping(false) and the native stop and destroy.
     */
    private void openslRecordRunloop() {
        int[] sourceInfo = AudioSettings.getOpenslRecordParams();
        final AudioParams params = AudioParams.inst();
        if (null != params) {
            int nativeSampleRate = params.getNativeSampleRate();
            int nativeMinBufferSize = params.getNativeMinBufSizeInFrame(nativeSampleRate);
            // The native sample rate and minimum buffer in frames must be set before
            // newOpenslRecord() builds the recorder.
            setPropertySampleRateAndBufferSize(nativeSampleRate, nativeMinBufferSize);
        }

        if (!newOpenslRecord(sourceInfo)) {
            Logger.error(TAG, "new Opensl record failed");
            // mAudioConfig is set by run() before this method is called, so it is non-null here.
            mAudioConfig.notifyRecorderStatus(912);
            return;
        }
        Logger.info(TAG, "new Opensl Record success");

        if (mUseRecordSourceFile) {
            if(!loadRecordSourceFile(mRecordSourceFilePath)) {
                Logger.error(TAG, "Load record source file failed");
            } else {
                Logger.info(TAG, "record source file loaded");
            }
        }

        if (!startOpenslRecording()) {
            Logger.error(TAG, "start Opensl record failed");
            mAudioConfig.notifyRecorderStatus(912);
            return;
        }

        mAudioConfig.notifyRecorderStatus(919);
        if (null != params) {
            // The channel count is fixed at one; only the rate comes from the OpenSL parameters.
            params.setRecordSampleRateAndChannelCount(sourceInfo[0], DEFAULT_CHANNEL_COUNT);
        }
        Logger.info(TAG, "Opensl Record started");

        while (mThreadRun) {
            if (shouldRestartOpenslRecording()) {
                if (!restartOpenslRecording()) {
                    Logger.error(TAG, "restart Opensl record failed");
                    mAudioConfig.notifyRecorderStatus(912);
                    break;
                }
            }

            readOpenslDataAndWriteToCaptureBuffer();
        }

        // Reached when mThreadRun was cleared or a restart failed. The failure paths before the
        // loop return without stopping or destroying the native record.
        mAudioConfig.setRecorderLooping(false);
        stopOpenslRecording();
        destroyOpenslRecord();
    }

    private boolean newAudioRecorder(){
        boolean ret = false;
        Logger.debug(TAG, "About to new AudioRecord:" + mAudioConfig.describeRecordDevice());

        int minBufferSize = AudioRecord.getMinBufferSize(mAudioConfig.recordSampleRate,
                mAudioConfig.recordChannelConfig, mAudioConfig.recordFormat);

        if(minBufferSize <= 0){
            Logger.warn(TAG, "AudioRecord.getMinBufferSize() failed: bufferSize=" + minBufferSize);
        }

        //采集buffer取实际帧长和默认帧长中的大者
        mSingleBufferLength = (mAudioConfig.recordSampleRate * mFrameDurationMs * mAudioConfig.getRecordChannelCount() * mAudioConfig.getRecordBytesPerSample()) / 1000;
        mDefaultBufferLength = (DEFAULT_SAMPLE_RATE * mFrameDurationMs * DEFAULT_CHANNEL_COUNT * 2) / 1000;//默认16位深度
        mCaptureBufferSize = (mSingleBufferLength > mDefaultBufferLength) ? mSingleBufferLength : mDefaultBufferLength;
        mCaptureBuffer = new byte[ mCaptureBufferSize ];

        AudioParams params = AudioParams.inst();
        // Platform buffer size starts as a whole number of capture buffers, with the multiplier
        // taken from AudioParams index 23; it is replaced only when the system minimum is larger.
        int bufferSize = mCaptureBufferSize * params.getParamsFromIndex(23);
        if (minBufferSize > bufferSize){
            // round the system minimum up to a whole number of frames
            int lenOfOneSample = mAudioConfig.recordSampleRate * mAudioConfig.getRecordChannelCount() * mAudioConfig.getRecordBytesPerSample();
            int miniSingleBufLen = (lenOfOneSample * mFrameDurationMs) / 1000;
            // Example at 16 kHz mono 16-bit: frame 640 bytes, minimum 1800, remainder 520, so
            // bufferSize = 640 + 1800 - 520 = 1920, exactly three frames.
            int remainBytes = minBufferSize % miniSingleBufLen;
            if (remainBytes != 0){
                bufferSize = miniSingleBufLen + minBufferSize - remainBytes;
            } else {
                bufferSize = minBufferSize;
            }
        }

        // Each exception or uninitialized state adds one; the loop ends as soon as a recorder
        // exists or the counter exceeds getMaxRecorderInitRetries(), leaving mRecorder null in the
        // second case.
        int retryCounter = 1;

        while (true) {
            try {
                mRecorder = new AudioRecord(mAudioConfig.recordSource, mAudioConfig.recordSampleRate,
                        mAudioConfig.recordChannelConfig, mAudioConfig.recordFormat, bufferSize);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                Logger.error(TAG, "new audio record failed due to illegal argument: " + e.getMessage());
                mRecorder = null;
                ++retryCounter;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.fatal(TAG, "New AudioRecord catched an unknown exception!");
                mRecorder = null;
                ++retryCounter;
            }

            // The constructor can return without an exception yet leave the recorder
            // uninitialized; it is released to free its native resources, and the next attempt
            // follows after 200 ms. Exception attempts retry without that pause.
            if (mRecorder != null && mRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
                Logger.error(TAG, "audio record init failed using source:" + mAudioConfig.recordSource + ", state=" + mRecorder.getState() + ", retrying " + retryCounter);
                mRecorder.release();
                mRecorder = null;
                System.gc();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {

                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.fatal(TAG, "sleep interrupted by an unknown exception");
                }

                ++retryCounter;
                mAudioConfig.onRecorderInitRetry();
            }

            if (mRecorder != null || retryCounter > mAudioConfig.getMaxRecorderInitRetries()) {
                break;
            }
        }

        // Stores the requested parameters, outcome and attempt count for mic-test reporting; slot
        // 8 starts at 0 and run() sets it to 1 when silence is reported.
        if(NetworkStateHolder.getInstance().isMicTestEnabled()){
            MicTestStats.recordParams.put(0, mAudioConfig.recordSource);
            MicTestStats.recordParams.put(1, mAudioConfig.recordSampleRate);
            MicTestStats.recordParams.put(2, mAudioConfig.recordChannelConfig);
            MicTestStats.recordParams.put(3, mAudioConfig.recordFormat);
            MicTestStats.recordParams.put(4, bufferSize);
            MicTestStats.recordParams.put(5, (mRecorder != null) ? 1 : 0);
            MicTestStats.recordParams.put(7, retryCounter);
            MicTestStats.recordParams.put(8, 0);
        }

        if (mRecorder == null) {
            return false;
        }

        mAudioConfig.notifyRecorderStatus(919);
        if (null != params) {
            params.setRecordSampleRateAndChannelCount(mAudioConfig.recordSampleRate, mAudioConfig.getRecordChannelCount());
        }
        Logger.debug(TAG, "AudioRecord created: bufferSize=" + bufferSize + ", minBufferSize="+ minBufferSize);

        Logger.verbose(TAG, "AudioRecord created, " + AudioDeviceManager.describeRecord(mRecorder));

        // Snapshot of the values the recorder actually runs with. isParamsChanged() compares them
        // with AudioDeviceManager on every loop pass to trigger a rebuild.
        fileCurrentRecordParams(mRecorder);
        ret = true;
        return ret;
    }

    /**
     * stop() is attempted only on an initialized recorder, but release() runs either way; a null
     * recorder makes the call a no-op.
     */
    private void stopAudioRecorder(){
        if (mRecorder != null) {
            if (mRecorder.getState() == AudioRecord.STATE_INITIALIZED) {
                try {
                    mRecorder.stop();
                } catch (IllegalStateException e){

                } catch (Exception e){
                    Logger.fatal(TAG, "stop recorder encountered an unexpected exception");
                    e.printStackTrace();
                }
            }
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * Polls every 20 ms for up to 10000 passes, about 200 seconds, writing a 640-byte block of
     * 127s each time so native code keeps receiving frames. Returns as soon as slot 1 is no longer
     * pending; if time runs out, run() proceeds to capture anyway.
     */
    private void waitOrder() {
        mAudioConfig.notifyRecorderStatus(919);
        byte[] fakeData = new byte[640];
        Arrays.fill(fakeData, (byte) 127);
        for (int i = 0; i < 10000 && mThreadRun; i++) {
            try {
                Thread.sleep(20L);
            } catch (InterruptedException ex) {
            }
            writeNativeData(fakeData, fakeData.length);
            if (! mAudioConfig.isSlotPending(1)) {
                Logger.info(TAG, "AudioRecord waited " + i * 20 + "ms to start");
                return;
            }
        }
    }

    @Override
    public void run(){
        Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
        mAudioConfig = AudioDeviceManager.getInstance();

        // After the wait, mThreadRun is checked because stopRecord() may have ended it.
        if (mAudioConfig.isSlotPending(1)) {
            waitOrder();
            if (!mThreadRun) {
                return;
            }
        }

        // The OpenSL path returns from run() when its loop ends; nothing below runs for it.
        if (AudioSettings.useOpenslRecord()) {
            Logger.warn(TAG, "AudioRecordThread use OpenSLES record!");
            openslRecordRunloop();
            return;
        }

        if (mUseRecordSourceFile) {
            try {
                // If opening fails with an IOException, mRecordFile stays null and microphone data
                // passes through unchanged.
                mRecordFile = new FileInputStream(mRecordSourceFilePath);
                mRecordFile.skip(WAV_HEADER_SIZE);
            } catch (IOException e) {
            } catch (Exception e) {
                e.printStackTrace();
                Logger.fatal(TAG, "new mRecordFile encountered an unexpected exception!");
            }
        }

        if (!newAudioRecorder()) {
            mAudioConfig.notifyRecorderStatus(912);
            Logger.error(TAG, "audio recorder create fail");
            return;
        }

        // Exceptions other than IllegalStateException are only logged, and the loop still starts
        // with this recorder.
        try {
            mRecorder.startRecording();
        } catch (IllegalStateException e) {
            mAudioConfig.notifyRecorderStatus(912);
            Logger.error(TAG, "recorder.startRecording(): IllegalStateException: " + e.getMessage());
            stopAudioRecorder();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.fatal(TAG, "start recording encountered an unexpected exception");
        }

        mAudioConfig.setRecorderLooping(true);

        mNeedCheckAllZero = true;
        while (mThreadRun) {
            // Rebuild order matters: the old recorder is stopped and released before file playback
            // or a new one is created. recordFromFileRunloop() blocks until file mode ends or the
            // thread stops.
            if (mAudioConfig.recorderResetPending || isParamsChanged() || mAudioConfig.isRecordFromFile()) {
                Logger.warn(TAG, "recorder restart flag detected, preparing to restart");
                stopAudioRecorder();
                System.gc();

                if(mAudioConfig.isRecordFromFile()){
                    recordFromFileRunloop(mAudioConfig.getRecordFilePath());
                } else {
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (!mThreadRun)
                    break;

                if (!newAudioRecorder()) {
                    mAudioConfig.notifyRecorderStatus(912);
                    Logger.error(TAG, "audio recorder reset fail");
                    break;
                }
                // Cleared only after a new recorder exists; if creation fails, the loop exits with
                // the flag still set.
                mAudioConfig.recorderResetPending = false;

                try {
                    mRecorder.startRecording();
                } catch (IllegalStateException e) {
                    mAudioConfig.notifyRecorderStatus(912);
                    Logger.error(TAG, "recorder.startRecording() when restarting: IllegalStateException: " + e.getMessage());
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.fatal(TAG, "recorder startRecording encountered an unexpected exception!");
                }

                //重启录音后清除远端队列
                clearFarQueue();

                Logger.warn(TAG, "recorder restart completed.");
            }

            // Returns the byte count read, or a negative AudioRecord error code handled in the
            // else branch.
            int readLength = mRecorder.read(mCaptureBuffer, 0, mSingleBufferLength);

            // Receives mWriteTooMuch from the previous pass, since this pass has not written yet.
            AudioParams.inst().updateRecorderReadTime(SystemClock.elapsedRealtime(), mWriteTooMuch);

            if (readLength > 0) {
                readErrorCount = 0;

                //when read size is smaller than expect, still send
                if (readLength < mSingleBufferLength) {
                    Logger.debug(TAG, "recorder: read " + readLength + " bytes");
                }

                // First threshold of silence (state 1) asks for one recorder reset. A second
                // threshold (state 2) reports 914 to the manager, native code and stats. Sound
                // before state 2 resets the count; at state 2 the first sound reports 921 and
                // stops checking.
                if (mNeedCheckAllZero){
                    boolean isAllZero = true;
                    // Only the bytes just read are scanned; a short read leaves older bytes beyond
                    // readLength unchecked.
                    for(int i=0;i<readLength;i++){
                        if (mCaptureBuffer[i] != 0){
                            isAllZero = false;
                            break;
                        }
                    }
                    if (mAllZeroState < ALLZERO_STATE_ALREADY){
                        if (isAllZero){
                            mAllZeroLength += readLength;
                            if (mAllZeroLength >= (mSingleBufferLength * All_ZERO_EVENT_COUNT_THRESHOLD)){
                                mAllZeroState ++;
                                if (mAllZeroState == 1){
                                    mAudioConfig.onAllZeroDetected();
                                    // The counters are fields of this thread, so they survive the
                                    // rebuild; silence that continues on the new recorder can
                                    // reach state 2.
                                    mAudioConfig.markRecorderForReset();
                                } else {
                                    Logger.info(TAG, "notify allzero");
                                    mAudioConfig.notifyRecorderStatus(914);
                                    updateAudioRecordAllZeroState(mAllZeroState);
                                    MicTestStats.recordParams.put(8, 1);
                                }
                                mAllZeroLength = 0;
                            }
                        } else {
                            if (mAllZeroState != 0){
                                updateAudioRecordAllZeroState(mAllZeroState);
                            }
                            mAllZeroState = 0;
                            mAllZeroLength = 0;
                        }
                    } else {
                        if (!isAllZero){
                            Logger.info(TAG, "notify reset allzero flag");
                            mAudioConfig.notifyRecorderStatus(921);
                            updateAudioRecordAllZeroState(0);
                            MicTestStats.recordParams.put(8, 0);
                            mNeedCheckAllZero = false;
                        }
                    }
                }

                // Replaces the captured bytes with the same number from the file, so playback
                // follows the microphone's pace. A short read at end of file reopens the file, and
                // that block is still sent, part file and part microphone.
                if (mRecordFile != null) {
                    int temp = 0;
                    try {
                        temp = mRecordFile.read(mCaptureBuffer, 0, readLength);
                    } catch (IOException e) {

                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.fatal(TAG, "mRecordFile.read encountered an unexpected exception!");
                    }
                    if (temp != readLength) {
                        try {
                            mRecordFile.close();
                            mRecordFile = null;

                            mRecordFile = new FileInputStream(mRecordSourceFilePath);
                            mRecordFile.skip(WAV_HEADER_SIZE);
                        } catch (IOException e) {

                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.fatal(TAG, "mRecordFile.read encountered an unexpected exception!");
                        }
                    }
                }

                // mCaptureBuffer is reused on the next pass, so the data must be consumed before
                // the next read.
                int writeLength = writeNativeData(mCaptureBuffer, readLength);

                //native队列写不进去
                mWriteTooMuch = writeLength < readLength;

                mTotalLength += writeLength;
                if (mSetDataCount++ > 100){
                    mAudioConfig.onRecordDataWritten();
                    mSetDataCount = 0;
                }
            }
            else { //error occurred
                // For these two codes, once more than 6400 bytes have been delivered, up to 20
                // resets are requested over the thread's lifetime; mRetryTimes is never reset.
                // Otherwise the loop reports 912 and ends.
                if (readLength == AudioRecord.ERROR_INVALID_OPERATION
                        || readLength == AudioRecord.ERROR_BAD_VALUE) {
                    if (mTotalLength > 6400 && mRetryTimes < 20){
                        mRetryTimes ++;
                        Logger.warn(TAG, "Mic may be rapped by another app, restart recorder to get it back, retrying " + mRetryTimes);
                        mAudioConfig.markRecorderForReset();
                    } else {
                        mAudioConfig.notifyRecorderStatus(912);
                        Logger.error(TAG, "audio record read error:" + readLength);
                        break;
                    }
                }
                // Every failed read counts, including those that requested a reset, so 100
                // failures in a row end the loop even while resets are pending.
                readErrorCount ++;
                if (readErrorCount >= READ_ERROR_LIMIT) {
                    mAudioConfig.notifyRecorderStatus(912);
                    Logger.error(TAG, "audio record read error, readTimes=" + readErrorCount + ", threshold=" + READ_ERROR_LIMIT);
                    break;
                }
            }
        }

        // The cleanup path reached both by stopRecord() and by a loop break; stop() and release()
        // share one try, so a stop() failure skips release().
        mAudioConfig.setRecorderLooping(false);
        if (mRecorder != null) {
            try {
                mRecorder.stop();
                mRecorder.release();
            } catch (IllegalStateException e){
            } catch (Exception e){
                e.printStackTrace();
                Logger.fatal(TAG, "stop recorder encountered an unexpected exception!");
            }
            mRecorder = null;
        }
        Logger.debug(TAG, "Record ended, totalLength=" + mTotalLength);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void enableNativeAECifAvailable(AudioRecord recorder) {
        // Runs only on API 16 and above when the platform reports an echo canceler, creating one
        // on the recorder's audio session.
        if (Build.VERSION.SDK_INT >= 16 && AcousticEchoCanceler.isAvailable()) {
            // Utilize Android platform based AEC.
            Logger.debug(TAG, "Enabling native AEC");
            AcousticEchoCanceler acousticEchoCanceler = AcousticEchoCanceler.create(recorder.getAudioSessionId());
        }
    }

    public AudioRecordThread() {
        super();
        mThreadRun = true;
    }

    public AudioRecordThread(int mode) {
        super();
        mThreadRun = true;
    }

    /**
     * The interrupt cuts short any sleep in the loops. The join waits at most 2 seconds, so this
     * can return while the thread is still ending.
     */
    public void stopRecord() {
        mThreadRun = false;
        interrupt();
        try {
            join( 2000 );  // exit from the thread
        } catch (InterruptedException e) {
            Logger.error("yy-audio-record", "Stop recorder record thread was interrupted.");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.fatal(TAG, "joint thread encountered an unexpected exception!");
        }
    }

    /**
     * Copies the values from the recorder itself rather than the requested ones, so a platform
     * substitution shows up in isParamsChanged().
     */
    private void fileCurrentRecordParams(AudioRecord recorder){
        mAudioSource = recorder.getAudioSource();
        mSampleRate = recorder.getSampleRate();
        mChannelConfig = recorder.getChannelConfiguration();
        mAudioFormat = recorder.getAudioFormat();
    }

    /**
     * True if any of the four values differs from the running recorder's, which makes run()
     * rebuild it; false while mAudioConfig is null.
     */
    private boolean isParamsChanged(){
        if (mAudioConfig != null) {
            if ((mAudioConfig.recordChannelConfig != mChannelConfig)
                    || (mAudioConfig.recordSource != mAudioSource)
                    || (mAudioConfig.recordSampleRate != mSampleRate)
                    || (mAudioConfig.recordFormat != mAudioFormat)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Plays a WAV file into native code in 640-byte blocks every 20 ms, looping at end of file and
     * sending zeros if it cannot be opened. AudioParams is told 16 kHz mono. Runs until file mode
     * is cleared or the thread stops.
     */
    private void recordFromFileRunloop(String filePath){
        FileInputStream recordFile = null;
        try {
            recordFile = new FileInputStream(filePath);
            recordFile.skip(WAV_HEADER_SIZE);
        } catch (IOException e) {
            recordFile = null;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.fatal(TAG, "new mRecordFile encountered an unexpected exception!");
            recordFile = null;
        }

        int dataLength = 640;
        byte[] data = new byte[dataLength];
        Arrays.fill(data, (byte) 0);

        AudioParams params = AudioParams.inst();
        if (null != params) {
            params.setRecordSampleRateAndChannelCount(DEFAULT_SAMPLE_RATE, DEFAULT_CHANNEL_COUNT);
        }
        //从文件读取数据写入底层的循环
        while (mThreadRun && null != mAudioConfig && mAudioConfig.isRecordFromFile()) {
            int temp = 0;
            if (recordFile != null){
                try {
                    // On an IOException the block is zeroed and temp stays 0; on other exceptions
                    // temp is also 0, but the block keeps its previous content. Either way the
                    // reopen below runs.
                    temp = recordFile.read(data, 0, data.length);
                } catch (IOException e) {
                    Arrays.fill(data, (byte) 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.fatal(TAG, "recordfile.read encountered an unexpected exception!");
                }
                // A short read or -1 at end of file reopens from the header; that block is still
                // written, with stale bytes after the part just read.
                if (temp != data.length) {
                    try {
                        recordFile.close();
                        recordFile = null;
                        recordFile = new FileInputStream(filePath);
                        recordFile.skip(WAV_HEADER_SIZE);
                    } catch (IOException e) {
                        recordFile = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.fatal(TAG, "recordfile.read encountered an unexpected exception!");
                        recordFile = null;
                    }
                }
            } else {
                Arrays.fill(data, (byte) 0);
            }

            writeNativeData(data, data.length);
            try {
                // An interrupt from stopRecord() lands here; the loop condition then sees
                // mThreadRun cleared and exits.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The stream is closed here because the loop can exit with it still open.
        if (recordFile != null) {
            try {
                recordFile.close();
            } catch (IOException e) {
            }
        }
    }
}
