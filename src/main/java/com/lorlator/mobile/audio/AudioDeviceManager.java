/*
 * Tracks which audio device is in use (speakerphone, earpiece, wired headset or bluetooth) and
 * keeps the play and record parameters that capture and playback code read from its public fields
 * and getters in line with that device. startManagement picks a first route from the speakerphone,
 * SCO and wired headset state, then starts SpeakerRouteThread. That thread wakes every two
 * seconds, or sooner when changeSpeakerType interrupts its sleep, and builds a RouteState with
 * fillRoute. It then applies only the parts that differ with applyRoute, starting or stopping
 * bluetooth SCO as needed. A headset plug receiver keeps headsetState current for fillRoute. Three
 * start slots (player, recorder, set mode) can be ordered by a configured digit code, and
 * setAudioMode hands the first mode change to FirstSetModeThread until the set mode slot is free.
 */
package com.lorlator.mobile.audio;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.lorlator.mobile.audio.cap.AudioParams;
import com.lorlator.mobile.common.config.AudioConfig;
import com.lorlator.mobile.mediasdk.MediaApi;
import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.util.SdkEnvironment;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Tracks the audio route (speakerphone, earpiece, wired headset, bluetooth) and keeps
 * the play and record parameters in line with it.
 *
 * Play device types: -1 none, 0 speakerphone, 1 earphone, 2 wired headset,
 * 3 wired earpiece, 4 bluetooth sco, 5 bluetooth a2dp.
 * Record device types: -1 none, 0 speaker mic, 1 earphone mic, 2 wired headmic,
 * 3 wired earpiece, 4 bluetooth mic, 5 builtin.
 */
public final class AudioDeviceManager {
    private static boolean sEnabled = true;
    public static String TAG = "AudioDeviceManager";
    /**
     * Set by the constructor and again at the end of startManagement; getInstance returns it even
     * when it is still null.
     */
    public static AudioDeviceManager sInstance;

    /**
     * Slot ids index orderSnapshot and orderNames; orderSlots holds the same entries sorted by
     * start rank.
     */
    private static final int SLOT_AUDIO_PLAYER = 0;
    private static final int SLOT_AUDIO_RECORD = 1;
    private static final int SLOT_SET_MODE = 2;

    private static final int SLOTS = 3;

    /**
     * Values of FirstSetModeThread.state: INITIAL until setAudioMode starts the thread, CREATED
     * while it waits for its slot, FINISHED after the first mode is set.
     */
    private static final int SETMODE_STATE_INITIAL = 0;
    private static final int SETMODE_STATE_CREATED = 1;
    private static final int SETMODE_STATE_FINISHED = 2;

    /**
     * Printed as the limit in the SCO failure log. The route thread itself tries SCO only while
     * its retry counter is zero, and it resets that counter when the connected headset name
     * changes.
     */
    private static final int MAX_BLUETOOTHSCODEBUG_RETRY_COUNT = 1;

    /**
     * Sample rate pushed to AudioParams as the decoder output rate; getRecordFrameBytes also sizes
     * capture frames from it.
     */
    private int decoderSampleRate;
    /**
     * Capture frame layout set by startManagement to one channel of two-byte samples;
     * getRecordFrameBytes multiplies them in.
     */
    private int sendChannels;
    private int sendBytesPerSample;
    /**
     * Record device code from the class table; -1 until startManagement or the route thread sets
     * it.
     */
    private int recordDeviceType;
    /**
     * 0 for mono capture and 3 for any positive format passed to updateRecordFormat.
     */
    private int recordFormatFlag;
    /**
     * Play device code from the class table. isPlayAllowed treats -1 as no route yet, and it is
     * written under playLock by startManagement, setupEarphoneRoute and applyRoute.
     */
    public int playDeviceType;
    private int defaultSampleRate;
    private int bytesPerSampleFlag;
    private float volumeScale;
    /**
     * setPlayStream accepts only voice call, bluetooth SCO (6), ring or music; applyRoute writes
     * the value directly.
     */
    public int playStream;
    public int playSampleRate;
    public int playChannelConfig;
    public int playFormat;
    public int recordSource;
    public int recordSampleRate;
    public int recordChannelConfig;
    public int recordFormat;
    /**
     * Stream whose volume is moved across route changes, and which the route thread watches when
     * it is STREAM_VOICE_CALL; the SCO route uses the hidden stream 6.
     */
    public int streamVolumeType;
    /**
     * Set last in startManagement; until then changeSpeakerType returns at once, and
     * isRecordAllowed and isPlayAllowed return true unless switching is disabled.
     */
    public boolean started = false;
    /**
     * Chooses the group call branch of fillRoute, selects the group call modes for SCO in
     * getAudioModeFor, and turns off start order checks in isSlotPending.
     */
    public boolean groupCall = false;
    private boolean unusedFlag = false;
    private boolean unusedSwitch = false;
    /**
     * With karaokeAudience, lowLatency and audienceMuted it picks 44.1 kHz or 16 kHz playback in
     * setupEarphoneRoute, startManagement, getSampleRateFor and fillRoute.
     */
    public boolean karaokeHost = false;
    public boolean karaokeAudience = false;
    public boolean lowLatency = false;
    public boolean audienceMuted = true;
    /**
     * Set by setCaller. A caller reroutes at once, while an answerer reroutes only when its player
     * first loops.
     */
    private boolean isCaller = false;
    public boolean speakerChangePending = false;
    /**
     * Set the first time the player loops, so the steps in setPlayerLooping for an established
     * call run once.
     */
    public boolean callEstablished = false;
    public boolean managementStarted = false;
    /**
     * When set, isRecordAllowed and isPlayAllowed return false and isSlotPending returns false for
     * every slot.
     */
    public boolean speakerSwitchDisabled = false;
    /**
     * Speakerphone state saved by startManagement before forcing the speaker on for ringing;
     * setPlayerLooping restores it once the call is established.
     */
    private boolean speakerStateBeforeRing = false;
    private boolean unusedToggle = false;
    private boolean unusedMarker = false;
    /**
     * Volatile because capture and playback threads set these flags while other threads read them.
     */
    private volatile boolean recorderLooping = false;
    private volatile boolean playerLooping = false;
    /**
     * Set by markRecorderForReset only while the recorder is looping.
     */
    public volatile boolean recorderResetPending = false;
    public volatile boolean playerResetPending = false;
    /**
     * Used by the route thread's volume watch: lastStreamVolume holds the last voice call volume
     * above 1, or the value read back after muting.
     */
    public boolean speakerVolumeMuted = false;
    public int lastStreamVolume = 0;
    public int unusedValue = 0;
    /**
     * Filled with five fixed playback configurations in startManagement; the last one uses the
     * hidden SCO stream 6 at 8 kHz.
     */
    public StreamConfig[] streamConfigs = new StreamConfig[5];

    /**
     * Reports the current output to AudioParams and writes a check line to the logs. It reads
     * bluetoothHelper, which startManagement creates, so it must run after startManagement.
     */
    public Runnable speakerTypeRunnable = new Runnable() {
        @Override
        public final void run() {
            AudioParams params = AudioParams.inst();
            if (params == null) {
                return;
            }

            if (audioManager == null) {
                return;
            }

            // Route codes for AudioParams differ from playDeviceType: 1 speaker, 2 SCO, 3 wired
            // headset, 0 otherwise. The speaker wins when several are active, and SCO counts only
            // when the helper's scoState is 1 and the system reports SCO on.
            if (isSpeakerphoneOn()) {
                params.changeAudioOutRoute(1);
            } else if (bluetoothHelper.scoState == 1 && audioManager.isBluetoothScoOn()) {
                params.changeAudioOutRoute(2);
            } else if (audioManager.isWiredHeadsetOn()) {
                params.changeAudioOutRoute(3);
            } else {
                params.changeAudioOutRoute(0);
            }

            Logger.debug(TAG, "check: mode=" + audioManager.getMode()
                    + ",speaker:" + (isSpeakerphoneOn() ? "on" : audioManager.isBluetoothScoOn() ? "BT" : audioManager.isWiredHeadsetOn() ? "Headset" : "off")
                    + ", " + describePlayDevice()
                    + ", " + describeRecordDevice());
            // The same state goes to the media log as key and value lines, with 0 as the last
            // field.
            MediaApi.writeLog("sdk_check, mode, " + audioManager.getMode() + ", 0");
            MediaApi.writeLog("sdk_check, micType, " + recordSource + ", 0");
            MediaApi.writeLog("sdk_check, ResetRecorder, " + (AudioCapability.needsRecorderReset() ? 1 : 0) + ", 0");
            MediaApi.writeLog("sdk_check, BluetoothSco, " + (audioManager.isBluetoothScoOn() ? 1 : 0) + ", 0");
        }
    };

    /**
     * Receives every status passed to notifyRecorderStatus, after 912 may have been replaced by
     * 919.
     */
    public MediaApi.MediaReadyListener statusListener = null;
    /**
     * Starts TRUE. While it is TRUE a 912 status is reported as 919, and a 10 second timer sets it
     * to FALSE and sends 912 again.
     */
    private Boolean errorNotified = Boolean.TRUE;
    private boolean errorTimeoutPending = false;

    /**
     * Headset state from the plug broadcast: -1 before the receiver is registered, then 1 plugged
     * or 0 unplugged. bHeadsetPlug and bHeadsetMic test it and headsetHasMic for values above
     * zero.
     */
    public int headsetState = -1;
    public int headsetHasMic = -1;
    public boolean headsetReceiverRegistered = false;
    public String headsetName = "";
    private boolean headsetDelayPending = false;

    /**
     * Updates the headset fields and AudioParams on each plug broadcast, then asks for a reroute
     * one second later. It runs on the main thread, as does the delayed runnable posted to the
     * main looper handler.
     */
    public BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                // Broadcasts without a state extra are ignored, leaving every field unchanged.
                if (intent.hasExtra("state")) {
                    headsetState = intent.getIntExtra("state", -1);
                    AudioParams params = AudioParams.inst();
                    if (headsetState == 1) {
                        // Headset status for AudioParams: 2 with a microphone, 1 without, 0
                        // unplugged.
                        headsetHasMic = intent.getIntExtra("microphone", -1);
                        headsetName = intent.getStringExtra("name");
                        if (headsetHasMic == 1) {
                            params.setHeadsetStatus(2);
                        } else {
                            params.setHeadsetStatus(1);
                        }
                        Logger.warn(TAG, "Headset \"" + headsetName + "\" with" +
                                (headsetHasMic == 1 ? "" : "out") + " mic has just been pluged in");
                    } else {
                        Logger.warn(TAG, "Headset \"" + headsetName + "\" with" +
                                (headsetHasMic == 1 ? "" : "out") + " mic has just been unpluged");
                        // Any state other than 1 is stored as 0, so bHeadsetPlug and bHeadsetMic
                        // both turn false.
                        headsetState = 0;
                        headsetHasMic = 0;
                        headsetName = "";
                        params.setHeadsetStatus(0);
                    }

                    Logger.info(TAG, "mHeadsetState=" + headsetState +
                            ", mHeadsetHasMic=" + headsetHasMic +
                            ", mHeadsetName=" + headsetName);

                    // Debounces plug events: several broadcasts within one second lead to a single
                    // changeSpeakerType, run with the state from the last broadcast.
                    if (false == headsetDelayPending) {
                        headsetDelayPending = true;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                changeSpeakerType();
                                headsetDelayPending = false;
                            }

                        }, 1000L);
                    }
                }
            }
        }

    };

    /**
     * Stream used for OpenSL playback by applyOpenslRoute; 0 is STREAM_VOICE_CALL, which
     * setPlayStream accepts.
     */
    public int openslPlayStream = 0;
    private volatile int unusedCounter = 0;
    private volatile boolean unusedVolatileFlag = false;
    /**
     * Set true by onRecordDataWritten when the capture thread has delivered data.
     */
    public volatile boolean recorderActive = false;
    public volatile boolean playerActive = false;
    private boolean unusedDefaultOn = true;
    /**
     * Focus state from the listener below: 0 lost, 1 gained (every gain kind), 2 lost for a while,
     * 3 lost but may duck.
     */
    int audioFocusState = 0;

    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public final void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    Logger.info(TAG, "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    audioFocusState = 3;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    Logger.info(TAG, "AUDIOFOCUS_LOSS_TRANSIENT");
                    audioFocusState = 2;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    Logger.info(TAG, "AUDIOFOCUS_LOSS");
                    audioFocusState = 0;
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    Logger.info(TAG, "AUDIOFOCUS_GAIN");
                    audioFocusState = 1;
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    Logger.info(TAG, "AUDIOFOCUS_GAIN_TRANSIENT");
                    audioFocusState = 1;
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    Logger.info(TAG, "AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
                    audioFocusState = 1;
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                    Logger.info(TAG, "AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE");
                    audioFocusState = 1;
                    break;
                default:
                    Logger.info(TAG, "UNKNOWN AUDIOFOCUS: " + focusChange);
                    break;
            }
        }
    };

    /**
     * Entries sorted by start rank. orderSnapshot holds the same objects indexed by slot id, so a
     * finished flag set through one array is seen through the other.
     */
    PriorityEntry[] orderSlots = new PriorityEntry[SLOTS];
    PriorityEntry[] orderSnapshot = new PriorityEntry[SLOTS];
    private String[] orderNames = {"AudioPlay", "AudioRecord", "SetMode"};

    /**
     * True only when the start order config is positive; otherwise isSlotPending is always false
     * and markSlotFinished does nothing.
     */
    private boolean orderEnabled = false;
    /**
     * Set by the first direct setMode in setAudioMode or by FirstSetModeThread, so that only the
     * first mode change marks the set mode slot finished.
     */
    private boolean firstSetModeDone = false;

    /**
     * A Thread object can be started only once, so this field covers one deferred first setMode
     * for the lifetime of the manager.
     */
    public FirstSetModeThread firstSetModeThread = new FirstSetModeThread();
    private boolean unusedOption = false;
    public boolean playbackDisabled = false;
    public boolean recordDisabled = false;
    /**
     * isRecordFromFile checks whether this path exists, and getRecordFilePath hands it to the
     * capture thread.
     */
    public String debugFilePath = "/sdcard/non_exist.file";
    private boolean unusedEnabled = true;
    private boolean unusedAllowed = true;
    /**
     * In group calls without low latency, A2DP playback is considered only when this is true.
     */
    public boolean bluetoothScoAllowed = true;
    // Set by MediaApi: the call starts on a connected bluetooth headset; the end of the teardown.
    public boolean defaultToBluetooth = false;
    public boolean destroyed = false;
    private boolean unusedActive = true;

    // audio modes used for bluetooth sco in group calls, by API level
    private int streamOldApiPlay = AudioManager.MODE_IN_CALL;
    /**
     * These six modes are chosen for SCO in group calls by getAudioModeFor: Play for low latency,
     * Record otherwise, split at API 21 and 23.
     */
    private int streamOldApiRecord = AudioManager.MODE_IN_CALL;
    private int streamKaraokeOldPlay = AudioManager.MODE_IN_COMMUNICATION;
    private int streamKaraokeOldRecord = AudioManager.MODE_IN_COMMUNICATION;
    private int streamKaraokeNewPlay = AudioManager.MODE_NORMAL;
    private int streamKaraokeNewRecord = AudioManager.MODE_IN_COMMUNICATION;
    private int headsetStreamOverride = AudioManager.MODE_NORMAL;
    /**
     * Play stream for SCO (device 4) in getPlayStreamForDevice.
     */
    private int scoStreamType = AudioManager.STREAM_VOICE_CALL;
    /**
     * Record source for SCO (device 4) in getRecordSource.
     */
    private int voiceCommStream = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    /**
     * Last speakerphone state read; isSpeakerphoneOn returns it unchanged when the query throws,
     * and it starts false.
     */
    private boolean speakerphoneCache = false;

    /**
     * Created with the manager and started once by startManagement.
     */
    public SpeakerRouteThread speakerRouteThread = new SpeakerRouteThread();
    /**
     * Null until startManagement creates it; the route thread's teardown releases it.
     */
    private BluetoothHelper bluetoothHelper = null;
    public Context context;
    public AudioManager audioManager;
    /**
     * Bound to the main looper, so the headset debounce and the recorder error timer run on the
     * main thread.
     */
    private Handler handler;
    /**
     * startManagement, setupEarphoneRoute and applyRoute write play fields under playLock and
     * record fields under recordLock.
     */
    private Object playLock;
    private Object recordLock;

    /**
     * Only gets the AudioManager ("audio" is the audio service name), a main thread handler and
     * the locks. Devices are not touched until startManagement.
     */
    public AudioDeviceManager(Context context) {
        Logger.verbose(TAG, "ADM constructing. 160518");
        this.context = context;
        audioManager = (AudioManager) this.context.getSystemService("audio");
        handler = new Handler(this.context.getMainLooper());
        playLock = new Object();
        recordLock = new Object();
        sInstance = this;
    }

    /**
     * Sets up earpiece playback, used for both the earpiece and the wired headset start routes.
     * Rates: 44.1 kHz for a karaoke host or muted audience, otherwise 16 kHz, passed to both
     * player and decoder.
     */
    private void setupEarphoneRoute() {
        synchronized (playLock) {
            this.playDeviceType = 1;

            if (AudioCapability.useMusicStreamForHeadset()) {
                Logger.warn(TAG, "use stream_music in earphone");
                this.setPlayStream(AudioManager.STREAM_MUSIC);
            } else {
                this.setPlayStream(AudioManager.STREAM_VOICE_CALL);
            }

            if (this.karaokeHost) {
                Logger.warn(TAG, "Warning, as a karaoke host, headphone also may cause some echo");
                this.setPlaySampleRate(44100);
                this.setDecoderSampleRate(44100);
            } else if (this.karaokeAudience) {
                if (this.audienceMuted) {
                    Logger.warn(TAG, "Warning, as a karaoke audience, headphone may not work when using stream_music. we still choose stream_voice_call");
                    this.setPlaySampleRate(44100);
                    this.setDecoderSampleRate(44100);
                } else {
                    Logger.debug(TAG, "as an audience, unmuted and ready to talk, switch to 16k profile");
                    this.setPlaySampleRate(16000);
                    this.setDecoderSampleRate(16000);
                }
            } else {
                this.setPlaySampleRate(16000);
                this.setDecoderSampleRate(16000);
            }

            if (AudioCapability.useStereoPlayback()) {
                Logger.warn(TAG, "Device " + Build.MODEL + " use STEREO for inner speaker!");
                this.playChannelConfig = AudioFormat.CHANNEL_OUT_STEREO;
            } else {
                this.playChannelConfig = AudioFormat.CHANNEL_OUT_MONO;
            }
            this.playFormat = AudioFormat.ENCODING_PCM_16BIT;

            // Runs after the defaults so OpenSL playback can override channel, stream and rate.
            applyOpenslRoute();

            // Read after applyOpenslRoute so the volume stream follows any OpenSL stream override.
            streamVolumeType = this.playStream;
            volumeScale = 1F;
        }
    }

    /**
     * When OpenSL playback is used, forces mono and takes the stream from openslPlayStream and the
     * rate from AudioParams. A rate outside 8/16/44.1/48 kHz is rejected by setPlaySampleRate and
     * the earlier rate stays.
     */
    private void applyOpenslRoute() {
        AudioParams ap = AudioParams.inst();
        if (ap != null && ap.isUsingOpenslPlay()) {
            this.playChannelConfig = AudioFormat.CHANNEL_OUT_MONO;
            this.setPlayStream(this.openslPlayStream);
            this.setPlaySampleRate(ap.getOpenslPlaySampleRate());
        }
    }

    /**
     * Default audio mode: MODE_IN_COMMUNICATION (3.0+) or MODE_IN_CALL when supported,
     * otherwise MODE_NORMAL.
     */
    public static int getDefaultAudioMode() {
        boolean communication = AudioCapability.supportsCommunicationMode();
        int mode = AudioManager.MODE_IN_CALL;
        if (communication) {
            // MODE_IN_COMMUNICATION needs API 11; a device that supports communication mode but
            // runs below API 11 keeps MODE_IN_CALL.
            if (Build.VERSION.SDK_INT >= 11) {
                mode = AudioManager.MODE_IN_COMMUNICATION;
            }
        } else if (!AudioCapability.supportsInCallMode()) {
            mode = AudioManager.MODE_NORMAL;
        }
        return mode;
    }

    /**
     * A rejected stream is only logged; for example STREAM_ALARM leaves playStream as it was, so
     * callers cannot tell the set failed.
     */
    public final void setPlayStream(int streamType) {
        // 6 is the hidden STREAM_BLUETOOTH_SCO
        if (streamType == AudioManager.STREAM_VOICE_CALL
                || streamType == 6
                || streamType == AudioManager.STREAM_RING
                || streamType == AudioManager.STREAM_MUSIC) {
            playStream = streamType;
        } else {
            Logger.error(TAG, "setPlayStream(" + streamType + ") not supported, setting back to "
                    + playStream);
        }
    }

    /**
     * Only 8000, 16000, 44100 and 48000 are kept; 22050, for example, is logged and the previous
     * rate stays.
     */
    public final void setPlaySampleRate(int sampleRate) {
        if (sampleRate == 8000 ||
                sampleRate == 16000 ||
                sampleRate == 44100 ||
                sampleRate == 48000) {
            playSampleRate = sampleRate;
        } else {
            Logger.error(TAG, "setPlaySampleRate parameter " + sampleRate +
                    " not supported, setting back to : " + playSampleRate);
        }
    }

    /**
     * Any config other than CHANNEL_OUT_MONO counts as two channels.
     */
    public final int getPlayChannelCount() {
        return playChannelConfig == AudioFormat.CHANNEL_OUT_MONO ? 1 : 2;
    }

    /**
     * Only 8-bit PCM is one byte; every other format is counted as two bytes.
     */
    public final int getPlayBytesPerSample() {
        return playFormat == AudioFormat.ENCODING_PCM_8BIT ? 1 : 2;
    }

    /**
     * Accepts DEFAULT, MIC, VOICE_CALL and VOICE_COMMUNICATION only; any other source is logged
     * and ignored.
     */
    public final void setRecordSource(int audioSource) {
        if (audioSource == MediaRecorder.AudioSource.DEFAULT ||
                audioSource == MediaRecorder.AudioSource.MIC ||
                audioSource == MediaRecorder.AudioSource.VOICE_CALL ||
                audioSource == MediaRecorder.AudioSource.VOICE_COMMUNICATION) {
            recordSource = audioSource;
        } else {
            Logger.error(TAG, "setRecordSource(" + audioSource + ") not supported, " +
                    "setting back to " + recordSource);
        }
    }

    /**
     * Same four accepted rates as playback; anything else keeps the previous recordSampleRate.
     */
    private void setRecordSampleRate(int sampleRate) {
        if (sampleRate == 8000 ||
                sampleRate == 16000 ||
                sampleRate == 44100 ||
                sampleRate == 48000) {
            recordSampleRate = sampleRate;
        } else {
            Logger.error(TAG, "setRecordSampleRate parameter " + sampleRate +
                    " not supported, setting back to : " + recordSampleRate);
        }
    }

    /**
     * Any config other than CHANNEL_IN_MONO counts as two channels.
     */
    public final int getRecordChannelCount() {
        return recordChannelConfig == AudioFormat.CHANNEL_IN_MONO ? 1 : 2;
    }

    /**
     * A positive format selects stereo capture and a zero or negative one mono; startManagement
     * passes the capability channel mode for the record device.
     */
    private void updateRecordFormat(int format) {
        if (format > 0) {
            recordChannelConfig = AudioFormat.CHANNEL_IN_STEREO;
            // the cases fall through, so any positive format ends with flag 3
            switch (format) {
                case 1:
                    recordFormatFlag = 1;
                case 2:
                    recordFormatFlag = 2;
                default:
                    recordFormatFlag = 3;
            }
        } else {
            recordChannelConfig = AudioFormat.CHANNEL_IN_MONO;
            recordFormatFlag = 0;
        }
    }

    public final int getRecordBytesPerSample() {
        return recordFormat == AudioFormat.ENCODING_PCM_8BIT ? 1 : 2;
    }

    /**
     * Builds a log line from a live AudioRecord, with placeholders for values it does not know. A
     * 16 kHz mono 16-bit MIC recorder gives "AudioRecord params: Source MIC, Mono, 16KHz 16bit."
     */
    public static String describeRecord(AudioRecord r) {
        String rt = "AudioRecord params: ";

        int n = r.getAudioSource();
        rt += "Source";
        switch (n) {
            case MediaRecorder.AudioSource.DEFAULT:
                rt += " DEFAULT";
                break;
            case MediaRecorder.AudioSource.MIC:
                rt += " MIC";
                break;
            case MediaRecorder.AudioSource.VOICE_CALL:
                rt += " VOICE_CALL";
                break;
            case MediaRecorder.AudioSource.VOICE_COMMUNICATION:
                rt += " VOICE_COMMUNICATION";
                break;
            default:
                rt += " Unknown";
                break;
        }

        n = r.getChannelConfiguration();
        switch (n) {
            case AudioFormat.CHANNEL_IN_MONO:
                rt += ", Mono";
                break;
            case AudioFormat.CHANNEL_IN_STEREO:
                rt += ", Stereo";
                break;
            default:
                rt += ", Unknown Channel";
                break;
        }

        n = r.getSampleRate();
        switch (n) {
            case 8000:
                rt += ", 8KHz";
                break;
            case 16000:
                rt += ", 16KHz";
                break;
            case 44100:
                rt += ", 44.1KHz";
                break;
            case 48000:
                rt += ", 48KHz";
                break;
            default:
                rt += ", ??Hz";
                break;
        }

        n = r.getAudioFormat();
        switch (n) {
            case AudioFormat.ENCODING_PCM_16BIT:
                rt += " 16bit.";
                break;
            case AudioFormat.ENCODING_PCM_8BIT:
                rt += " 8bit.";
                break;
            default:
                rt += " ?? bit.";
                break;
        }

        return rt;
    }

    /**
     * Log line for a live AudioTrack; only the voice and music streams are named, so the SCO and
     * ring streams show as Unknown.
     */
    public static String describeTrack(AudioTrack t) {
        String rt = "AudioTrack params: ";

        int n = t.getStreamType();
        rt += "Stream";
        switch (n) {
            case AudioManager.STREAM_VOICE_CALL:
                rt += " Voice";
                break;
            case AudioManager.STREAM_MUSIC:
                rt += " Music";
                break;
            default:
                rt += " Unknown";
                break;
        }

        n = t.getChannelConfiguration();
        switch (n) {
            case AudioFormat.CHANNEL_OUT_MONO:
                rt += ", Mono";
                break;
            case AudioFormat.CHANNEL_OUT_STEREO:
                rt += ", Stereo";
                break;
            default:
                rt += ", Unknown Channel";
                break;
        }

        n = t.getSampleRate();
        switch (n) {
            case 8000:
                rt += ", 8KHz";
                break;
            case 16000:
                rt += ", 16KHz";
                break;
            case 44100:
                rt += ", 44.1KHz";
                break;
            case 48000:
                rt += ", 48KHz";
                break;
            default:
                rt += ", ?? Hz";
                break;
        }

        n = t.getAudioFormat();
        switch (n) {
            case AudioFormat.ENCODING_PCM_16BIT:
                rt += " 16bit.";
                break;
            case AudioFormat.ENCODING_PCM_8BIT:
                rt += " 8bit.";
                break;
            default:
                rt += ", ?? bit.";
                break;
        }

        return rt;
    }

    /**
     * Describes the play side from the fields of this class rather than from a live track. The
     * OpenSL part appears only when AudioParams reports OpenSL playback.
     */
    public final String describePlayDevice() {
        String rt = "Play Device: ";
        final AudioParams ap = AudioParams.inst();
        if (ap != null && ap.isUsingOpenslPlay()) {
            rt += "OpenSL ";
            // The config values are cast to int and followed by a literal "0ms", so a buffer time
            // of 4 prints as "40ms".
            if (SdkEnvironment.CONFIG.openslPlayConfig != 0) {
                rt += "conf: " + (int) SdkEnvironment.CONFIG.openslPlaySampleRate + "kHz,"
                        + (int) SdkEnvironment.CONFIG.openslPlayBufferCount + ","
                        + (int) SdkEnvironment.CONFIG.openslPlayBufferTime + "0ms,"
                        + (int) SdkEnvironment.CONFIG.openslPlayDelayTime + "0ms. ";
            }
        }
        int n = playDeviceType;
        switch (n) {
            case -1:
                rt += "None";
                break;
            case 0:
                rt += "Speakerphone";
                break;
            case 1:
                rt += "Earphone";
                break;
            case 2:
                rt += "Wired Headset";
                break;
            case 3:
                rt += "Wired Earpiece";
                break;
            case 4:
                rt += "Bluetooth Sco";
                break;
            case 5:
                rt += "Bluetooth A2dp";
                break;
            default:
                rt += "Unknown Device";
                break;
        }

        // Only voice and music are named; the ring and SCO streams print as Unknown Stream.
        n = playStream;
        switch (n) {
            case AudioManager.STREAM_VOICE_CALL:
                rt += ", Voice";
                break;
            case AudioManager.STREAM_MUSIC:
                rt += ", Media";
                break;
            default:
                rt += ", Unknown Stream";
                break;
        }

        n = playChannelConfig;
        switch (n) {
            case AudioFormat.CHANNEL_OUT_MONO:
                rt += ", Mono";
                break;
            case AudioFormat.CHANNEL_OUT_STEREO:
                rt += ", Stereo";
                break;
            default:
                rt += ", Unknown Channel";
                break;
        }

        n = playSampleRate;
        switch (n) {
            case 8000:
                rt += ", 8KHz";
                break;
            case 16000:
                rt += ", 16KHz";
                break;
            case 44100:
                rt += ", 44.1KHz";
                break;
            case 48000:
                rt += ", 48KHz";
                break;
            default:
                rt += ", ?? Hz";
                break;
        }

        n = playFormat;
        switch (n) {
            case AudioFormat.ENCODING_PCM_16BIT:
                rt += " 16bit.";
                break;
            case AudioFormat.ENCODING_PCM_8BIT:
                rt += " 8bit.";
                break;
            default:
                rt += " ?? bit.";
                break;
        }

        return rt;
    }

    /**
     * Same layout as describePlayDevice for the record side, driven by the OpenSL record config
     * and the record fields.
     */
    public final String describeRecordDevice() {
        String rt = "Record Device:";
        final AudioParams ap = AudioParams.inst();
        if (ap != null && ap.isUsingOpenslRecord()) {
            rt += "OpenSL ";
            if (SdkEnvironment.CONFIG.openslRecordConfig != 0) {
                rt += "conf: " + (int) SdkEnvironment.CONFIG.openslRecordSampleRate + "kHz,"
                        + (int) SdkEnvironment.CONFIG.openslRecordBufferCount + ","
                        + (int) SdkEnvironment.CONFIG.openslRecordBufferTime + "0ms,"
                        + (int) SdkEnvironment.CONFIG.openslRecordDelayTime + "0ms. ";
            }
        }
        int n = recordDeviceType;
        switch (n) {
            case -1:
                rt += "None";
                break;
            case 0:
                rt += "Speaker Mic";
                break;
            case 1:
                rt += "Earphone Mic";
                break;
            case 2:
                rt += "Wired HeadMic";
                break;
            case 3:
                rt += "Wired Earpiece";
                break;
            case 4:
                rt += "Bluetooth Mic";
                break;
            case 5:
                rt += "Builtin";
                break;
            default:
                rt += "Unknown Device";
                break;
        }

        n = recordSource;
        switch (n) {
            case MediaRecorder.AudioSource.DEFAULT:
                rt += ", Source Default";
                break;
            case MediaRecorder.AudioSource.MIC:
                rt += ", Source Mic";
                break;
            case MediaRecorder.AudioSource.VOICE_CALL:
                rt += ", Source Voice Call";
                break;
            case MediaRecorder.AudioSource.VOICE_COMMUNICATION:
                rt += ", Source Voice Comm";
                break;
            default:
                rt += ", Unknown Source";
                break;
        }

        n = recordChannelConfig;
        switch (n) {
            case AudioFormat.CHANNEL_IN_STEREO:
                rt += ", Stereo";
                break;
            case AudioFormat.CHANNEL_IN_MONO:
                rt += ", Mono";
                break;
            default:
                rt += ", Unknown Channel";
                break;
        }

        n = recordSampleRate;
        switch (n) {
            case 8000:
                rt += ", 8KHz";
                break;
            case 16000:
                rt += ", 16KHz";
                break;
            case 44100:
                rt += ", 44.1KHz";
                break;
            case 48000:
                rt += ", 48KHz";
                break;
            default:
                rt += ", ?? Hz";
                break;
        }

        n = recordFormat;
        switch (n) {
            case AudioFormat.ENCODING_PCM_16BIT:
                rt += " 16bit.";
                break;
            case AudioFormat.ENCODING_PCM_8BIT:
                rt += " 8bit.";
                break;
            default:
                rt += " ?? bit.";
                break;
        }

        return rt;
    }

    /**
     * Unlike setPlaySampleRate there is no rate check here; the rate is stored for
     * getRecordFrameBytes and forwarded to AudioParams when AudioParams exists.
     */
    public final void setDecoderSampleRate(int sampleRate) {
        decoderSampleRate = sampleRate;
        AudioParams ap = AudioParams.inst();
        if (ap != null) {
            ap.setDecoderOutputSampleRate(sampleRate);
        }
    }

    /**
     * Logs but still returns null when no manager has been constructed.
     */
    public static AudioDeviceManager getInstance() {
        if (sInstance == null) {
            Logger.warn(TAG, "Warning! AudioDeviceManager has no instance!");
        }
        return sInstance;
    }

    /**
     * A caller reroutes at once so the ringing phase has a route. An answerer waits for
     * setPlayerLooping, and before startManagement the reroute is a no-op.
     */
    public final void setCaller(boolean caller) {
        this.isCaller = caller;

        this.speakerChangePending = true;

        if (this.isCaller) {
            Logger.verbose(TAG,
                    "As a caller, call changeSpeakerType() while waiting for peer to accept call");
            this.changeSpeakerType();
        }
    }

    /**
     * Marks the recorder for reset while it is looping.
     */
    public final void markRecorderForReset() {
        // A request made while the recorder is not looping is dropped, not kept for later.
        if (recorderLooping) {
            Logger.verbose(TAG, "Mark recorder for reset");
            recorderResetPending = true;
        }
    }

    /**
     * Only a false to true change marks the recorder slot finished, so later loops do not log
     * again.
     */
    public final void setRecorderLooping(boolean recording) {
        Logger.verbose(TAG, "Recorder looping = " + recording);
        boolean prevState = this.recorderLooping;
        this.recorderLooping = recording;
        if (!prevState && recording) {
            markSlotFinished(SLOT_AUDIO_RECORD);
        }
    }

    /**
     * The first time the player loops, the call counts as established. The player slot is marked
     * finished, the speaker state from before ringing is restored if it was forced, and answerers
     * (and karaoke callers) reroute.
     */
    public final void setPlayerLooping(boolean playing) {
        Logger.verbose(TAG, "Player looping = " + playing);
        this.playerLooping = playing;
        if (!callEstablished && this.playerLooping) {
            markSlotFinished(SLOT_AUDIO_PLAYER);
            callEstablished = true;
            if (AudioCapability.needsSpeakerOnWhenRinging()) {
                Logger.warn(TAG, "call established, reset speaker state to " + speakerStateBeforeRing);
                setSpeakerphone(speakerStateBeforeRing);
            }

            // A non-karaoke caller has already rerouted in setCaller, so only answerers and
            // karaoke roles reroute here.
            if (!this.isCaller) {
                Logger.warn(TAG, "As an answerer, launch delayed changeSpeakerType() when call accepted");
                this.changeSpeakerType();
                return;
            }
            if (this.karaokeAudience || this.karaokeHost) {
                Logger.warn(TAG, "Karaoking, launch delayed changeSpeakerType() when call accepted");
                this.changeSpeakerType();
            }
        }
    }

    /**
     * Bytes in a 20 ms capture frame, multiplied before the division to keep it exact. At 16 kHz
     * mono 16-bit: 16000*20*2*1/1000 = 640; at 44.1 kHz: 1764.
     */
    public final int getRecordFrameBytes() {
        return decoderSampleRate * 20 /*20ms*/ * sendBytesPerSample * sendChannels / 1000;
    }

    /**
     * Bytes in a 20 ms play frame; 16 kHz stereo 16-bit gives 16000*20*2*2/1000 = 1280, and 8 kHz
     * SCO mono gives 320.
     */
    public final int getPlayFrameBytes() {
        return playSampleRate * 20 /*20ms*/ * getPlayBytesPerSample() * getPlayChannelCount() / 1000;
    }

    /**
     * Sends a recorder status to statusListener. While errorNotified is TRUE, a 912 is reported as
     * 919 and a 10 second timer is set. When the timer fires it sets errorNotified to FALSE and
     * sends 912 again, which then passes through unchanged.
     */
    public final void notifyRecorderStatus(int status) {
        Logger.error(TAG, "notifyAudioRecorderStatus state=" + status);

        synchronized (this.errorNotified) {
            if (this.errorNotified && status == 912) {
                this.errorTimeoutPending = true;
                // Each 912 received while errorNotified is TRUE posts its own timer.
                this.handler.postDelayed(new Runnable() {

                    @Override
                    public final void run() {
                        errorNotified = Boolean.FALSE;
                        errorTimeoutPending = false;
                        Logger.error(TAG, "10s timeout after error notified.");
                        notifyRecorderStatus(912);
                    }

                }, 10000L);
                status = 919;
            }
        }

        // Copied to a local so the null check and the call see the same listener.
        MediaApi.MediaReadyListener listener = statusListener;
        if (listener != null) {
            listener.onMediaReady(status);
        }
    }

    /**
     * Registers the plug receiver once. Returns 0 on success or when it is already registered, and
     * -1 if anything throws.
     */
    private int registerHeadsetReceiver() {
        Logger.verbose(TAG, "registerHeadsetPlugReceiver()");
        int result = -1;

        try {
            AudioParams p = AudioParams.inst();
            result = 0;
            if (headsetReceiverRegistered == false) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_HEADSET_PLUG);
                // ACTION_HEADSET_PLUG is sticky, so registerReceiver returns the last plug intent
                // and the current headset state is known before startManagement picks a route.
                Intent intent = context.registerReceiver(headsetReceiver, filter);
                headsetReceiverRegistered = true;
                if (intent != null) {
                    headsetState = intent.getIntExtra("state", 0);
                    headsetHasMic = intent.getIntExtra("microphone", 0);
                    headsetName = intent.getStringExtra("name");
                    if (headsetState == 1) {
                        Logger.warn(TAG, "Headset \"" + headsetName + "\" with" +
                                (headsetHasMic == 1 ? "" : "out") + " mic is already pluged in");
                        if (headsetHasMic == 1) {
                            p.setHeadsetStatus(2);
                        } else {
                            p.setHeadsetStatus(1);
                        }
                    }
                }
                // Also reached when no sticky intent came back, leaving headsetState at -1 while
                // AudioParams is told no headset.
                if (headsetState != 1) {
                    p.setHeadsetStatus(0);
                    Logger.warn(TAG, "No headset detected");
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "registerHeadsetPlugReceiver error");
            result = -1;
        }

        return result;
    }

    /**
     * True only for state 1; the initial -1 counts as unplugged.
     */
    private boolean bHeadsetPlug() {
        return headsetState > 0;
    }

    private boolean bHeadsetMic() {
        return headsetHasMic > 0;
    }

    /**
     * Maps a capability source code (1 MIC, 2 VOICE_CALL, 3 VOICE_COMMUNICATION, else DEFAULT)
     * straight into recordSource, skipping setRecordSource's check, and returns the previous
     * source.
     */
    private int switchRecordSource(int type) {
        int old = recordSource;
        switch (type) {
            case 1:
                recordSource = MediaRecorder.AudioSource.MIC;
                break;
            case 2:
                recordSource = MediaRecorder.AudioSource.VOICE_CALL;
                break;
            case 3:
                recordSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
                break;
            default:
                recordSource = MediaRecorder.AudioSource.DEFAULT;
                break;
        }
        return old;
    }

    public final void onOpenslStarted() {
        // On devices that need it, starting OpenSL or AudioTrack playback asks for a recorder
        // reset, which markRecorderForReset drops if the recorder is not looping.
        if (AudioCapability.needsRecorderReset()) {
            Logger.warn(TAG, "AudioTrack/Opensl started, mark recorder for reset if needed");
            markRecorderForReset();
        }
    }

    /**
     * Read on the next route pass and by isSlotPending; it does not wake the route thread.
     */
    public final void setGroupCall(boolean isGroupCall) {
        Logger.info(TAG, "setIsGroupCall " + isGroupCall);
        this.groupCall = isGroupCall;
    }

    /**
     * Wakes the route thread so that it re-evaluates the speaker type at once.
     */
    public final void changeSpeakerType() {
        Logger.verbose(TAG, "Change speaker type");

        // Before startManagement sets started, requests are dropped; startManagement itself picks
        // the first route.
        if (!started) {
            Logger.warn(TAG, "AudioDeviceManager not started.");
            return;
        }

        // wakeUp only interrupts a sleeping thread, so a request made during a routing pass waits
        // for the next two second poll.
        if (speakerRouteThread != null) {
            speakerRouteThread.wakeUp();
        }
    }

    /**
     * Each decimal digit of the start order config gives the priority of one slot
     * (player, recorder, set mode).
     */
    private void initOrderSlots() {
        // Example with config 213: player digit 3, recorder 1, set mode 2. After sorting, the
        // order is recorder, set mode, player, and the log reads "Start order: MRP=213;
        // [0]-AudioRecord, [1]-SetMode, [2]-AudioPlay, ".
        int timeout = SdkEnvironment.CONFIG.startOrderConfig;
        if (timeout <= 0) {
            orderEnabled = false;
        } else {
            orderEnabled = true;

            // k steps 1, 10, 100, so slot i takes decimal digit i counted from the right.
            for (int i = 0, k = 1; i < SLOTS; k *= 10, ++i) {
                orderSlots[i] = new PriorityEntry(i, (timeout / k) % 10);
                orderSnapshot[i] = orderSlots[i];
            }

            // Arrays.sort on objects is stable, so equal digits keep slot order (player, recorder,
            // set mode).
            Arrays.sort(orderSlots, new Comparator<PriorityEntry>() {
                @Override
                public final int compare(PriorityEntry lhs, PriorityEntry rhs) {
                    return lhs.priority - rhs.priority;
                }
            });

            String orderStr = "Start order: MRP=" + timeout + "; ";
            for (int i = 0; i < SLOTS; ++i) {
                // Priority is rewritten from digit to rank 0..2, which lets isSlotPending find the
                // entry just before a slot at orderSlots[rank - 1].
                orderSlots[i].priority = i;
                orderStr +=
                        "[" + i + "]-" + orderNames[orderSlots[i].slot] + ", ";
            }

            Logger.info(TAG, orderStr);
        }
    }

    public final boolean isRecordAllowed() {
        // True before start or before the route thread's first applied route. After that it is
        // false, and it is always false while switching is disabled.
        return !speakerSwitchDisabled && (!started || speakerRouteThread == null || !speakerRouteThread.routed);
    }

    public final boolean isPlayAllowed() {
        // Like isRecordAllowed, but playback stays allowed while no play device has been set (-1).
        return !speakerSwitchDisabled &&
                (!started || speakerRouteThread == null || !speakerRouteThread.routed || playDeviceType == -1);
    }

    /**
     * A slot is pending while the slot ranked just before it is unfinished. Only that one
     * neighbour is checked, and rank 0 is never pending. With config 213 the player (rank 2) waits
     * only for set mode (rank 1).
     */
    public final boolean isSlotPending(int slot) {
        if (speakerSwitchDisabled) {
            return false;
        } else if (groupCall) {
            return false;
        } else if (!orderEnabled) {
            return false;
        }

        int i = orderSnapshot[slot].priority;
        if (i != 0 && !orderSlots[i - 1].finished) {
            return true;
        }

        return false;
    }

    /**
     * Idempotent; the order summary is logged only the first time a slot finishes.
     */
    public final void markSlotFinished(int slot) {
        if (!orderEnabled) {
            return;
        }

        boolean prev = orderSnapshot[slot].finished;
        orderSnapshot[slot].finished = true;
        if (!prev) {
            String str = "Start order: ";
            for (int i = 0; i < SLOTS; ++i) {
                int slotIndex = orderSlots[i].slot;
                str += orderNames[slotIndex] + (orderSnapshot[slotIndex].finished ? "[finished]," : "[pending],");
            }
            Logger.info(TAG, str);
        }
    }

    /**
     * Sets the audio mode. While the set mode slot is still pending, the first
     * set is done by a separate thread once the slot is free.
     */
    public final void setAudioMode(int mode) {
        // The deferred path is taken when the set mode slot is pending or the first set mode
        // thread is waiting.
        if (this.isSlotPending(SLOT_SET_MODE) || this.firstSetModeThread.state == SETMODE_STATE_CREATED) {
            if (this.firstSetModeThread.state == SETMODE_STATE_INITIAL) {
                Logger.info(TAG, "First set mode thread started");
                FirstSetModeThread t = this.firstSetModeThread;
                // Checked again because another thread may have freed the slot since the outer
                // test. If it is free, the call recurses and takes the direct path, since the
                // state is still INITIAL.
                if (this.isSlotPending(SLOT_SET_MODE)) {
                    if (t.state == SETMODE_STATE_INITIAL) {
                        t.targetMode = mode;
                        t.state = SETMODE_STATE_CREATED;
                        t.finished = false;

                        try {
                            // Thread.start throws IllegalThreadStateException on a second start;
                            // the exception is swallowed here.
                            t.start();
                        } catch (Exception e) {
                        }
                    } else {
                        Logger.warn(TAG, "FirstSetModeThread is already running or finished");
                    }
                } else {
                    setAudioMode(mode);
                    t.state = SETMODE_STATE_FINISHED;
                }

            } else {
                // While FirstSetModeThread waits, a new mode is only logged; it is neither applied
                // nor queued, and the thread applies its own target mode.
                Logger.info(TAG, "set mode pended");
            }
        } else if (this.audioManager != null) {
            int prevMode = this.audioManager.getMode();
            this.audioManager.setMode(mode);
            // Only the first direct setMode frees the set mode slot; later ones just log the
            // change.
            if (!this.firstSetModeDone) {
                this.firstSetModeDone = true;
                Logger.info(TAG, "First setMode: prevMode:" + prevMode
                        + ", currMode:" + this.audioManager.getMode());
                this.markSlotFinished(SLOT_SET_MODE);
            } else {
                Logger.info(TAG, "setMode: prevMode:" + prevMode
                        + ", currMode:" + this.audioManager.getMode());
            }
        }
    }

    /**
     * SCO always records from voiceCommStream. Other devices use the capability code for that
     * device, and an unknown code gives DEFAULT.
     */
    private int getRecordSource(int device) {
        int rc = MediaRecorder.AudioSource.VOICE_CALL;
        if (device == 4) {
            return voiceCommStream;
        }
        switch (AudioCapability.getRecordSourceType(device)) {
            case 1:
                rc = MediaRecorder.AudioSource.MIC;
                break;
            case 2:
                rc = MediaRecorder.AudioSource.VOICE_CALL;
                break;
            case 3:
                rc = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
                break;
            default:
                rc = MediaRecorder.AudioSource.DEFAULT;
                break;
        }

        return rc;
    }

    /**
     * SCO capture is always mono; other devices are stereo when the capability channel mode is
     * positive.
     */
    private static int getRecordChannelConfig(int device) {
        int rc = AudioFormat.CHANNEL_IN_MONO;
        if (device == 4) {
            return AudioFormat.CHANNEL_IN_MONO;
        }
        return AudioCapability.getRecordChannelMode(device) > 0 ?
                AudioFormat.CHANNEL_IN_STEREO :
                rc;
    }

    /**
     * Speaker, earpiece and wired devices use STREAM_MUSIC only when the capability asks for it,
     * otherwise voice call. SCO uses scoStreamType, A2DP always music, and the none code (-1)
     * voice call.
     */
    private int getPlayStreamForDevice(int device) {
        int stream;

        switch (device) {
            case 0:
                if (AudioCapability.useMusicStreamForSpeaker()) {
                    stream = AudioManager.STREAM_MUSIC;
                } else {
                    stream = AudioManager.STREAM_VOICE_CALL;
                }
                break;
            case 1:
                if (AudioCapability.useMusicStreamForEarpiece()) {
                    stream = AudioManager.STREAM_MUSIC;
                } else {
                    stream = AudioManager.STREAM_VOICE_CALL;
                }
                break;
            case 2:
            case 3:
                if (AudioCapability.useMusicStreamForHeadset()) {
                    stream = AudioManager.STREAM_MUSIC;
                } else {
                    stream = AudioManager.STREAM_VOICE_CALL;
                }
                break;
            case 4:
                stream = scoStreamType;
                break;
            case 5:
                stream = AudioManager.STREAM_MUSIC;
                break;
            default:
                stream = AudioManager.STREAM_VOICE_CALL;
                break;
        }

        return stream;
    }

    /**
     * Both bluetooth devices play mono; any other device plays stereo only where the capability
     * asks for it.
     */
    private static int getPlayChannelConfig(int device) {
        if (device != 4 && device != 5 && AudioCapability.useStereoPlayback()) {
            return AudioFormat.CHANNEL_OUT_STEREO;
        }
        return AudioFormat.CHANNEL_OUT_MONO;
    }

    /**
     * Only SCO has special modes. For example, a group call without low latency on API 23 gives
     * streamKaraokeNewRecord (MODE_IN_COMMUNICATION), and a normal call on API 19 gives
     * MODE_IN_CALL.
     */
    private int getAudioModeFor(int device) {
        if (device != 4) {
            return getDefaultAudioMode();
        }
        int mode;
        if (this.groupCall) {
            if (this.lowLatency) {
                if (Build.VERSION.SDK_INT < 21) {
                    mode = streamOldApiPlay;
                } else if (Build.VERSION.SDK_INT <= 22) {
                    mode = streamKaraokeOldPlay;
                } else {
                    mode = streamKaraokeNewPlay;
                }
            } else {
                if (Build.VERSION.SDK_INT < 21) {
                    mode = streamOldApiRecord;
                } else if (Build.VERSION.SDK_INT <= 22) {
                    mode = streamKaraokeOldRecord;
                } else {
                    mode = streamKaraokeNewRecord;
                }
            }
        } else if (Build.VERSION.SDK_INT < 21) {
            mode = AudioManager.MODE_IN_CALL;
        } else {
            mode = AudioManager.MODE_IN_COMMUNICATION;
        }

        return mode;
    }

    /**
     * audioMode and streamVolumeType are not compared here, so a route pass where only they differ
     * applies nothing.
     */
    private static boolean isPlaySideChanged(RouteState prev, RouteState next) {
        return prev.playDeviceType != next.playDeviceType
                || prev.playStream != next.playStream
                || prev.playSampleRate != next.playSampleRate
                || prev.playChannelConfig != next.playChannelConfig;
    }

    private static boolean isRecordSideChanged(RouteState prev, RouteState next) {
        return prev.recordDeviceType != next.recordDeviceType
                || prev.recordSource != next.recordSource
                || prev.recordSampleRate != next.recordSampleRate
                || prev.recordChannelConfig != next.recordChannelConfig;
    }

    /**
     * Falls back to the cached value when AudioManager throws, so callers always get a boolean.
     */
    private boolean isSpeakerphoneOn() {
        try {
            speakerphoneCache = audioManager.isSpeakerphoneOn();
        } catch (RuntimeException e) {
            Logger.info(TAG, "isSpeakerphoneOn exception" + e.toString());
        }

        return speakerphoneCache;
    }

    private void setSpeakerphone(boolean on) {
        try {
            audioManager.setSpeakerphoneOn(on);
        } catch (RuntimeException e) {
            Logger.info(TAG, "setSpeakerOn exception" + e.toString());
        }
    }

    /**
     * The groupCall and karaoke flags must be set before this call, because they choose the mode
     * handling and sample rates. The start route goes in this order: speakerphone, SCO already on,
     * wired headset (system or receiver), then earpiece.
     */
    public final void startManagement() {
        Logger.info(TAG, "start ADM management");

        if (!this.groupCall) {
            // Only normal calls touch the mode or the speaker here; group calls leave both to the
            // route thread.
            if (AudioCapability.needsInCallModeOnStart()) {
                if (this.audioManager.getMode() != AudioManager.MODE_IN_CALL) {
                    Logger.warn(TAG, "Setting mode to MODE_IN_CALL");
                    this.setAudioMode(AudioManager.MODE_IN_CALL);
                } else {
                    Logger.verbose(TAG, "Current Mode is MODE_IN_CALL");
                }
            } else {
                Logger.verbose(TAG, "Current Mode is " + this.audioManager.getMode());
            }

            // Some devices need the speaker on while ringing; the previous state is saved for
            // setPlayerLooping to restore.
            if (AudioCapability.needsSpeakerOnWhenRinging()) {
                speakerStateBeforeRing = isSpeakerphoneOn();
                setSpeakerphone(true);
                Logger.warn(TAG, "device " + Build.MODEL + " has to set speaker on when ringing, prev state is " + speakerStateBeforeRing);
            }
        }

        this.bluetoothHelper = new BluetoothHelper(this.context);
        // Registered before the route choice so that bHeadsetPlug and bHeadsetMic already reflect
        // the sticky plug intent.
        registerHeadsetReceiver();

        // Capture frames are mono 16-bit at the decoder rate, so getRecordFrameBytes gives 640
        // until the decoder rate changes.
        bytesPerSampleFlag = 1;
        defaultSampleRate = 16000;
        sendChannels = 1;
        sendBytesPerSample = 2;
        setDecoderSampleRate(16000);

        if (isSpeakerphoneOn()) {
            // Speaker
            synchronized (playLock) {
                this.playDeviceType = 0;
                if (AudioCapability.useMusicStreamForSpeaker()) {
                    Logger.warn(TAG, "Device " + Build.MODEL + " use STREAM_MUSIC for speakerphone!");
                    setPlayStream(AudioManager.STREAM_MUSIC);
                    streamVolumeType = AudioManager.STREAM_MUSIC;
                } else {
                    setPlayStream(AudioManager.STREAM_VOICE_CALL);
                    streamVolumeType = AudioManager.STREAM_VOICE_CALL;
                }

                // try handle three cases, 1. karaoke host 2. karaoke audience 3. normal audio call
                if (this.karaokeHost) {
                    Logger.error(TAG, "Warning, as a karaoke host, speakerphone is turned on");
                    this.setPlaySampleRate(44100);
                    this.setDecoderSampleRate(44100);
                } else if (this.karaokeAudience) {
                    if (this.audienceMuted) {
                        Logger.info(TAG, "as a karaoke audience, speakerphone is turned on when muted, using 44.1k profile");
                        this.setPlaySampleRate(44100);
                        this.setDecoderSampleRate(44100);
                    } else {
                        Logger.debug(TAG, "as a karaoke audience, unmute and ready to speak, using 16k profile");
                        this.setPlaySampleRate(16000);
                        this.setDecoderSampleRate(16000);
                    }
                } else {
                    this.setPlaySampleRate(16000);
                    this.setDecoderSampleRate(16000);
                }

                if (AudioCapability.useStereoPlayback()) {
                    Logger.warn(TAG, "Device " + Build.MODEL + " use CHANNEL_STEREO for speakerphone!");
                    this.playChannelConfig = AudioFormat.CHANNEL_OUT_STEREO;
                } else {
                    this.playChannelConfig = AudioFormat.CHANNEL_OUT_MONO;
                }
                this.playFormat = AudioFormat.ENCODING_PCM_16BIT;

                applyOpenslRoute();

                // Read after applyOpenslRoute so an OpenSL stream override also sets the volume
                // stream.
                streamVolumeType = this.playStream;
                volumeScale = 1F;
            }

            synchronized (recordLock) {
                recordDeviceType = 0;
                // The capability source code for the speaker mic is mapped straight into
                // recordSource; the returned previous source is not needed.
                switchRecordSource(AudioCapability.getRecordSourceType(recordDeviceType));
                setRecordSampleRate(16000);
                updateRecordFormat(AudioCapability.getRecordChannelMode(recordDeviceType));
                recordFormat = AudioFormat.ENCODING_PCM_16BIT;
            }
        } else if (this.audioManager.isBluetoothScoOn()) {
            // Out to Bluetooth
            synchronized (playLock) {
                Logger.info(TAG, "Using bluetooth sco profile");
                // SCO plays 8 kHz mono, while the decoder stays at 16 kHz (44.1 kHz for karaoke).
                this.playDeviceType = 4;
                setPlayStream(AudioManager.STREAM_VOICE_CALL);
                if (!this.karaokeHost && !this.karaokeAudience) {
                    this.setDecoderSampleRate(16000);
                } else {
                    Logger.error(TAG, "Why are you using a bluetooth sco device to listen to music? Using 8K/16K profile");
                    this.setDecoderSampleRate(44100);
                }

                this.setPlaySampleRate(8000);
                this.playChannelConfig = AudioFormat.CHANNEL_OUT_MONO;
                this.playFormat = AudioFormat.ENCODING_PCM_16BIT;

                applyOpenslRoute();

                // hidden STREAM_BLUETOOTH_SCO
                streamVolumeType = 6;
                volumeScale = 1F;
            }

            synchronized (recordLock) {
                recordDeviceType = 4;

                // Most devices record SCO through VOICE_COMMUNICATION; capability flags can pick
                // VOICE_CALL instead.
                if (AudioCapability.useVoiceCommSourceForBluetooth()) {
                    Logger.warn(TAG, "Device " + Build.MODEL + " uses mic voice_communication in bluetooth");
                    setRecordSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
                } else if (AudioCapability.useVoiceCallSourceForBluetooth()) {
                    Logger.warn(TAG, "Device " + Build.MODEL + " uses mic voice_call in bluetooth");
                    setRecordSource(MediaRecorder.AudioSource.VOICE_CALL);
                } else {
                    setRecordSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
                }
                setRecordSampleRate(8000);
                recordChannelConfig = AudioFormat.CHANNEL_IN_MONO;
                recordFormat = AudioFormat.ENCODING_PCM_16BIT;
            }
        } else if (this.audioManager.isWiredHeadsetOn() ||
                bHeadsetPlug()) {
            // Headset
            setupEarphoneRoute();

            // A headset with a microphone records from it (device 2); without one, device 3 is
            // used.
            if (bHeadsetMic()) {
                synchronized (recordLock) {
                    recordDeviceType = 2;
                    switchRecordSource(AudioCapability.getRecordSourceType(recordDeviceType));
                    setRecordSampleRate(16000);
                    updateRecordFormat(AudioCapability.getRecordChannelMode(recordDeviceType));
                    recordFormat = AudioFormat.ENCODING_PCM_16BIT;
                }
            } else {
                synchronized (recordLock) {
                    recordDeviceType = 3;
                    switchRecordSource(AudioCapability.getRecordSourceType(recordDeviceType));
                    setRecordSampleRate(16000);
                    updateRecordFormat(AudioCapability.getRecordChannelMode(recordDeviceType));
                    recordFormat = AudioFormat.ENCODING_PCM_16BIT;
                }
            }
        } else {
            // Earphone
            setupEarphoneRoute();

            synchronized (recordLock) {
                recordDeviceType = 1;
                switchRecordSource(AudioCapability.getRecordSourceType(recordDeviceType));
                setRecordSampleRate(16000);
                updateRecordFormat(AudioCapability.getRecordChannelMode(recordDeviceType));
                recordFormat = AudioFormat.ENCODING_PCM_16BIT;
            }
        }

        streamConfigs[0] = new StreamConfig(AudioManager.STREAM_VOICE_CALL,
                AudioFormat.CHANNEL_OUT_MONO, 16000, AudioFormat.ENCODING_PCM_16BIT);
        streamConfigs[1] = new StreamConfig(AudioManager.STREAM_VOICE_CALL,
                AudioFormat.CHANNEL_OUT_STEREO, 16000, AudioFormat.ENCODING_PCM_16BIT);
        streamConfigs[2] = new StreamConfig(AudioManager.STREAM_MUSIC,
                AudioFormat.CHANNEL_OUT_STEREO, 16000, AudioFormat.ENCODING_PCM_16BIT);
        streamConfigs[3] = new StreamConfig(AudioManager.STREAM_MUSIC,
                AudioFormat.CHANNEL_OUT_MONO, 16000, AudioFormat.ENCODING_PCM_16BIT);
        streamConfigs[4] = new StreamConfig(6,
                AudioFormat.CHANNEL_OUT_MONO, 8000, AudioFormat.ENCODING_PCM_16BIT);

        // Must run before the route thread starts, because the thread's setAudioMode calls consult
        // the slot order.
        initOrderSlots();
        final SpeakerRouteThread t = this.speakerRouteThread;
        try {
            // Calling startManagement a second time makes Thread.start throw, which is swallowed,
            // so the running thread is kept.
            t.start();
        } catch (Exception e) {
        }

        this.managementStarted = true;

        Logger.warn(TAG, "Current Mode is " + this.audioManager.getMode() + ", speaker:" + isSpeakerphoneOn());
        // Set last so changeSpeakerType cannot wake the thread before the start route and slots
        // are ready.
        this.started = true;
        AudioDeviceManager.sInstance = this;
    }

    /**
     * Play rate by role: a karaoke host gets 44.1 kHz, a karaoke audience 16 kHz with low latency
     * and 44.1 kHz without, and SCO always 8 kHz. Any other call uses getDefaultSampleRate.
     */
    private int getSampleRateFor(int deviceType) {
        if (this.karaokeHost) {
            if (deviceType != 4) {
                return 44100;
            }
            return 8000;
        }
        if (this.karaokeAudience) {
            if (deviceType != 4) {
                if (lowLatency) {
                    return 16000;
                }
                return 44100;
            }
            return 8000;
        }
        return getDefaultSampleRate(deviceType);
    }

    /**
     * Computes the route that the current device state asks for.
     */
    private void fillRoute(RouteState route, boolean enableSco) {
        // Fills every field of route from the current state. enableSco false leaves SCO out, which
        // the route thread uses as its fallback and after an external device goes away.
        if (this.groupCall) {
            if (lowLatency) {
                // Low latency group call priority: wired headset with mic, SCO headset, wired
                // headset without mic (speaker mic and headset playback), speakerphone, then
                // earpiece.
                if (bHeadsetPlug() && bHeadsetMic()) {
                    route.recordDeviceType = 2;
                    route.playDeviceType = 2;
                } else if (enableSco && bluetoothHelper != null && bluetoothHelper.isHeadsetConnected()) {
                    route.recordDeviceType = 4;
                    route.playDeviceType = 4;
                } else if (bHeadsetPlug() && !bHeadsetMic()) {
                    route.recordDeviceType = 0;
                    route.playDeviceType = 2;
                } else if (isSpeakerphoneOn()) {
                    route.recordDeviceType = 0;
                    route.playDeviceType = 0;
                } else {
                    route.recordDeviceType = 1;
                    route.playDeviceType = 1;
                }

                route.audioMode = getAudioModeFor(route.recordDeviceType);
                route.recordSource = getRecordSource(route.recordDeviceType);
                route.playStream = getPlayStreamForDevice(route.playDeviceType);
                route.recordSampleRate = getDefaultSampleRate(route.recordDeviceType);
                route.playSampleRate = getSampleRateFor(route.playDeviceType);
                route.recordChannelConfig = getRecordChannelConfig(route.recordDeviceType);
                route.playChannelConfig = getPlayChannelConfig(route.playDeviceType);
                route.streamVolumeType = getPlayRoute(route.playDeviceType, route.playStream);
                return;
            }
            // Without low latency a group call only plays (record device -1), with playback on the
            // wired headset, on A2DP if allowed and connected, or on the speaker.
            route.recordDeviceType = -1;

            if (bHeadsetPlug()) {
                route.playDeviceType = 3;
            } else if (bluetoothScoAllowed) {
                BluetoothHelper helper = bluetoothHelper;
                if (helper != null && helper.bluetoothAdapter != null
                        && helper.bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP)
                        == BluetoothProfile.STATE_CONNECTED) {
                    route.playDeviceType = 5;
                    route.audioMode = this.groupCall && !lowLatency ? headsetStreamOverride : AudioManager.MODE_NORMAL;
                } else {
                    route.playDeviceType = 0;
                }
            } else {
                route.playDeviceType = 0;
            }

            // A record device of -1 gives the default mode and a 16 kHz record rate.
            route.audioMode = getAudioModeFor(route.recordDeviceType);
            route.recordSource = getRecordSource(route.recordDeviceType);
            route.playStream = getPlayStreamForDevice(route.playDeviceType);
            route.recordSampleRate = getDefaultSampleRate(route.recordDeviceType);
            route.playSampleRate = getSampleRateFor(route.playDeviceType);
            route.recordChannelConfig = getRecordChannelConfig(route.recordDeviceType);
            route.playChannelConfig = getPlayChannelConfig(route.playDeviceType);
            route.streamVolumeType = getPlayRoute(route.playDeviceType, route.playStream);
            // A2DP overrides the computed values: normal mode, music stream and mono, at 44.1 kHz
            // for karaoke hosts and for audiences without low latency, otherwise 16 kHz.
            if (route.playDeviceType == 5) {
                route.audioMode = AudioManager.MODE_NORMAL;
                route.playStream = AudioManager.STREAM_MUSIC;
                route.streamVolumeType = route.playStream;

                if (this.karaokeHost) {
                    route.playSampleRate = 44100;
                } else if (this.karaokeAudience && !lowLatency) {
                    route.playSampleRate = 44100;
                } else {
                    route.playSampleRate = 16000;
                }
                route.playChannelConfig = AudioFormat.CHANNEL_OUT_MONO;
            }
            return;
        }
        // Normal calls check the speakerphone first, so a speaker turned on by the user wins over
        // a plugged headset.
        if (isSpeakerphoneOn()) {
            route.recordDeviceType = 0;
            route.playDeviceType = 0;
        } else if (bHeadsetPlug() && bHeadsetMic()) {
            route.recordDeviceType = 2;
            route.playDeviceType = 2;
        } else if (enableSco && bluetoothHelper != null && bluetoothHelper.isHeadsetConnected()) {
            route.recordDeviceType = 4;
            route.playDeviceType = 4;
        } else {
            // Without a headset mic or SCO the built-in mic records, while playback goes to a
            // mic-less wired headset (3) if one is plugged, else the earpiece.
            route.recordDeviceType = 1;

            if (bHeadsetPlug()) {
                route.playDeviceType = 3;
            } else {
                route.playDeviceType = 1;
            }
        }

        route.audioMode = getAudioModeFor(route.recordDeviceType);
        route.recordSource = getRecordSource(route.recordDeviceType);
        route.playStream = getPlayStreamForDevice(route.playDeviceType);
        route.recordSampleRate = getDefaultSampleRate(route.recordDeviceType);
        route.playSampleRate = getSampleRateFor(route.playDeviceType);
        route.recordChannelConfig = getRecordChannelConfig(route.recordDeviceType);
        route.playChannelConfig = getPlayChannelConfig(route.playDeviceType);
        route.streamVolumeType = getPlayRoute(route.playDeviceType, route.playStream);
    }

    /**
     * Applies the parts of the next route that differ from the previous one.
     */
    private void applyRoute(RouteState prev, RouteState next) {
        // Changes only the side that differs. A change of mode goes through setAudioMode, so it
        // may still wait for the set mode slot.
        if (isPlaySideChanged(prev, next)) {
            // change speaker volume
            if (prev.playDeviceType != -1) { // this is not the first time
                if (prev.playStream != next.playStream) {

                    // Carries the volume across as a fraction of the maximum. For example 5 of 7
                    // on the old stream becomes 5/7*15 = 10 (truncated) on a stream with maximum
                    // 15. A result of 0 is raised to 1 so the new stream is not silent.
                    int volume = (int) (audioManager.getStreamVolume(prev.streamVolumeType) * 1.0f /
                            audioManager.getStreamMaxVolume(prev.streamVolumeType) *
                            audioManager.getStreamMaxVolume(next.streamVolumeType));
                    if (volume <= 0) {
                        volume = 1;
                    }
                    AudioParams.inst().resetExtraVol();
                    audioManager.setStreamVolume(next.streamVolumeType, volume, 0);
                }
            }

            // Every route other than the speaker turns the speakerphone off, so system output
            // follows the new device.
            if (next.playDeviceType != 0 && isSpeakerphoneOn()) {
                setSpeakerphone(false);
            }

            synchronized (playLock) {
                playDeviceType = next.playDeviceType;
                playStream = next.playStream;
                playSampleRate = next.playSampleRate;
                playChannelConfig = next.playChannelConfig;
                streamVolumeType = next.streamVolumeType;
            }
        }

        if (isRecordSideChanged(prev, next)) {
            synchronized (recordLock) {
                recordDeviceType = next.recordDeviceType;
                recordSource = next.recordSource;
                recordSampleRate = next.recordSampleRate;
                recordChannelConfig = next.recordChannelConfig;
            }
        }

        if (prev.audioMode != next.audioMode) {
            setAudioMode(next.audioMode);
        }
    }

    /**
     * SCO volume is set on the hidden bluetooth SCO stream; every other device uses its play
     * stream.
     */
    private static int getPlayRoute(int device, int stream) {
        if (device != 4) {
            return stream;
        }
        // hidden STREAM_BLUETOOTH_SCO
        return 6;
    }

    /**
     * External devices are wired (2, 3) and bluetooth (4, 5); built-in ones are speaker and
     * earpiece. The route thread uses both to spot an external device going away.
     */
    private static boolean isExternalDevice(int deviceType) {
        return deviceType == 3 || deviceType == 2 || deviceType == 5 || deviceType == 4;
    }

    public static int getScoDeviceType() {
        return 4;
    }

    private static boolean isBuiltinDevice(int deviceType) {
        return deviceType == 1 || deviceType == 0;
    }

    public static int getA2dpDeviceType() {
        return 5;
    }

    /**
     * SCO runs at 8 kHz and every other device at 16 kHz.
     */
    private static int getDefaultSampleRate(int device) {
        if (device != 4) {
            return 16000;
        }
        return 8000;
    }

    /**
     * Polls the device state every two seconds (or when woken up) and re-routes audio.
     */
    public final class SpeakerRouteThread extends Thread {

        /**
         * Created only by the outer class. It loops until stopped is set, then releases the
         * bluetooth helper.
         */
        private SpeakerRouteThread() {
            this.stopped = false;
            this.sleeping = false;
            this.routed = false;
        }

        public boolean stopped;
        private boolean sleeping;
        /**
         * Set after the first pass that found a route change; isRecordAllowed and isPlayAllowed
         * read it, and it is never cleared.
         */
        boolean routed;

        @Override
        public final void run() {
            RouteState prev = new RouteState();
            RouteState next = new RouteState();

            // Starting prev with no devices makes the first pass always apply a route, and
            // applyRoute skips the volume carry-over on it.
            prev.recordDeviceType = -1;
            prev.playDeviceType = -1;

            String prevHeadsetName = "";
            int bluetoothScoCheckerRetryCount = 0;

            while (!stopped) {

                // - get the next route
                fillRoute(next, true);
                // When an external device goes away (for example, a wired headset is unplugged),
                // the speaker is forced on and SCO left out. The recomputed route becomes speaker
                // playback instead of the earpiece.
                if (isExternalDevice(prev.playDeviceType) && isBuiltinDevice(next.playDeviceType)) {
                    setSpeakerphone(true);
                    fillRoute(next, false);
                }

                if (isPlaySideChanged(prev, next) || isRecordSideChanged(prev, next)) {
                    // SCO routes need extra steps: the headset is named, the attempt limit is
                    // checked, and SCO is started after the route is applied.
                    if (bluetoothHelper != null && (next.recordDeviceType == 4 || next.playDeviceType == 4)) {
                        boolean isUsingSco = audioManager.isBluetoothScoOn();
                        String headsetName;

                        BluetoothHelper btHelper = bluetoothHelper;
                        if (btHelper.bluetoothHeadset != null) {
                            List<BluetoothDevice> headsetDevices =
                                    btHelper.bluetoothHeadset.getConnectedDevices();
                            // With several connected headsets, the name of the last one in the
                            // list is used.
                            if (headsetDevices.size() > 1) {
                                Log.w("AudioDeviceManager", "more than one bt headset connected!, returning the last one");
                            }
                            headsetName = "";
                            for (BluetoothDevice device : headsetDevices) {
                                Log.d("AudioDeviceManager", "headset device:" + device.getName());
                                headsetName = device.getName();
                            }
                        } else {
                            headsetName = "";
                        }

                        Logger.error(TAG, "bIsUsingSco:" + audioManager.isBluetoothScoOn() + ", devname:" + headsetName);
                        // A different headset name resets the counter, so a new headset gets a
                        // fresh SCO attempt.
                        if (!prevHeadsetName.equals(headsetName)) {
                            prevHeadsetName = headsetName;
                            bluetoothScoCheckerRetryCount = 0;
                        }

                        // When this test fails, prev stays as it was, so later passes keep finding
                        // the same difference and return here. After a failed attempt the counter
                        // stays at one for that headset name.
                        if (bluetoothScoCheckerRetryCount <= 0 && !isUsingSco
                                && !AudioCapability.isScoBlacklisted(headsetName)) {
                            Logger.info(TAG, "switching to bluetooth sco");
                            // The SCO route is applied before startSco. If SCO does not come up,
                            // the route is rebuilt without SCO and applied over it.
                            applyRoute(prev, next);
                            boolean isScoOn = bluetoothHelper.startSco();
                            // startSco may take time; a stop requested meanwhile ends the loop
                            // before any fallback is applied.
                            if (stopped) {
                                break;
                            }
                            if (!isScoOn) {
                                bluetoothHelper.stopSco();
                                bluetoothScoCheckerRetryCount++;
                                Logger.error(TAG, "Switch to bluetooth sco failed, tried " + bluetoothScoCheckerRetryCount + "/" + MAX_BLUETOOTHSCODEBUG_RETRY_COUNT);

                                // fall back to a route without sco
                                fillRoute(next, false);
                                applyRoute(prev, next);
                            }
                            // prev copies whichever route was applied last, SCO or fallback.
                            prev.copyFrom(next);
                        }
                    } else {
                        // Leaving SCO stops the SCO link before the new route is applied.
                        if (bluetoothHelper != null && (prev.recordDeviceType == 4 || prev.playDeviceType == 4)) {
                            bluetoothHelper.stopSco();
                        }
                        applyRoute(prev, next);
                        prev.copyFrom(next);
                    }
                    routed = true;
                    Logger.info(TAG, describePlayDevice() + "\n"
                            + describeRecordDevice() + "\n"
                            + "mode:" + audioManager.getMode());
                }

                if (!stopped) {
                    // While sleeping is true, wakeUp interrupts the sleep and the next pass starts
                    // early.
                    sleeping = true;
                    try {
                        Thread.sleep(2000L);
                    } catch (InterruptedException e) {
                        // woken up by wakeUp()
                    }
                    sleeping = false;
                }

                // Voice call volume watch. When the volume drops from above 1 to 1 or 0,
                // effectSpeakerVol is max divided by the configured divisor; with max 7 and
                // divisor 2 that is 3, so the stream is muted to 0. lastStreamVolume then reads 0,
                // so the mute happens once per drop.
                if (streamVolumeType == AudioManager.STREAM_VOICE_CALL) {
                    try {
                        int maxVolume, effectSpeakerVol;
                        int streamVolume = audioManager.getStreamVolume(streamVolumeType);
                        if (streamVolume > 1) {
                            speakerVolumeMuted = false;
                            lastStreamVolume = streamVolume;
                        } else if (streamVolume <= 1 && lastStreamVolume > 1) {
                            maxVolume = audioManager.getStreamMaxVolume(streamVolumeType);
                            // A divisor of zero throws ArithmeticException, which the catch below
                            // only logs.
                            effectSpeakerVol = maxVolume * 1 / AudioConfig.getInstance().volumeDivisor;
                            if (effectSpeakerVol > maxVolume) {
                                audioManager.setStreamVolume(streamVolumeType, maxVolume, 0);
                            } else {
                                speakerVolumeMuted = true;
                                audioManager.setStreamVolume(streamVolumeType, 0, 0);
                            }
                            lastStreamVolume = audioManager.getStreamVolume(streamVolumeType);
                        }
                    } catch (Exception e) {
                        Logger.warn(TAG, "mSpeakerTypeChanged getStreamVolume error", e);
                    }
                }
            }

            // After the loop ends: stop SCO if it is active, unregister the bluetooth receiver,
            // clear the helper's references and mark it released.
            if (bluetoothHelper.scoState == 1) {
                bluetoothHelper.stopSco();
            }

            BluetoothHelper btHelper = bluetoothHelper;
            Log.d("AudioDeviceManager", "Unrigister bluetooth receiver");
            if (btHelper.context != null) {
                btHelper.context.unregisterReceiver(btHelper.receiver);
            }
            btHelper.context = null;
            btHelper.audioManager = null;
            btHelper.bluetoothAdapter = null;
            btHelper.bluetoothHeadset = null;
            btHelper.headsetDevice = null;
            btHelper.released = true;

            stopped = true;
        }

        /**
         * A wake request is lost if it arrives while the thread is routing rather than sleeping.
         */
        public final void wakeUp() {
            if (sleeping) {
                this.interrupt();
            }
        }

    }

    /**
     * A full route: mode, device codes, sources and streams, rates, channels and volume stream.
     * The defaults have no devices (-1), so a new state always differs from any filled one.
     */
    final class RouteState {
        int audioMode;
        int recordDeviceType;
        int playDeviceType;
        int recordSource;
        int playStream;
        int recordSampleRate;
        int playSampleRate;
        int recordChannelConfig;
        int playChannelConfig;
        int streamVolumeType;

        public final void copyFrom(RouteState route) {
            audioMode = route.audioMode;
            recordDeviceType = route.recordDeviceType;
            playDeviceType = route.playDeviceType;
            recordSource = route.recordSource;
            playStream = route.playStream;
            recordSampleRate = route.recordSampleRate;
            playSampleRate = route.playSampleRate;
            recordChannelConfig = route.recordChannelConfig;
            playChannelConfig = route.playChannelConfig;
            streamVolumeType = route.streamVolumeType;
        }

        public RouteState() {
            audioMode = AudioManager.MODE_NORMAL;
            recordDeviceType = -1;
            playDeviceType = -1;
            recordSource = MediaRecorder.AudioSource.DEFAULT;
            playStream = AudioManager.STREAM_MUSIC;
            recordSampleRate = 16000;
            playSampleRate = 16000;
            recordChannelConfig = AudioFormat.CHANNEL_IN_MONO;
            playChannelConfig = AudioFormat.CHANNEL_OUT_MONO;
            streamVolumeType = AudioManager.STREAM_MUSIC;
        }
    }

    /**
     * Performs the first setMode once the set mode slot is no longer pending.
     */
    public final class FirstSetModeThread extends Thread {

        /**
         * Polls every 100 ms until the set mode slot is free, sets targetMode, marks the slot
         * finished and ends in state FINISHED. Setting finished to true from outside ends the wait
         * early without setting the mode.
         */
        private FirstSetModeThread() {
            this.state = SETMODE_STATE_INITIAL;
            this.targetMode = 0;
            this.finished = false;
        }

        public int state;
        int targetMode;
        public boolean finished;

        @Override
        public final void run() {
            while (!this.finished) {
                if (AudioDeviceManager.this.isSlotPending(SLOT_SET_MODE)) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                    }
                    continue;
                }
                if (AudioDeviceManager.this.audioManager != null) {
                    int prevMode = AudioDeviceManager.this.audioManager.getMode();
                    AudioDeviceManager.this.audioManager.setMode(targetMode);
                    AudioDeviceManager.this.firstSetModeDone = true;
                    Logger.info(TAG, "First setMode: prevMode:" + prevMode
                            + ", currMode:" + AudioDeviceManager.this.audioManager.getMode());
                }
                // Marked finished even without an AudioManager, so slots ranked after set mode are
                // not blocked forever.
                AudioDeviceManager.this.markSlotFinished(SLOT_SET_MODE);
                break;
            }

            this.finished = true;
            this.state = SETMODE_STATE_FINISHED;
        }
    }

    /**
     * One start slot. priority holds the config digit until initOrderSlots rewrites it to the
     * rank, and finished is set once by markSlotFinished.
     */
    final class PriorityEntry {
        public int slot;
        public int priority;
        public boolean finished;

        public PriorityEntry(int slot, int priority) {
            this.slot = slot;
            this.priority = priority;
            this.finished = false;
        }
    }

    /**
     * One fixed playback configuration; startManagement fills streamConfigs with these.
     */
    public final class StreamConfig {
        public int streamType;
        public int channelConfig;
        public int sampleRate;
        public int format;

        public StreamConfig(int streamType, int channelConfig, int sampleRate, int format) {
            this.streamType = streamType;
            this.channelConfig = channelConfig;
            this.sampleRate = sampleRate;
            this.format = format;
        }
    }

    /** The capture thread gives up creating an AudioRecord after this many failed tries. */
    private static final int MAX_RECORDER_INIT_RETRIES = 3;

    /**
     * Gives the capture thread its retry limit for creating an AudioRecord.
     */
    public final int getMaxRecorderInitRetries() {
        return MAX_RECORDER_INIT_RETRIES;
    }

    /**
     * Only logs which source failed; the retry itself is done by the caller.
     */
    public final void onRecorderInitRetry() {
        Logger.warn(TAG, "AudioRecord init retry, source " + recordSource);
    }

    /** The capture thread wrote data to the engine again (every ~100 writes). */
    public final void onRecordDataWritten() {
        recorderActive = true;
    }

    /**
     * Only logs the source that produced silence; no reset is requested here.
     */
    public final void onAllZeroDetected() {
        Logger.warn(TAG, "Recorder delivers only silence, source " + recordSource);
    }

    /** Debug capture: while debugFilePath names a file, the capture thread replays it instead of the mic. */
    public final boolean isRecordFromFile() {
        // The file is checked on every call, so capture switches as soon as the file appears or is
        // removed.
        return new java.io.File(debugFilePath).exists();
    }

    public final String getRecordFilePath() {
        return debugFilePath;
    }
}
