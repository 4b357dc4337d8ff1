/*
 * Wraps an audio engine (MediaApi) and a video engine (YYVideo) for one call. The usual order is
 * createMedia and createVideo, then startMedia to configure audio and install a ready listener,
 * then joinChannel or joinChannelWithVideo to connect using a PYYMediaServerInfo. resetState tears
 * both engines down again. Engine callbacks are posted to the given Handler, where they update
 * audioState or videoState and report through the StateListener. Speakerphone, echo-cancellation
 * mode, mic volume and karaoke role are kept in step by setSpeakerphone, setVideoEnabled and
 * enableVideo/disableVideo, and the class also serves camera switching, fluency presets, ringtones
 * from cached PCM and text statistics.
 */
package sg.bigo.xhalolib.sdk.call;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.Image;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.lorlator.mobile.mediasdk.MediaApi;
import com.lorlator.mobile.mediasdk.MediaServerInfo;
import com.lorlator.mobile.util.SdkLog;
import com.lorlator.mobile.videosdk.CodecProfile;
import com.lorlator.mobile.videosdk.YYVideo;
import com.lorlator.mobile.video.proxy.VideoSdkManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import sg.bigo.common.AppContext;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.network.proxy.ProxyInfo;
import sg.bigo.xhalolib.sdk.outlet.CallSession;
import sg.bigo.xhalolib.sdk.outlet.SdkConfigOutlet;
import sg.bigo.xhalolib.sdk.outlet.VideoSurface;
import sg.bigo.xhalolib.sdk.outlet.live.livestat.LiveStatManager;
import sg.bigo.xhalolib.sdk.proto.IpInfo;
import sg.bigo.xhalolib.sdk.proto.call.PYYMediaServerInfo;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;
import sg.bigo.xhalolib.sdk.util.StorageDirs;

public class MediaSdkManager implements CallSession, VideoSurface {
	
	private static final String TAG = "MediaSdkManager";

    /**
     * Receives every state report. isAudio is true for reports from the media ready listener and
     * false for VideoEventListener reports, and the detail form adds a reason code. The manager
     * calls only onStateChangedDetail.
     */
    public interface StateListener {
        void onStateChanged(boolean isAudio, int state);
        public void onStateChangedDetail(boolean isAudio, int state, int reason);
    }
    public interface BindListener {
        void onBindResult(boolean result);
    }

    public enum RingToneType {
        JOIN, LEAVE, FINISHED, SORRY, RINGEND, RINGBACK, ALERTING, SWITCH_ROOM, RING_ONCE
    }

    public MediaApi media;
    public YYVideo video;
    protected Context context;
    Handler handler;
    /**
     * The value 5 is the reset value and makes configAudioParam return early; configFrameRate
     * compares this field against 1 and 3.
     */
    private int peerNetworkType = 5;
    /**
     * When true, ready states 901 and 902 reapply configFrameRate, and startMedia tells the engine
     * that this side is not the caller.
     */
    public boolean needReconfig = false;
    boolean reconnecting = false;
    /**
     * Set by ready state 909. Afterwards 901/902 report audioState 3 with reason 0, and 903
     * reports 4 instead of 0. resetState clears it.
     */
    boolean peerBroken = false;

    /**
     * Handed to the video proxy in startVideo and reset to 0 by resetState.
     */
    private int peerDecoderCfg = 0;
    /**
     * Last value given to setFluency: 1 selects the HD arrays and 2 the normal preset.
     */
    public int fluency = 2; // normal

    /**
     * One of four per-preset video parameter arrays. setFluency(1) reads only index 0 of each, and
     * resetState zeroes them all.
     */
    public int[] fluencyBitrate = new int[3];
    
    public int[] fluencyFps = new int[3];
    
    public int[] fluencyWidth = new int[3];
    
    public int[] fluencyHeight = new int[3];
    
    /**
     * Set by enableVideo and cleared by disableVideo. isMuted returns it, and setVideoEnabled uses
     * it to choose which of the two to rerun.
     */
    public boolean started = false;
    
    /**
     * Chooses which branch appendDebugInfo prints: capture and encode figures when true, remote
     * decode size and play rate when false.
     */
    public boolean cameraEnabled;
    
    /**
     * Passed to YYVideo.prepare in startVideo.
     */
    public int encodeBitrate;
    
    /**
     * Mic volume saved by enableVideo and restored by disableVideo.
     */
    public int savedMediaState;
    
    /**
     * Last choice made through setSpeakerphone. startMedia turns the system speakerphone off when
     * it is on but this flag is false.
     */
    private boolean speakerphoneOn = false;
    /**
     * Set by resume and cleared by pause and createVideo. needsRestartCapture compares it with the
     * engine's capturePaused.
     */
    public boolean videoRunning = false;

    public StateListener listener;
    
    private GLSurfaceView glView = null;

    public boolean sendingVideo = false;
    /**
     * Guards setAudioMuted so the karaoke-audience flag is pushed only when it changes.
     */
    private boolean localVideoMuted = false;

    public boolean callStateFlag = false;
    public boolean callModeFlag = false;

    /**
     * The same instance is passed to requestAudioFocus in startMedia and to abandonAudioFocus in
     * stopMedia, so the focus that was taken is the one released.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Logger.debug(TAG, "###### audio focus changed after request:" + focusChange);
        }
    };

    /**
     * Replaced on every join by saveServerInfo and read by startVideo.
     */
    ServerInfo serverInfo = new ServerInfo();
    /**
     * False at each join and true once startVideo succeeds. It stops a second startVideo for the
     * same join and gates video server updates.
     */
    private AtomicBoolean videoConnected = new AtomicBoolean(false);

    /**
     * Starts at 0 and is changed by the media ready listener. videoState starts at 10, and
     * VideoEventListener moves it to 11 through 15.
     */
    int audioState = 0;
    int videoState = 10;
    /**
     * -1 means no camera of that side was found; detectCameras fills these IDs in.
     */
    private int frontCameraId = -1;
    private int backCameraId = -1;
    public int cameraId = -1;
    private boolean cameraInfoReady = false;

    /**
     * Counters saved by the previous appendDebugInfo call. Each call turns the difference into a
     * per-second rate and then stores the new counters.
     */
    public int lastCameraFrames = 0;
    public int lastEncodeFrames = 0;
    public long lastStatsTime = 0;
    public long lastEncodeBytes = 0;
    private int lastPlayedFrames = 0;

    public boolean firstIframeArrived = false;

    /**
     * Byte totals captured when the audio or video engine stops, and zeroed on each join.
     */
    private int audioStatsBase = 0;
    private int videoStatsBase = 0;

    private int[] statsPairPrimary = new int[2];
    private int[] statsPairSecondary = new int[2];

    /**
     * Camera detection runs here once; resetState only chooses again among the IDs found here.
     */
    public MediaSdkManager(Context context, Handler handler, StateListener listener) {
        this.context = context;
        this.handler = handler;
        this.listener = listener;
        detectCameras();
    }

    /**
     * Stops the engines first, so stopMedia and stopVideo can record their byte totals and release
     * before the flags they use are cleared. Afterwards both engines are null, so createMedia and
     * createVideo must run again before another call. The camera choice prefers the front camera,
     * as in detectCameras.
     */
    public void resetState() {
        stopMedia();
        stopVideo();

        needReconfig = false;
        peerNetworkType = 5;
        peerDecoderCfg = 0;

        audioState = 0;
        videoState = 10;
        reconnecting = false;
        peerBroken = false;
        firstIframeArrived = false;
        started = false;

        speakerphoneOn = false;
        videoRunning = false;
        glView = null;

        fluency = 2; // normal
        
        Arrays.fill(fluencyBitrate, 0);
        Arrays.fill(fluencyFps, 0);
        Arrays.fill(fluencyWidth, 0);
        Arrays.fill(fluencyHeight, 0);

        if (this.frontCameraId != -1) {
            this.cameraId = this.frontCameraId;
        } else if (this.backCameraId != -1) {
            this.cameraId = this.backCameraId;
        }
        callStateFlag = false;
        callModeFlag = false;

        sendingVideo = false;
        localVideoMuted = false;
        cameraEnabled = false;
        encodeBitrate = 0;
    }

    public boolean isReady() {
        return this.media != null && this.video != null;
    }

    /**
     * Returns false when createMedia has not run or when any engine call inside the try throws.
     * All options, the proxy and the ready listener are set on the engine before it is started and
     * recording begins.
     */
    public boolean startMedia() {
        if (this.media == null) {
            Logger.warn(TAG, "mMedia=null in configMedia");
            return false;
        }

        // initialize android audio manager and audio-focus
        AudioManager am = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        // Requests audio focus for the voice-call stream on API 8 and later; the result is only
        // logged.
        if (Build.VERSION.SDK_INT >= 8) {
            int ret = am.requestAudioFocus(this.audioFocusListener,
                    AudioManager.STREAM_VOICE_CALL,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            Logger.info(TAG, "#### request audio focus for voice call, ret=" + ret);
        }
        
        try {
            this.media.setDebugMode(!DebugFlags.isRelease);
            
            try {
                // Server-supplied SDK settings are flattened into two parallel arrays in map
                // iteration order, so key i matches value i; for example, {3=1, 7=0} gives keys
                // [3,7] and values [1,0]. When the service is unbound, the settings are skipped
                // and startup continues.
                Map<Integer, Integer> configs = SdkConfigOutlet.getSdkConfig();
                if (configs != null && !configs.isEmpty()) {
                    int[] keys = new int[configs.size()];
                    int[] values = new int[keys.length];
                    int i = 0;
                    for (Map.Entry<Integer, Integer> entry : configs.entrySet()) {
                        keys[i] = entry.getKey();
                        values[i] = entry.getValue();
                        i += 1;
                    }
                    media.setConfigs(keys, values);
                }
            } catch (YYServiceUnboundException e) {}
            
            // Turns the system speakerphone off when it was left on elsewhere, before AEC is
            // chosen from its state below.
            if (!this.speakerphoneOn && am.isSpeakerphoneOn()) {
                this.setSpeakerphone(false);
            }

            // Engine callbacks are posted to the handler, so every audioState, timer and flag
            // change happens on that one thread. The posted task first checks media, because
            // stopMedia may have released the engine before the task runs.
            MediaApi.MediaReadyListener readyListener = new MediaApi.MediaReadyListener() {
                @Override
                public void onMediaReady(final int state) {
                    MediaSdkManager.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (MediaSdkManager.this.media == null) {
                                Logger.warn(TAG, "mMedia = null");
                                return;
                            }

                            Logger.info("YYMedia", "handleMediaConnectStatus state:" + state + " mMsReconnectTs(" + MediaSdkManager.this.msReconnectStart + ") mMsBrokenTotalTs(" + (int) MediaSdkManager.this.msBrokenTotal + ")");

                            try {
                                // 901 and 902 close any open reconnect timer. They report state 2
                                // with reason 3, or state 3 with reason 0 once the peer is marked
                                // broken. Reconfiguration runs before the report, so the listener
                                // sees an engine that is already set up.
                                if (901 == state || 902 == state) {
                                    if (MediaSdkManager.this.msReconnectStart != 0) {
                                        // Broken time runs from a 903 to the next 901, 902, 904 or
                                        // 910. For example, a 903 at elapsedRealtime 10000 and a
                                        // 904 at 13500 add 3500 ms to msBrokenTotal and zero
                                        // msReconnectStart.
                                        MediaSdkManager.this.msBrokenTotal += SystemClock.elapsedRealtime() - MediaSdkManager.this.msReconnectStart;
                                        MediaSdkManager.this.msReconnectStart = 0;
                                    }

                                    int reason = 3;
                                    if (!MediaSdkManager.this.peerBroken) {
                                        MediaSdkManager.this.reconnecting = true;
                                        MediaSdkManager.this.audioState = 2;
                                    } else {
                                        MediaSdkManager.this.audioState = 3;
                                        reason = 0;
                                    }

                                    if (MediaSdkManager.this.needReconfig) {
                                        MediaSdkManager.this.configFrameRate();
                                    }
                                    MediaSdkManager.this.configAudioParam();

                                    MediaSdkManager.this.listener.onStateChangedDetail(true, MediaSdkManager.this.audioState, reason);
                                } else if (909 == state) {
                                    MediaSdkManager.this.audioState = 3;
                                    // The peer stays marked broken until resetState, which changes
                                    // how later 901/902 and 903 are reported.
                                    MediaSdkManager.this.peerBroken = true;
                                    MediaSdkManager.this.listener.onStateChangedDetail(true, MediaSdkManager.this.audioState, 0);
                                } else if (903 == state) {
                                    // Only the first 903 of a gap starts the timer, so repeated
                                    // 903s do not shorten the measured time.
                                    if (MediaSdkManager.this.msReconnectStart == 0) {
                                        MediaSdkManager.this.msReconnectStart = SystemClock.elapsedRealtime();
                                    }
                                    if (MediaSdkManager.this.peerBroken) {
                                        MediaSdkManager.this.audioState = 4;
                                    } else {
                                        MediaSdkManager.this.audioState = 0;
                                    }
                                    MediaSdkManager.this.listener.onStateChangedDetail(true, MediaSdkManager.this.audioState, 0);
                                } else if (904 == state) {
                                    if (MediaSdkManager.this.msReconnectStart != 0) {
                                        MediaSdkManager.this.msBrokenTotal += SystemClock.elapsedRealtime() - MediaSdkManager.this.msReconnectStart;
                                        MediaSdkManager.this.msReconnectStart = 0;
                                    }
                                    MediaSdkManager.this.audioState = 1;

                                    MediaSdkManager.this.listener.onStateChangedDetail(true, MediaSdkManager.this.audioState, 0);
                                } else if (920 == state) {
                                    // 920 and 912 to 919 leave audioState as it is and only
                                    // forward a reason code: 920 gives 1, 912 gives 2, 913 gives
                                    // 4, 914 gives 5, 915 gives 7, 916 gives 8, 917 gives 9, 918
                                    // gives 10 and 919 gives 11. Other states are ignored.
                                    MediaSdkManager.this.listener.onStateChangedDetail(true, MediaSdkManager.this.audioState, 1);
                                } else if (910 == state && 5 != MediaSdkManager.this.audioState) {
                                    if (MediaSdkManager.this.msReconnectStart != 0) {
                                        MediaSdkManager.this.msBrokenTotal += SystemClock.elapsedRealtime() - MediaSdkManager.this.msReconnectStart;
                                        MediaSdkManager.this.msReconnectStart = 0;
                                    }

                                    MediaSdkManager.this.audioState = 5;
                                    MediaSdkManager.this.listener.onStateChangedDetail(true, MediaSdkManager.this.audioState, 0);
                                } else if (911 == state) {
                                    MediaSdkManager.this.audioState = 3;
                                    MediaSdkManager.this.listener.onStateChangedDetail(true, MediaSdkManager.this.audioState, 0);
                                } else if (912 == state) {
                                    MediaSdkManager.this.listener.onStateChangedDetail(true, MediaSdkManager.this.audioState, 2);
                                } else if (913 == state) {
                                    MediaSdkManager.this.listener.onStateChangedDetail(true, MediaSdkManager.this.audioState, 4);
                                } else if (914 == state) {
                                    MediaSdkManager.this.listener.onStateChangedDetail(true, MediaSdkManager.this.audioState, 5);
                                } else if (915 == state) {
                                    MediaSdkManager.this.listener.onStateChangedDetail(true, MediaSdkManager.this.audioState, 7);
                                } else if (916 == state) {
                                    MediaSdkManager.this.listener.onStateChangedDetail(true, MediaSdkManager.this.audioState, 8);
                                } else if (917 == state) {
                                    MediaSdkManager.this.listener.onStateChangedDetail(true, MediaSdkManager.this.audioState, 9);
                                } else if (918 == state) {
                                    MediaSdkManager.this.listener.onStateChangedDetail(true, MediaSdkManager.this.audioState, 10);
                                } else if (919 == state) {
                                    MediaSdkManager.this.listener.onStateChangedDetail(true, MediaSdkManager.this.audioState, 11);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            };
            
            // The proxy setting is static on MediaApi and is rewritten on each startMedia. It is
            // enabled with address and credentials when the config service returns one, and
            // disabled when it returns null or is unbound.
            ProxyInfo proxy = null;
            try {
                proxy = ConfigServiceWrapper.getProxyInfo();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            if (proxy != null) {
                MediaApi.setProxyInfo(true, proxy.ip, proxy.port);
                MediaApi.setProxyAuth(true, proxy.username, proxy.password);
            } else {
                MediaApi.setProxyInfo(false, 0, (short) 0);
            }

            this.media.setMediaReadyListener(readyListener);

            this.media.setVadConfig(1200, 400);
            this.media.enableCompactVoiceHeader(true);
            if (MediaApi.modelGroupC.contains(Build.MODEL)) {
                Logger.debug(TAG, "[audiosdk]use stereo player.");
                this.media.setStereoPlayer(true);
            }
            // The engine starts with the local mic muted, the player unmuted and media paused;
            // enableVideo later unmutes the mic only while sendingVideo is set.
            this.media.setMuteMe(true);
            this.media.setMutePlayer(false);
            this.media.pauseMedia();

            // enable aec only in speakerphone mode
            boolean enableAec = am.isSpeakerphoneOn();
            MediaApi.enableAec(enableAec);
            Logger.info(TAG, "[audiosdk]startMedia, enable AEC:" + enableAec);
            this.media.switchToSpeaker();

            this.updateAecMode();
            this.media.enableBluetoothManagement(true);
            this.media.setDefaultToBluetooth(true);

            // The caller flag is the inverse of needReconfig, so needReconfig must be set before
            // startMedia runs.
            this.media.setIsCaller(!this.needReconfig);

            this.media.setIsGroupCall(false);

            this.media.enableVoipCall(false);

            this.media.enableAppRs(true);

            this.media.enableFastMode(true);

            this.media.enableNewRs(true);

            this.media.enableCongAvoid(true);

            SdkLog.info("yy-media", "[YYMediaAPI]enableAnyFrametrue");
            this.media.mediaSdk.jniProxy.yymedia_enable_any_frame(true);

            this.media.enableMultiFrame(true);

            // Subclass hook, run after every option is set and before the engine starts.
            this.onMediaReady(this.media);

            this.media.startMedia();

            this.media.startRecord();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Joins through joinVideoServer and, if that succeeds and video is true, starts the video
     * engine from the server info just saved. The stats bases and videoConnected are reset first,
     * so this join starts fresh counts and allows one startVideo. Returns only the audio join
     * result; a failed startVideo does not change it.
     */
    public boolean joinChannelWithVideo(int channelId, PYYMediaServerInfo msinfo, boolean video) {
        Logger.verbose("TAG", "");
        this.audioStatsBase = this.videoStatsBase = 0;
        this.videoConnected.set(false);

        this.saveServerInfo(channelId, msinfo);

        // join audio channel
        boolean ret = this.joinVideoServer(channelId, msinfo);

        // join video channel
        if (ret && video) {
            this.startVideo();
        }

        return ret;
    }

    /**
     * Joins with MediaApi.joinChannel instead of prepareCall and connect, passing channelId for
     * both IDs, and never starts video. Returns false when media is null, when msinfo, its proxy
     * list or its cookie is null, when channelId is 0, or when the engine throws. The reconnect
     * timers are zeroed only on success.
     */
    public boolean joinChannel(int channelId, PYYMediaServerInfo msinfo) {
        this.audioStatsBase = this.videoStatsBase = 0;
        this.videoConnected.set(false);

        this.saveServerInfo(channelId, msinfo);

        if (this.media == null) {
            Logger.warn(TAG, "joinChannel mMedia=" + this.media);
            return false;
        }

        if (msinfo == null || msinfo.mediaProxyInfo == null || msinfo.cookie == null || channelId == 0) {
            Logger.info(TAG, "joinChannel invalid msinfo" + msinfo);
            return false;
        }

        try {
            ArrayList<MediaServerInfo> accessInfoList = toMediaIpList(msinfo.mediaProxyInfo);
            
            Logger.verbose("TAG", "");

            Logger.verbose("TAG", "");
            for (int i = 0; i < accessInfoList.size(); ++i) {
                Logger.verbose(TAG, "MeidaService i:" + i + " ipinfo:" + accessInfoList.get(i).describe());
            }

            this.media.joinChannel(channelId, channelId, msinfo.timestamp, accessInfoList);
            msReconnectStart = 0;
            msBrokenTotal = 0;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Builds a new MediaApi and sets the static output directory to the app storage directory that
     * stopMedia later prunes.
     */
    public void createMedia() {
        Logger.verbose("TAG", "");
        this.media = new MediaApi(this.context);
        File dir = StorageDirs.getDirs(AppContext.getContext(), "sg.bigo.talriria").dir;
        MediaApi.setFileOutputDir(0, dir.getPath());
    }

    /**
     * Builds a new YYVideo; videoRunning stays false until resume.
     */
    public void createVideo() {
        Logger.verbose("TAG", "");
        this.video = new YYVideo(context);
        this.videoRunning = false;
    }

    @Override
    public void setSurfaceView(SurfaceView panView, GLSurfaceView backView, GLSurfaceView frontView) {
        if (this.video != null) {
            if (this.glView != backView) {
                video.setSurfaceView(panView, backView, frontView);
                this.glView = backView;
            }
        } else {
            try {
                if (backView != null) {
                    backView.setRenderer(emptyRenderer);
                }
            } catch (IllegalStateException e) {
                Logger.error(TAG, " IllegalStateException1 ", e);
            }
            try {
                if (frontView != null) {
                    frontView.setRenderer(emptyRenderer);
                }
            } catch (IllegalStateException e) {
                Logger.error(TAG, " IllegalStateException2 ", e);
            }
            Logger.warn(TAG, "mVideo appear to be null when setSurfaceView. set empty render to avoid NPE.");
        }
    }

    /**
     * Needs media from createMedia, an msinfo with a proxy list and a cookie, and a nonzero
     * channelId. It calls prepareCall, hands the converted server list to the engine, then
     * connects. The reconnect timers are zeroed only after connect returns without throwing.
     */
    private boolean joinVideoServer(int channelId, PYYMediaServerInfo msinfo) {
        if (this.media == null) {
            Logger.warn(TAG, "mMedia=" + this.media);
            return false;
        }

        if (msinfo == null || msinfo.mediaProxyInfo == null || msinfo.cookie == null || channelId == 0) {
            Logger.info(TAG, "invalid msinfo" + msinfo);
            return false;
        }

        try {
            this.media.prepareCall(msinfo.srcId, channelId, channelId, msinfo.cookie, msinfo.timestamp, 220090707);

            ArrayList<MediaServerInfo> accessInfoList = toMediaIpList(msinfo.mediaProxyInfo);
            
            Logger.verbose("TAG", "");

            Logger.verbose("TAG", "");
            for (int i = 0; i < accessInfoList.size(); ++i) {
                Logger.verbose(TAG, "MeidaService i:" + i + " ipinfo:" + accessInfoList.get(i).describe());
            }

            this.setVideoEnabled(this.sendingVideo);
            this.media.setNetworkState(305, accessInfoList);
            this.media.connect();
            msReconnectStart = 0;
            msBrokenTotal = 0;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Order matters here. Byte totals are read before release, listeners are detached so no
     * callback reaches a released engine, and media is set to null so posted ready tasks see null
     * and return. Returns false when there is no engine or a call throws.
     */
    private boolean stopMedia() {
        try {
            if (this.media != null) {
                AudioManager audioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
                audioManager.setSpeakerphoneOn(false);
                this.audioStatsBase = this.media.getBytesRead() + this.media.getBytesWrite();
                this.media.setCallAccepted(false);
                this.media.setMediaReadyListener(null);
                this.media.setSpeakerChangeListener(null);
                MediaApi.setSoundTouchEffect(false, 0.0F);
                this.media.stopRecord();
                Logger.info(TAG, "[call-control]stopRecord.");
                this.media.disconnect();
                this.media.stopMedia();
                this.media.releaseService();
                this.media = null;

                // abandon audio focus
                if (Build.VERSION.SDK_INT >= 8) {
                    int ret = audioManager.abandonAudioFocus(this.audioFocusListener);
                    Logger.info(TAG, "#### abandon audio focus, ret=" + ret);
                }

                // Pruning of the output directory is posted to the main thread rather than run on
                // the caller's thread.
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // search the output dir and delete files modified over 1 week ago
                            final long now = System.currentTimeMillis();
                            File logDir = StorageDirs.getDirs(AppContext.getContext(), "sg.bigo.talriria").dir;
                            File[] oldFiles = logDir.listFiles(new FilenameFilter() {
                                @Override
                                public boolean accept(File dir, String filename) {
                                    boolean old = false;
                                    try {
                                        // For example, a file changed 8 days before now is older
                                        // than 604800000 ms and is listed, while one changed 6
                                        // days ago is kept. Directories can be listed too but are
                                        // skipped below.
                                        if (now - new File(dir, filename).lastModified() > 604800000L) {
                                            old = true;
                                        }
                                    } catch (Exception e) {
                                        Logger.info(TAG, "get file last modified time failed", e);
                                    }
                                    return old;
                                }
                            });
                            if (oldFiles != null) {
                                for (File f : oldFiles) {
                                    if (!f.isDirectory()) {
                                        Logger.verbose("TAG", "");
                                        f.delete();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Logger.info(TAG, "delete old file failed", e);
                        }
                    }
                });
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * A fresh ServerInfo replaces the old one, so startVideo always sees the latest join. The
     * msinfo fields srcId, pipUid, timestamp and cookie and both proxy vectors are copied as named
     * here; msinfo must not be null.
     */
    private void saveServerInfo(int callId, PYYMediaServerInfo msinfo) {
        this.serverInfo = new ServerInfo();
        this.serverInfo.callId = callId;
        this.serverInfo.serverIp = msinfo.srcId;
        this.serverInfo.udpPort = msinfo.pipUid;
        this.serverInfo.tcpPort = msinfo.timestamp;
        this.serverInfo.sessionKey = msinfo.cookie;
        this.serverInfo.mediaIps = msinfo.mediaProxyInfo;
        this.serverInfo.videoIps = msinfo.videoProxyInfo;
    }

    /**
     * Runs at most once per join. It returns false when there is no video engine, no saved video
     * server list, or the video is already connected. Otherwise it prepares the engine from the
     * saved server info and encodeBitrate, sets codec profiles and the peer decoder config, and
     * starts. videoConnected is set only when all of this succeeds.
     */
    private boolean startVideo() {
        if (this.video == null || this.serverInfo == null || this.serverInfo.videoIps == null
                || this.videoConnected.get()) {
            Logger.warn(TAG, "mVideo is null");
            return false;
        }

        Logger.verbose("TAG", "");

        try {
            ArrayList<CodecProfile> videoServerList = toVideoIpList(this.serverInfo.videoIps);
            this.video.prepare(this.serverInfo.serverIp,
                    this.serverInfo.callId,
                    this.encodeBitrate,
                    this.serverInfo.tcpPort,
                    this.serverInfo.sessionKey);
            this.video.setCodecProfiles(videoServerList);

            // pass peer decoder configure to stats, then peer can judge empty
            // frame
            int peerDecC = this.peerDecoderCfg;
            VideoSdkManager.getProxy().setPeerDecoderCfg(peerDecC);
            this.video.onStart();
            this.videoConnected.set(true);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Records video byte totals before release and detaches the event listener, so no further
     * VideoEventListener task is queued. Returns false when there is no engine or a call throws.
     */
    private boolean stopVideo() {
        try {
            if (this.video != null) {
                this.videoStatsBase = VideoSdkManager.getProxy().yyvideo_getBytesRecv()
                        + VideoSdkManager.getProxy().yyvideo_getBytesSend();
                this.video.eventListener = null;
                this.video.pauseCapture();
                this.video.release();
                this.video = null;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void checkConnect() {
        if (this.video != null) {
            VideoSdkManager.getProxy().yyvideo_checkConnect();
        }
    }

    @Override
    public void stop() {
        if (this.video != null) {
            this.video.toggleActiveView();
        }
    }

    @Override
    public boolean switchCamera() {
        if (this.video != null) {
            int nextCameraId = this.cameraId == this.frontCameraId
                    ? this.backCameraId
                    : this.frontCameraId;
            if (nextCameraId != this.cameraId && nextCameraId != -1) {
                this.cameraId = nextCameraId;
                return this.video.switchCamera(nextCameraId);
            }
        }
        return false;
    }

    @Override
    public void pause() {
        this.videoRunning = false;
        if (this.video != null) {
            this.video.pauseCapture();
        }
    }

    @Override
    public void resume() {
        this.videoRunning = true;
        if (this.video != null) {
            this.video.resumeCapture();
        }
    }

    @Override
    public boolean isBackViewUsed() {
        if (this.video != null) {
            return this.video.useBackView;
        }
        return false;
    }

    /**
     * Sets the peer-alive timeout to 20 when both the peer type and the local type are 1 or 3, and
     * to 30 otherwise, then enables the check. For example, peer 3 and local 1 gives 20, while
     * peer 3 and local 2 gives 30. Needs media to be non-null.
     */
    public void configFrameRate() {
        int myNetWorkType = NetworkUtil.getNetworkType(this.context);
        if ((peerNetworkType == 3 || peerNetworkType == 1)
                && (myNetWorkType == 3 || myNetWorkType == 1)) {
            this.media.setPeerAliveTimeout(20);
        } else {
            this.media.setPeerAliveTimeout(30);
        }
        this.media.enablePeerAliveCheck(true);
    }

    /**
     * This setter and the two below write straight to the engine, so media must be non-null.
     */
    public void setLocalSpeakListener(MediaApi.VolumeListener listener) {
        MediaApi m = this.media;
        SdkLog.info("yy-media", "[YYMediaAPI]setLocalSpeakChangeListener:" + listener);
        m.mediaThread.intEventListener = listener;
    }

    public void setSpeakStateListener(MediaApi.AudioPlayStatListener listener) {
        this.media.mediaThread.voiceDetectListener = listener;
    }

    public void setPlayerListener(MediaApi.SpeakerChangeListener listener) {
        this.media.setSpeakerChangeListener(listener);
    }

    @Override
    public void speakerOn() {
        setSpeakerphone(true);
    }

    @Override
    public void speakerOff() {
        setSpeakerphone(false);
    }

    /**
     * Without an engine it does nothing, not even record the flag. AEC follows the speakerphone
     * state read back from AudioManager rather than the requested value. The engine then reroutes,
     * and the AECM mode is chosen from the new routing.
     */
    private void setSpeakerphone(boolean on) {
        AudioManager am = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        if (this.media == null || am == null) {
            return;
        }

        this.speakerphoneOn = on;
        am.setSpeakerphoneOn(on);

        MediaApi.enableAec(am.isSpeakerphoneOn());
        this.media.switchToSpeaker();
        this.updateAecMode();
    }

    @Override
    public void mute2() {
        this.setSpeakerphone(false);
    }

    @Override
    public void unmute2() {
        this.setSpeakerphone(true);
    }

    @Override
    public void enableVideo() {
        if (media != null) {
            this.savedMediaState = this.getMediaState();
            media.setMicVolume(media.getMicMinVolume());
            if (sendingVideo) {
                this.media.setMuteMe(false);
                started = true;
                Logger.verbose("TAG", "");
                Logger.verbose("TAG", "");
            } else {
                this.media.setMuteMe(true);
                started = true;
                Logger.verbose("TAG", "");
                Logger.verbose("TAG", "");
            }
        }
    }

    @Override
    public void disableVideo() {
        if (this.media != null) {
            Logger.verbose("TAG", "");
            Logger.verbose("TAG", "");
            if (this.savedMediaState == this.media.getMicMinVolume()) {
                savedMediaState = 0;
            }
            Logger.verbose("TAG", "");
            this.media.setMicVolume(savedMediaState);
            this.media.setMuteMe(false);
            this.started = false;
        }
    }

    @Override
    public boolean isMuted() {
        return this.started;
    }

    @Override
    public void mutePlayer() {
        MediaApi m = this.media;
        if (m != null) {
            m.setMutePlayer(true);
        }
    }

    @Override
    public void unmutePlayer() {
        MediaApi m = this.media;
        if (m != null) {
            m.setMutePlayer(false);
        }
    }
    
    /**
     * No-op renderer given to GL views by setSurfaceView while no video engine exists.
     */
    private GLSurfaceView.Renderer emptyRenderer = new GLSurfaceView.Renderer() {
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        }
        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
        }
        @Override
        public void onDrawFrame(GL10 gl) {
        }
    };

    /**
     * Pushes a refreshed audio server list to a live engine. It pushes a refreshed video list only
     * after startVideo has connected. Empty or null lists are ignored, but msinfo itself must be
     * non-null.
     */
    public void updateServers(PYYMediaServerInfo msinfo) {
        Logger.verbose("TAG", "");

        if (this.media != null && msinfo.mediaProxyInfo != null && msinfo.mediaProxyInfo.size() > 0) {
            ArrayList<MediaServerInfo> accessInfoList = toMediaIpList(msinfo.mediaProxyInfo);
            
            this.media.setNetworkState(301, accessInfoList);
        }

        if (this.video != null && msinfo.videoProxyInfo != null && msinfo.videoProxyInfo.size() > 0
                && this.videoConnected.get()) {
            YYVideo.setVideoServers(toVideoIpList(msinfo.videoProxyInfo));
        }
    }

    /**
     * Maps each IpInfo to a CodecProfile in list order, putting ip into flags, tcpPorts into
     * codecIds and udpPorts into profileIds. Each port goes through shortValue before being boxed
     * as Integer. An empty vector gives an empty list.
     */
    private static ArrayList<CodecProfile> toVideoIpList(Vector<IpInfo> lst) {
        ArrayList<CodecProfile> ips = new ArrayList<CodecProfile>();
        for (IpInfo info : lst) {
            CodecProfile server = new CodecProfile();

            List<Integer> code = new ArrayList<Integer>();
            List<Integer> prof = new ArrayList<Integer>();

            int countA = info.tcpPorts.size();
            int countB = info.udpPorts.size();
            for (int i = 0; i < countA; ++i) {
                code.add(Integer.valueOf(info.tcpPorts.get(i).shortValue()));
            }
            for (int i = 0; i < countB; ++i) {
                prof.add(Integer.valueOf(info.udpPorts.get(i).shortValue()));
            }
            server.flags = info.ip;
            server.codecIds = code;
            server.profileIds = prof;
            ips.add(server);
        }

        return ips;
    }

    /**
     * Walks the list the same way as toVideoIpList, but ip goes to networkType and the ports go to
     * the tcpPorts and udpPorts of a MediaServerInfo.
     */
    private static ArrayList<MediaServerInfo> toMediaIpList(Vector<IpInfo> lst) {
        ArrayList<MediaServerInfo> ips = new ArrayList<MediaServerInfo>();
        for (IpInfo info : lst) {
            MediaServerInfo server = new MediaServerInfo();

            List<Integer> tcp = new ArrayList<Integer>();
            List<Integer> udp = new ArrayList<Integer>();

            int countA = info.tcpPorts.size();
            int countB = info.udpPorts.size();
            for (int i = 0; i < countA; ++i) {
                tcp.add(Integer.valueOf(info.tcpPorts.get(i).shortValue()));
            }
            for (int i = 0; i < countB; ++i) {
                udp.add(Integer.valueOf(info.udpPorts.get(i).shortValue()));
            }
            server.networkType = info.ip;
            server.tcpPorts = tcp;
            server.udpPorts = udp;
            ips.add(server);
        }

        return ips;
    }

    /**
     * On API 9 and later every camera is queried; when a side has several cameras, the highest
     * index of that side wins. Earlier versions assume one back camera at index 0. On an exception
     * the IDs found so far are kept and cameraInfoReady is false. Either way, cameraId prefers the
     * front camera.
     */
    private void detectCameras() {
        try {
            if (Build.VERSION.SDK_INT >= 9) {
                int count = Camera.getNumberOfCameras();
                Camera.CameraInfo info = new Camera.CameraInfo();
                for (int i = 0; i < count; ++i) {
                    Camera.getCameraInfo(i, info);
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        this.frontCameraId = i;
                    } else {
                        this.backCameraId = i;
                    }
                }
            } else {
                this.backCameraId = 0;
            }
            this.cameraInfoReady = true;
        } catch (Exception e) {
            Logger.error(TAG, "[MediaSdkMgr]failed to get camera info", e);
            this.cameraInfoReady = false;
        }

        if (this.frontCameraId != -1) {
            this.cameraId = this.frontCameraId;
        } else if (this.backCameraId != -1) {
            this.cameraId = this.backCameraId;
        }
    }
    
    @Override
    public void appendDebugInfo(StringBuilder sbuf) {
        if (this.video == null) {
            return;
        }

        long now = System.currentTimeMillis();

        int camFrameRate = 0;
        int sendFrameRate = 0;
        int bytesSendPerS = 0;

        if (this.lastStatsTime > 0) {
            int msGap = (int) (now - this.lastStatsTime);
            // A zero gap skips the division and leaves the rates at 0.
            if (msGap != 0) {
                camFrameRate = (VideoSdkManager.getProxy().yyvideo_getCameraFrameCount()
                        - this.lastCameraFrames) * 1000 / msGap;
                sendFrameRate = (VideoSdkManager.getProxy().yyvideo_getEncodeFrameCount()
                        - this.lastEncodeFrames) * 1000 / msGap;
                bytesSendPerS = (int) ((VideoSdkManager.getProxy().yyvideo_getVideoEncodeBytes()
                        - this.lastEncodeBytes) * 8000 / msGap);
            }
        }

        this.lastStatsTime = now;
        this.lastCameraFrames = VideoSdkManager.getProxy().yyvideo_getCameraFrameCount();
        this.lastEncodeFrames = VideoSdkManager.getProxy().yyvideo_getEncodeFrameCount();
        this.lastEncodeBytes = VideoSdkManager.getProxy().yyvideo_getVideoEncodeBytes();
        int playFrames = VideoSdkManager.getProxy().yyvideo_getPlayedFrameCount();
        // The play rate is the raw frame difference since the last call, not scaled by the elapsed
        // time.
        int playFrameRate = playFrames - this.lastPlayedFrames;
        this.lastPlayedFrames = playFrames;

        int writeCodeRate = VideoSdkManager.getProxy().yyvideo_getWriteCodeRate();
        int readCodeRate = VideoSdkManager.getProxy().yyvideo_getReadCodeRate();

        sbuf.append("\n\nVideo statistics:\n");

        if (this.cameraEnabled) {
            sbuf.append("Camera width:");
            sbuf.append(this.video.getCaptureWidth());
            sbuf.append(", height:");
            sbuf.append(this.video.getCaptureHeight());
            sbuf.append("\n");

            sbuf.append("Encode width:");
            sbuf.append(this.video.encodeWidth);
            sbuf.append(", height:");
            sbuf.append(this.video.encodeHeight);
            sbuf.append(", codec:");
            sbuf.append(VideoSdkManager.getProxy().yyvideo_getCodecType());
            sbuf.append("\n");

            sbuf.append("CodeRate:");
            sbuf.append(VideoSdkManager.getProxy().yyvideo_getCodeRate());
            sbuf.append(", CodecType:");
            sbuf.append(VideoSdkManager.getProxy().yyvideo_getCodecType());
            sbuf.append(", FrameRate:");
            sbuf.append(VideoSdkManager.getProxy().yyvideo_getFrameRate());
            sbuf.append("\n");

            sbuf.append("CapFrameRate:");
            sbuf.append(camFrameRate);
            sbuf.append(", sendFrameRate:");
            sbuf.append(sendFrameRate);
            sbuf.append(", videoEncodeRate:");
            sbuf.append(bytesSendPerS);
            sbuf.append("\n");

            sbuf.append("video Bandwidth:");
            sbuf.append(VideoSdkManager.getProxy().yyvideo_getBandwidth());
            sbuf.append("\n");
        } else {
            sbuf.append("Remote width:");
            sbuf.append(this.video.decodeWidth);
            sbuf.append(", height:");
            sbuf.append(this.video.decodeHeight);
            sbuf.append("\n");
        }

        sbuf.append("readBytes:");
        sbuf.append(VideoSdkManager.getProxy().yyvideo_getBytesRecv());
        sbuf.append(", writeBytes:");
        sbuf.append(VideoSdkManager.getProxy().yyvideo_getBytesSend());
        sbuf.append("\n");

        sbuf.append("LossRate:");
        sbuf.append(VideoSdkManager.getProxy().yyvideo_getLossRate());
        sbuf.append(", LossRateCount:");
        sbuf.append(VideoSdkManager.getProxy().yyvideo_getLossPackageCount());
        sbuf.append(" rtt:");
        sbuf.append(VideoSdkManager.getProxy().yyvideo_getRtt());
        sbuf.append("\n");

        sbuf.append("DataFlow: read ");
        sbuf.append(readCodeRate);
        sbuf.append(" bps, write ");
        sbuf.append(writeCodeRate);
        sbuf.append(" bps\n");

        if (!this.cameraEnabled) {
            sbuf.append("Play: frame rate ");
            sbuf.append(playFrameRate);
            sbuf.append("\n");
        }
        sbuf.append("EncDelay ");
        // Each gotEvent flag read from the engine prints ERROR when set and OK otherwise.
        sbuf.append(this.video.gotEvent5014 ? "ERROR" : "OK");
        sbuf.append("\n");
        sbuf.append("DecDelay ");
        sbuf.append(this.video.gotEvent5015 ? "ERROR" : "OK");
        sbuf.append("\n");
        sbuf.append("ASM ");
        sbuf.append(this.video.gotEvent5013 ? "ERROR" : "OK");
        sbuf.append("\n");
        sbuf.append("CODEC ");
        sbuf.append(this.video.gotEvent5017 ? "ERROR" : "OK");
        sbuf.append("\n");
        sbuf.append("EncSize ");
        sbuf.append(this.video.gotEvent5016 ? "ERROR" : "OK");
        sbuf.append("\n");
        sbuf.append("AudioLib ");
        sbuf.append(this.video.gotEvent5018 ? "ERROR" : "OK");
        sbuf.append("\n");
    }
    
    @Override
    public void dump(StringBuilder sbuf) {
        MediaApi m = this.media;
        if (m == null) {
            return;
        }
        int bytesWritePerSecond = m.getBytesWritePerSecond();
        int bytesReadPerSecond = m.getBytesReadPerSecond();

        sbuf.append("Audio statistics:\n");
        
        sbuf.append("DataFlow: read ");
        sbuf.append(bytesReadPerSecond * 8);
        sbuf.append(" bps, write ");
        sbuf.append(bytesWritePerSecond * 8);
        sbuf.append(" bps\n");

        sbuf.append("rttP2p: ");
        sbuf.append(m.getRtt());
        sbuf.append(", rttMS: ");
        sbuf.append(m.getRttMs());
        sbuf.append("\n");
        sbuf.append("P2P: ");
        sbuf.append(m.isInP2pMode());
        if (m.isFastModeEnabled()) {
            sbuf.append(", fs-stat:\n");
            int[] stat = new int[2];
            m.getFastStat(stat);
            sbuf.append("rtt=");
            sbuf.append(stat[0]);
            sbuf.append(", loss=");
            sbuf.append(stat[1]);
        } else {
            sbuf.append(", RS: ");
            sbuf.append(m.isRsEnable());
        }
    }

    @Override
    public void clearFirstVideoIFrameFlag() {
        if (this.video != null) {
            this.video.clearFirstFrameFlags();
        }
        this.firstIframeArrived = false;
    }

    @Override
    public void pauseVideo() {
        Logger.info(TAG, "pauseVideoFromServer");
        if (video != null) {
            VideoSdkManager.getProxy().yyvideo_startMuteReq(true);
        }
    }

    @Override
    public void resumeVideo() {
        Logger.info(TAG, "resumeVideoFromServer");
        if (video != null) {
            VideoSdkManager.getProxy().yyvideo_startMuteReq(false);
        }
    }

    @Override
    public int configure(boolean relabon, boolean agclevel) {
        MediaApi m = this.media;
        return (m != null ? m.adjustVolume(relabon, agclevel) : 0);
    }

    /**
     * Uses cached PCM for this type, loading and caching it from fileName on a miss; nothing plays
     * if loading fails. The cache key is the type alone, so a later call with the same type and
     * another file plays the first file's data.
     */
    public void playRingTone(String fileName, RingToneType type,
            MediaApi.RingtoneListener ringtoneListener, boolean isLooping) {
        if (this.media == null) {
            Logger.verbose("TAG", "");
            return;
        }
        byte[] ringTone = this.ringToneCache.get(type);
        if (ringTone == null) {
            ringTone = this.loadRingTone(fileName, type);
        }
        if (ringTone != null) {
            this.media.playRingtone(ringTone, ringtoneListener, isLooping);
        }
    }

    /**
     * PCM per ring-tone type, filled by loadRingTone and kept until replaced.
     */
    public HashMap<RingToneType, byte[]> ringToneCache = new HashMap<RingToneType, byte[]>();
    /**
     * Read buffer shared by every loadRingTone call.
     */
    private byte[] readBuffer = new byte[10 * 1024]; // 10k

    /**
     * Reads the app-private file fully, drops its first 44 bytes, and caches the rest. For
     * example, a first read of 30 bytes writes nothing (writed becomes 30), and a second read of
     * 100 skips 14 and writes 86. Later reads are written whole. Returns null and caches nothing
     * when the file cannot be opened or read, and the stream is closed in every case.
     */
    private byte[] loadRingTone(String fileName, RingToneType type) {
        InputStream fis = null;
        byte[] pcm = null;
        try {
            fis = this.context.openFileInput(fileName);
            // skip wav header
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int size = 0;
            int writed = 0;
            while ((size = fis.read(readBuffer, 0, readBuffer.length)) != -1) {
                int start = 0;
                if (writed < 44) {
                    start = 44 - writed;
                    if (size <= start) {
                        writed += size;
                        start = size;
                    } else {
                        writed += start;
                    }
                }
                bos.write(readBuffer, start, size - start);
            }
            bos.flush();
            pcm = bos.toByteArray();
            ringToneCache.put(type, pcm);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return pcm;
    }

    /**
     * Total milliseconds spent between a 903 state and the next ending state. msReconnectStart
     * holds the elapsedRealtime of the open gap, or 0 when no gap is open. Both are zeroed on each
     * successful join.
     */
    long msBrokenTotal = 0;
    long msReconnectStart = 0;

    /**
     * Hook called from startMedia just before the engine starts; empty here so subclasses can add
     * settings.
     */
    protected void onMediaReady(MediaApi media) {
    }

    /**
     * Returns the current mic volume, or 0 when there is no engine; enableVideo stores this value
     * in savedMediaState.
     */
    public int getMediaState() {
        MediaApi m = this.media;
        if (m == null) {
            Logger.verbose("TAG", "");
            return 0;
        }
        int volume = m.getMicVolume();
        Logger.verbose("TAG", "");
        return volume;
    }

    /**
     * Does nothing when there is no engine or the value is unchanged. Enabling sets volume level 3
     * unless the network name equals ",2", and makes this side karaoke host; disabling sets level
     * 1 and drops the host role. It then mirrors sendingVideo into the karaoke-audience flag.
     * Finally it reruns enableVideo or disableVideo according to started, so mic mute and volume
     * match the new value.
     */
    public void setVideoEnabled(boolean enable) {
        Logger.verbose("TAG", "");
        MediaApi m = this.media;
        if (m == null) {
            Logger.verbose("TAG", "");
            return;
        }
        if (this.sendingVideo == enable) {
            return;
        }
        if (enable) {
            String netType = NetworkUtil.getNetworkName(this.context);
            if (!",2".equals(netType)) {
                this.media.setVolumeLevel(3);
            }
            this.media.setKaraokeHost(true);
            Logger.verbose("TAG", "");
        } else {
            m.setVolumeLevel(1);
            this.media.setKaraokeHost(false);
            Logger.verbose("TAG", "");
        }
        this.sendingVideo = enable;

        this.setAudioMuted(this.sendingVideo);

        if (this.started) {
            this.enableVideo();
        } else {
            this.disableVideo();
        }
    }

    /**
     * Pushes the karaoke-audience flag only when it differs from the last value pushed; without an
     * engine the recorded flag is left untouched.
     */
    public void setAudioMuted(boolean mute) {
        Logger.verbose("TAG", "");
        if (this.media == null) {
            Logger.debug(TAG, "mMedia is not connect, return");
            return;
        }
        if (this.localVideoMuted == mute) {
            return;
        }
        Logger.verbose("TAG", "");
        this.localVideoMuted = mute;
        this.media.setKaraokeAudience(mute);
        Logger.verbose("TAG", "");
    }

    /**
     * Speakerphone is checked first, so speakerphone plus a headset gives mode 3. A wired headset
     * or A2DP gives 0, and otherwise the earpiece gives 1. The mode is static on MediaApi.
     */
    private void updateAecMode() {
        if (this.media == null) {
            Logger.warn(TAG, "mMedia = null");
            return;
        }

        AudioManager am = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        if (am.isSpeakerphoneOn()) {
            MediaApi.setAecmRoutingMode(3);
            Logger.info(TAG, "[call_control]set AECM mode=3 for speaker");
        } else if (am.isWiredHeadsetOn() || am.isBluetoothA2dpOn()) {
            MediaApi.setAecmRoutingMode(0);
            Logger.info(TAG, "[call_control]set AECM mode=0 for headset");
        } else {
            MediaApi.setAecmRoutingMode(1);
            Logger.info(TAG, "[call_control]set AECM mode=1 for earphone");
        }
    }

    public void playSoundEffect(String fileName) {
        Logger.info(TAG, "playSoundEffect file=" + fileName);
        MediaApi m = this.media;
        if (m != null) {
            SdkLog.debug("yy-media", "[YYMediaAPI]playSoundEffectEffect: " + fileName);
            m.mediaSdk.jniProxy.yymedia_play_sound_effect_file(fileName);
        }
    }
    
    /**
     * Skipped when there is no engine, while peerNetworkType is still 5, or when the local network
     * name is empty. Otherwise it sends the local type code and the peer type to the engine, then
     * reapplies setVideoEnabled with the current sendingVideo.
     */
    public void configAudioParam() {
        if (this.media == null || this.peerNetworkType == 5) {
            Logger.debug(TAG, "[configAudioParam]YYMedia/PeerNetworkType not available.");
            return;
        }

        String myNetName = NetworkUtil.getNetworkName(this.context);
        if (myNetName.equals("")) {
            Logger.debug(TAG, "[configAudioParam]my network type not available.");
            return;
        }

        int myNetworkType = NetworkUtil.getNetworkTypeCode(myNetName);
        this.media.setNetType(myNetworkType, this.peerNetworkType);
        Logger.info(TAG, "[configAudioParam]my net:" + myNetName + ", peer net:" + this.peerNetworkType);

        this.setVideoEnabled(sendingVideo);
    }

    /**
     * Copy of the last join's server data, built by saveServerInfo and read by startVideo.
     */
    final class ServerInfo {
        int callId;

        int serverIp;
        int udpPort;
        int tcpPort;
        byte[] sessionKey;

        Vector<IpInfo> videoIps;
        Vector<IpInfo> mediaIps;
    }

    /**
     * Records the value and, when a video engine exists, applies a preset. 1 uses index 0 of the
     * four fluency arrays with mode 1 and starts the HD timer. 2 ends HD timing and applies the
     * first config entry of type 2, with kbps times 1000 (600 becomes 600000), or fixed defaults
     * when there is no config. Other values only log.
     */
    public void setFluency(int fluency) {
        Logger.info(TAG, "setFluency " + fluency);
        this.fluency = fluency;
        if (this.video != null) {
            FluencyConfig fluencyConfig = CallConfigHolder.fluencyConfig;

            switch (fluency) {
                case 1: // HD
                	LiveStatManager.getInstance().hdStartTime = SystemClock.uptimeMillis();
                	YYVideo.setFluencyParams(this.fluencyFps[0],
                			this.fluencyBitrate[0],
                			this.fluencyWidth[0],
                			this.fluencyHeight[0],
                    		1);
                    break;
                case 2: // normal
                    LiveStatManager.getInstance().accumulateHdTime();
                    if (fluencyConfig != null) {
                        FluencyEntry fluencyEntry = null;
                        for (FluencyEntry item : fluencyConfig.entries) {
                            if (item.type == 2) {
                                fluencyEntry = item;
                                break;
                            }
                        }
                        // A config without a type 2 entry leaves the current video settings
                        // unchanged.
                        if (fluencyEntry != null) {
                            Logger.verbose("TAG", "");
                            YYVideo.setFluencyParams(fluencyEntry.frameRate,
                                    fluencyEntry.bitrateKbps * 1000,
                                    fluencyEntry.width,
                                    fluencyEntry.height,
                                    fluencyEntry.mode);
                        } else {
                            Logger.warn(TAG, "wrong state missing fluency config");
                        }
                    } else { // defaults when no fluency config is available
                        YYVideo.setFluencyParams(24, // frame rate
                                800000, // bitrate in bps 
                                360, // width 
                                640, // height
                                1);
                    }
                    break;
                default:
                    Logger.debug(TAG, "set fluency wrong parameter " + fluency);
            }
            this.fluency = fluency;
        }
    }

    @Override
    public void setOrientation(int orientationInDegree, int degrees, int deg, YYVideo.Orientation shouldFlip) {
        Logger.info(TAG, "setScreenCaptureFormat width=" + orientationInDegree + ",height=" + degrees + ",format=" + deg + ",orientation=" + shouldFlip);
        if (video != null) {
            video.setCaptureFormat(orientationInDegree, degrees, deg, shouldFlip);
        }
    }

    @Override
    public void enableRender() {
        Logger.info(TAG, "startScreenCapture");
        if (video != null) {
            video.rotated = true;
            video.flipped = false;
            if (video.useBackView) {
                if (video.frontView != null) {
                    video.frontView.requestRender();
                }
            } else {
                if (video.backView != null) {
                    video.backView.requestRender();
                }
            }
            video.screenCaptureController.startCapture();
        }
    }

    @Override
    public void disableRender() {
        Logger.info(TAG, "stopScreenCapture");
        if (video != null) {
            video.screenCaptureController.stopCapture();
        }
    }

    @Override
    public void renderImage(Image image) {
        Logger.info(TAG, "onCaptureData");
        if (video != null) {
            video.screenCaptureController.onCaptureData(image);
        }
    }

    @Override
    public void setRenderMode(YYVideo.RenderMode renderMode) {
        Logger.info(TAG, "setRenderMode " + renderMode);
        if (video != null) {
            SdkLog.info("YYVideo", "setRenderMode " + renderMode);
            video.renderMode = renderMode;
            if (video.backRenderer != null) {
                video.backRenderer.layoutDirty = true;
            }
        }
    }

    @Override
    public void release2() {
        Logger.info(TAG, "resetVideo ");
        if (video != null) {
            video.encodeLock.lock();
            if (video.encodeFrames != null) {
                Arrays.fill(video.encodeFrames[0].yBuffer.array(), (byte) 0);
                Arrays.fill(video.encodeFrames[0].uBuffer.array(), (byte) 0x80);
                Arrays.fill(video.encodeFrames[0].vBuffer.array(), (byte) 0x80);
            }
            if (video.encodeFrameSpare != null) {
                Arrays.fill(video.encodeFrameSpare.yBuffer.array(), (byte) 0);
                Arrays.fill(video.encodeFrameSpare.uBuffer.array(), (byte) 0x80);
                Arrays.fill(video.encodeFrameSpare.vBuffer.array(), (byte) 0x80);
            }
            video.encodeReadyIndex = 0;
            video.encodeWriteIndex = 0;
            video.encodeLock.unlock();
            video.previewLock.lock();
            if (video.previewFrames != null) {
                Arrays.fill(video.previewFrames[0].yBuffer.array(), (byte) 0);
                Arrays.fill(video.previewFrames[0].uBuffer.array(), (byte) 0x80);
                Arrays.fill(video.previewFrames[0].vBuffer.array(), (byte) 0x80);
            }
            if (video.previewFrameSpare != null) {
                Arrays.fill(video.previewFrameSpare.yBuffer.array(), (byte) 0);
                Arrays.fill(video.previewFrameSpare.uBuffer.array(), (byte) 0x80);
                Arrays.fill(video.previewFrameSpare.vBuffer.array(), (byte) 0x80);
            }
            video.decodeReadyIndex = 0;
            video.decodeWriteIndex = 0;
            video.previewLock.unlock();
        }
    }

    /** Told when the media session prepared for a group call is bound (GroupMediaManager). */
    public interface ChannelCallback {
        void onBind(boolean success, int sessionId);
    }

    @Override
    public boolean needsRestartCapture() {
        return this.video != null && this.videoRunning && this.video.capturePaused;
    }

    @Override
    public void restartCapture() {
        if (this.video != null) {
            this.video.pauseCapture();
            this.video.resumeCapture();
        }
    }
}
