/*
 * Drives the audio engine, and for video calls the video engine, through one call session, and
 * exposes their controls and statistics. startCall creates the engines and bindMediaServer binds
 * the audio engine. startMedia configures routing and audio processing, and startSession or
 * joinChannel stores the server info in callInfo and connects audio. startVideo later reuses
 * callInfo to start video. Most public controls first check that the needed engine exists, and for
 * audio that it is bound, so calls made outside a session are skipped. stopAll releases both
 * engines, keeps their final byte counts for the byte getters, and resets per-call fields, while
 * the camera ids found once in the constructor persist.
 */
package com.yy.sdk.call;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;

import sg.bigo.xhalolib.iheima.outlets.AccountOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.sdk.call.data.CallType;
import sg.bigo.xhalolib.sdk.network.proxy.ProxyInfo;
import com.yy.sdk.outlet.FgTaskHelper;
import com.yy.sdk.outlet.MediaControl;
import sg.bigo.xhalolib.sdk.proto.IpInfo;
import sg.bigo.xhalolib.sdk.proto.call.PYYMediaServerInfo;
import com.yy.sdk.util.Checks;
import com.yy.sdk.util.CpuInfo;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.xhalolib.sdk.util.Logger;
import com.yy.sdk.util.ThreadUtils;
import com.lorlator.mobile.mediasdk.MediaServerAddress;
import com.lorlator.mobile.mediasdk.YYMedia;
import com.lorlator.mobile.videosdk.VideoServerAddress;
import com.lorlator.mobile.videosdk.YYVideo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class MediaSdkManager
        implements FgTaskHelper, MediaControl {

    private final static String TAG = "lorlator-call";
    /**
     * Secondary log tag; the mute, unmute and volume paths log each entry under both tags.
     */
    private static final String DEV_TAG = "ROLAND";

    /**
     * Keys of ringToneCache: playRingTone keeps at most one decoded PCM buffer per constant,
     * whatever file name is later passed for it.
     */
    public enum RingToneType {
        JOIN,
        LEAVE,
        FINISHED,
        SORRY,
        RINGEND,
        RINGBACK,
        ALERTING,
        SWITCH_ROOM,
        RING_ONCE
    };
    /**
     * Status callback handed to the constructor and kept in listener for the engine callback
     * objects that are given this manager.
     */
    public interface MediaStatusListener {
        public void onStatusChanged(boolean isBad, int changeTimes);
        public void onStatusDetailed(boolean isBad, int LossRate, int Rtt);
    }

    // context
    protected Context context;
    /**
     * Handler that postCameraChange and postAudioModeChange post their runnables to.
     */
    private Handler mainHandler;
    MediaStatusListener listener;

    /**
     * Defaults are restored by resetState. While the type is 5, configAudioParam and
     * configVideoParams return early as "not available", until setPeerInfo or setPeerNetworkType
     * supplies another type.
     */
    private int peerNetworkType = 5;
    /**
     * Peer resolution is stored in portrait order by setPeerInfo and handed to the video engine
     * height first.
     */
    private int peerWidth = 240;
    private int peerHeight = 320;
    /**
     * True for audio-only sessions; isVideoCall, startMedia and configureVideo all use its inverse
     * as the video-call flag.
     */
    boolean voipCall = false;
    boolean videoConfigured = false;
    boolean audioConfigured = false;
    /**
     * Kept so that a decoder config received before the video engine exists is still applied by
     * configureVideo and startVideo.
     */
    private int peerDecoderCfg = 0;

    /**
     * Within this class only stopMediaEngine writes these two flags, resetting them to false and
     * true.
     */
    private boolean mediaStopping = false;
    private boolean mediaReady = true;

    /**
     * Tracks whether the mic is logically muted. muteAudio, unmuteAudio and setMicVolume update
     * it, and setKaraokeMode reads it to re-apply the mute state.
     */
    private boolean muted = false;
    private boolean speakerOn = false;
    /**
     * Set by startVideoCapture and cleared by stopVideoCapture and initVideo. configureVideo
     * restarts capture when it is true, so a capture requested before configuration still happens.
     */
    private boolean videoPaused = false;
    /**
     * Mic volume remembered by muteAudio and setMicVolume and restored by unmuteAudio.
     */
    private int micVolume;

    /**
     * Audio engine; null before startCall and after stopMediaEngine, so unguarded callers must run
     * between the two.
     */
    YYMedia mediaEngine;
    private YYVideo video;
    /**
     * Last preview view handed to the video engine, compared in setVideoViews to skip repeated
     * view changes.
     */
    private GLSurfaceView renderView = null;

    /**
     * karaokeMode follows the codec choice made in setKaraokeMode, while karaokeEnabled follows
     * the engine processing switch in enableKaraokeProcessing.
     */
    private boolean karaokeMode = false;
    private boolean karaokeEnabled = false;

    // statemachine
    private AtomicBoolean mediaBound = new AtomicBoolean(false);
    /**
     * Both bound flags are set by setMediaBound and setVideoBound and cleared only by resetState;
     * startVideoCapture needs videoBound before it starts capture.
     */
    private AtomicBoolean videoBound = new AtomicBoolean(false);
    /**
     * Public flags cleared by resetState; no other code in this class reads them.
     */
    public boolean audioFlagA = false;
    public boolean audioFlagB = false;
    
    // audio focus in 2.2+
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new GroupRefreshRunnable(this);

    /**
     * Snapshot of the latest server info from saveCallInfo; startVideo builds its channel from it.
     */
    CallInfo callInfo = new CallInfo();
    /**
     * Set only after video.start succeeds and cleared at each startSession or joinChannel. It
     * blocks a second startVideo and gates video server updates in handleRegetMSRes.
     */
    private AtomicBoolean videoStarted = new AtomicBoolean(false);

    /**
     * Per-call counters restored to 0 and 10 by resetState; getSentCount exposes sentCount.
     */
    int sentCount = 0;
    int retryLimit = 10;

    /**
     * Camera ids found once by initCamera, where -1 means no camera of that facing;
     * currentCameraId is the id handed to the video engine.
     */
    private int frontCameraId = -1;
    private int backCameraId = -1;
    private int currentCameraId = -1;
    private boolean cameraInfoOk = false;

    /**
     * Previous sample of the video counters and its time, used by appendVideoStats to turn running
     * totals into per-second rates. A lastStatTime of 0 means no sample yet.
     */
    private int lastCaptureCount = 0;
    private int lastSendCount = 0;
    private long lastStatTime = 0;
    private long lastEncodeCount = 0;
    boolean videoStatsReset = false;

    /**
     * Byte totals captured just before each engine is released, so getAudioBytes and getVideoBytes
     * still report the finished call.
     */
    private int audioLastBytes = 0;
    private int videoLastBytes = 0;

    /**
     * PCM ring tones by type with the WAV header already stripped. It survives stopAll and is
     * emptied only by clearRingToneCache.
     */
    private HashMap<RingToneType, byte[]> ringToneCache = new HashMap<RingToneType, byte[]>();
    // 10K read buffer
    private byte[] readBuffer = new byte[10240];

    /**
     * Zeroed whenever an audio channel is joined; getLastAudioTime narrows lastAudioTime to int.
     */
    long lastAudioTime = 0;
    long lastVideoTime = 0;
    /**
     * Two-slot stat arrays filled by resetNetStats; -1 in a slot means the engine supplied nothing
     * for it.
     */
    private int[] localNetStats = new int[2];
    private int[] remoteNetStats = new int[2];

    public void setPeerInfo(int peerNetType, int peerWidth, int peerHeight) {
        Logger.verbose(TAG, "setPeerInfo peerNetType=" + peerNetType +
                ", peerWidth=" + peerWidth + ", peerHeight=" + peerHeight);
        // The network type is stored even when the dimensions below are rejected.
        this.peerNetworkType = peerNetType;
        // A zero width or height leaves the stored resolution untouched. Otherwise the pair is put
        // in portrait order: setPeerInfo(t, 480, 320) stores width 320 and height 480 and calls
        // video.setPeerResolution(480, 320), height first.
        if (peerWidth != 0 && peerHeight != 0) {
            // ensure width <= height
            if (peerWidth > peerHeight) {
                int temp = peerHeight;
                peerHeight = peerWidth;
                peerWidth = temp;
            }

            this.peerWidth = peerWidth;
            this.peerHeight = peerHeight;

            // Without a video engine the stored values reach it later through configureVideo.
            if (video != null) {
                video.setPeerResolution(this.peerHeight, this.peerWidth);
            }
        }
    }

    public void setPeerDecoderCfg(final int peerDecoderCfg) {
        Log.e("mark", "## sdk.setPeerDecoderCfg:" + peerDecoderCfg);
        this.peerDecoderCfg = peerDecoderCfg;
        if (video != null) {
            video.setPeerDecoderCfg(peerDecoderCfg);
        }
    }

    /**
     * Camera discovery runs once per manager, not per call, so resetState only re-selects the
     * default camera from the ids already found.
     */
    public MediaSdkManager(Context context, Handler h, MediaStatusListener l) {
        this.context = context;
        this.mainHandler = h;
        this.listener = l;

        initCamera();
    }

    public int getPeerNetworkType() {
        return peerNetworkType;
    }

    public void setPeerNetworkType(int peerNetType) {
        Logger.verbose(TAG, "setPeerNetworkType type=" + peerNetType);
        this.peerNetworkType = peerNetType;
    }

    /**
     * Returns 0 when no video engine exists.
     */
    public int getVideoFrameRate() {
        if (video != null) {
            return video.getCurrentFrameRate();
        }

        return 0;
    }

    /**
     * reset to initial status for next call session
     */
    private void resetState() {
        // Called last by stopAll, after both engines are released and nulled. It does not touch
        // mediaEngine, video, callInfo or the ring tone cache.
        voipCall = false;

        peerNetworkType = 5;
        peerWidth = 240;
        peerHeight = 320;
        peerDecoderCfg = 0;

        sentCount = 0;
        retryLimit = 10;
        videoConfigured = false;
        audioConfigured = false;
        videoStatsReset = false;

        muted = false;
        speakerOn = false;
        videoPaused = false;

        // Clearing the bound flags means the next session must report binding again through
        // setMediaBound and setVideoBound before startVideoCapture can start the camera.
        mediaBound.set(false);
        videoBound.set(false);

        // Clearing renderView makes the next setVideoViews call hand its views to the new video
        // engine.
        renderView = null;

        // setup default camera
        if (frontCameraId != -1) {
            // The front camera is preferred and the back camera is the fallback; with neither
            // found, currentCameraId keeps its value.
            currentCameraId = frontCameraId;
        } else if (backCameraId != -1) {
            currentCameraId = backCameraId;
        }
        audioFlagA = false;
        audioFlagB = false;
        karaokeMode = false;
        karaokeEnabled = false;
    }

    public int getSentCount() {
        return sentCount;
    }

    public YYMedia getMediaEngine() {
        return mediaEngine;
    }

    public YYVideo getVideoEngine() {
        return video;
    }

    public void startCall(boolean isVoIPCall, CallType callType) {
        // Must run before bindMediaServer and startMedia, which use the audio engine created by
        // initMedia.
        voipCall = isVoIPCall;

        // create sdks for call session
        initMedia();

        // An unbound-service error is only printed; proxyInfo stays null and the video engine is
        // told to run without a proxy.
        ProxyInfo proxyInfo = null;
        try {
            proxyInfo = AccountOutlet.getProxyInfo();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        // Only AUDIO_VIDEO sessions create a video engine here. For other call types video stays
        // null and the null-checked video methods do nothing.
        if (callType == CallType.AUDIO_VIDEO) {
            initVideo();
            if (proxyInfo != null) {
                // The TCP address pair is set first and then the UDP pair, through the static
                // setter, matching the audio proxy setup in startMedia.
                YYVideo.setProxy(true, proxyInfo.getIp(), proxyInfo.getPort());
                YYVideo.setProxy(true, proxyInfo.getUdpIp(), proxyInfo.getUdpPort());
            } else {
                YYVideo.setProxy(false, 0, (short)0);
            }
        }
    }

    /**
     * stop media and video engine, and release
     * and reset all states.
     */
    public void stopAll() {
        // Audio is stopped before video, and resetState runs last so per-call flags are cleared
        // only once both engines are gone.
        stopMediaEngine();
        releaseVideo();

        resetState();
    }

    /**
     * Skipped when the engine is absent or not bound.
     */
    public void pauseAudio() {
        if (mediaEngine != null && mediaEngine.isBound()) {
            mediaEngine.pause();
        }
    }

    public boolean isMediaBound() {
        return mediaBound.get();
    }

    public void setMediaBound() {
        mediaBound.set(true);
    }

    public boolean isVideoBound() {
        return videoBound.get();
    }

    public void setVideoBound() {
        videoBound.set(true);
    }

    /**
     * Requires the engine from startCall. Routing and proxy are set first, then codec, noise and
     * echo options. Next the audio route is applied and the AECM mode is chosen from it, and
     * onMediaCreated runs; only then do the player and recorder start. Any exception returns
     * false.
     */
    public boolean startMedia(boolean enableAEC) {
        if (mediaEngine == null) {
            Logger.warn(TAG, "mMedia=" + mediaEngine);
            return false;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Focus is requested for the voice-call stream on API 8 and above and abandoned in
        // stopMediaEngine with the same listener object, so audioFocusListener must stay the same
        // instance.
        if (Build.VERSION.SDK_INT >= 8) { // in GE2.2 and above
            // audio focus set
            int ret = am.requestAudioFocus(audioFocusListener,
                    AudioManager.STREAM_VOICE_CALL,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            Logger.debug(TAG, "#### request audio focus for voice call, ret="+ret);
        }

        // If this manager has not turned the speaker on but the system speakerphone is on, the
        // route is forced back off before the engine reads it further down.
        try {
            // configure route to Speaker/Handset
            if (!speakerOn && am.isSpeakerphoneOn()) {
                disableSpeaker();
            }

            // This listener object gets this manager and is installed as the engine status
            // listener once the proxy is set.
            NotifyGroupListener limitsListener = new NotifyGroupListener(this);
            // set ProxyInfo
            ProxyInfo pinfo = null;
            try {
                pinfo = AccountOutlet.getProxyInfo();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            // Same TCP-then-UDP proxy order as startCall uses for video; without proxy info the
            // engine is told to connect without one.
            if (pinfo != null) {
                mediaEngine.setProxy(true, pinfo.getIp(), pinfo.getPort());
                mediaEngine.setProxy(true, pinfo.getUdpIp(), pinfo.getUdpPort());
            } else {
                mediaEngine.setProxy(false, 0, (short)0);
            }
            mediaEngine.setStatusListener(limitsListener);

            // configure ACM
            mediaEngine.setAcmParams(1200, 400);
            mediaEngine.setReportLimit(true, 255);

            // enable plc
            mediaEngine.enablePlc(true);
            // call cng
            mediaEngine.setCngParams(200, 8000);

            mediaEngine.setNoDataTimeout(5000);
            // to-kick
            mediaEngine.setKickTimeout(80);
            // check 3D sound
            if (YYMedia.STEREO_PLAYER_MODELS.contains(Build.MODEL)) {
                // Stereo playback is enabled only for device models listed by the engine.
                Logger.error(TAG, "[audiosdk]use stereo player.");
                mediaEngine.enableStereoPlayer(true);
            }

            // The mic starts muted; unmuteAudio, or setMicVolume with a value other than the
            // minimum, is needed to unmute it.
            mediaEngine.muteMic(true);

            // enable aec
            if (!enableAEC) {
                // Turning AEC off also resets its state; setAecState further down records the same
                // choice.
                mediaEngine.enableAec(false);
                mediaEngine.resetAec();
            } else {
                mediaEngine.enableAec(true);
            }

            // Video calls enable the local listener; stopMediaEngine disables it again.
            if (!voipCall) {
                mediaEngine.enableLocalListener(true);
            }

            // The engine is given the actual system speaker state after the correction above, not
            // the speakerOn field.
            boolean isSpeaker = am.isSpeakerphoneOn();
            mediaEngine.setSpeakerOn(isSpeaker);
            Logger.debug(TAG, "[audiosdk]startMedia, enable AEC:" + isSpeaker);
            mediaEngine.applyAudioRoute();

            // updateAecMode acts only on a bound engine; before binding it only logs a warning.
            updateAecMode();

            mediaEngine.enablePtt(true);
            mediaEngine.setInterruptOtherAudio(true);
            // Release mode stays off only in a debug build that is not marked as testing.
            mediaEngine.setReleaseMode(!DebugFlags.DEBUG || DebugFlags.TESTING);
            mediaEngine.setVideoCall(!voipCall);
            mediaEngine.enableSoundIssueReport(false);
            mediaEngine.setAecState(enableAEC);

            // Hook for subclasses, run once the engine is configured and before the player and
            // recorder start.
            onMediaCreated(mediaEngine);
            // start player and recorder for audio
            mediaEngine.startPlayer();
            mediaEngine.startRecorder();
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns with a warning when no video engine exists. It applies bitrates, peer resolution and
     * decoder config, camera and capture resolution, focus, then listener and codec options. An
     * exception is logged and leaves the remaining settings unapplied.
     */
    public void configureVideo() {
        if (video == null) {
            Logger.warn(TAG, "mVideo is null");
            return;
        }

        try {
            video.setBitrateRange(1000, 1000 * 1000);
            // default
            video.setDefaultBitrate(100 * 1000);
            // smooth factor
            video.setSmoothFactor(0);

            // set peer resolution
            video.setPeerResolution(peerHeight, peerWidth);

            video.setPeerDecoderCfg(peerDecoderCfg);
            // Camera 0 is set here and then replaced by currentCameraId after the transport
            // options.
            video.setCameraId(0);
            video.enableAutoBitrate(true);
            video.enableResend(true);
            video.enableFec(true);

            // set camera
            video.setCameraId(currentCameraId);
            // Capture size is chosen from CPU cores and frequency.
            configVideoResolution();

            // Continuous video focus is used from API 9; older versions get plain auto focus.
            if (Build.VERSION.SDK_INT >= 9) {// GE2.3 and above
                video.setFocusMode("continuous-video");
            } else {
                video.setFocusMode("auto");
            }

            // The video listener object is given this manager.
            video.setVideoListener(new RequestListAdapter(this));

            video.setVideoCall(!voipCall);

            video.enableOrientation(true);
            video.enableHardwareEncoder(true);
            video.enableHardwareDecoder(true);

            // Unlike the audio engine, video release mode depends only on DEBUG, not on TESTING.
            video.setReleaseMode(DebugFlags.DEBUG ? false : true);

            video.setMode(1);

            // reset video stats
            lastCaptureCount = 0;
            // With the previous sample cleared and lastStatTime at 0, the next appendVideoStats
            // prints zero rates and only records a baseline.
            lastSendCount = 0;
            lastStatTime = 0;
            lastEncodeCount = 0;
            videoStatsReset = false;

            // A true videoPaused means startVideoCapture was called earlier; calling it again
            // starts capture now if videoBound is already set.
            if (videoPaused) {
                startVideoCapture();
            }
        } catch (Exception e){
            Logger.info(TAG, "config video throws exception", e);
        }
    }

    // result of binding a media engine
    private interface BindCallback {
        /**
         * Receives the outcome of bindMedia or bindVideo, which wrap it in engine-specific
         * callback objects that also get this manager.
         */
        void onBindResult(boolean result);
    }


    /**
     * Binds the engine made by startCall, so mediaEngine must exist. The callback object carries
     * the event id and call type for when the bind result arrives.
     */
    public void bindMediaServer(final int eventId, CallType callType) {
        Logger.verbose(TAG, "bindMSSDK calltype = " + callType + " SSrcId = " + eventId);
        final BindCallback bindServerCallback = new BindServerCallback(this, eventId, callType);

        bindMedia(bindServerCallback);
    }

    /**
     * The startAudio argument reaches joinAudioSession as its last parameter. Video starts here
     * only for an AUDIO_VIDEO call with startAudio false and startVideo true, and only after the
     * audio join succeeded. Otherwise startVideo can be called later with the saved callInfo.
     */
    public boolean startSession(int eventId, PYYMediaServerInfo msinfo, CallType callType,
                                boolean startAudio, boolean startVideo) {

        Logger.verbose(TAG, "startMSSDK isVoipCall(" + startAudio
                + ") enableVideo(" + startVideo + ")");

        // reset audio/video bytes counter
        audioLastBytes = 0;
        // The byte fallbacks and the video-started flag are cleared first, even if the join below
        // fails.
        videoLastBytes = 0;
        videoStarted.set(false);

        // save msinfo
        saveCallInfo(eventId, msinfo);

        // join audio session anyway
        boolean ok = joinAudioSession(eventId, msinfo, startAudio);
        if (ok) {
            if (callType == CallType.AUDIO_VIDEO && !startAudio && startVideo) {// try join if video call
                startVideo();
            }
        }
        return ok;
    }

    /**
     * Like startSession, but the engine's joinChannel is used instead of prepareChannel,
     * setServers and connect. callInfo is saved before validation, so a rejected msinfo still
     * replaces the previous snapshot.
     */
    public boolean joinChannel(int eventId, PYYMediaServerInfo msinfo) {
        // reset audio/video bytes counter
        audioLastBytes = 0;
        videoLastBytes = 0;
        videoStarted.set(false);

        // save msinfo
        saveCallInfo(eventId, msinfo);

        if (mediaEngine == null) {
            Logger.warn(TAG, "joinChannel mMedia=" + mediaEngine);
            return false;
        }
        // An event id of 0, or a missing server list or cookie, is rejected with false.
        if (msinfo == null || msinfo.mAudioServers == null || msinfo.mCookie == null || eventId == 0) {
            Logger.debug(TAG, "joinChannel invalid msinfo" + msinfo);
            return false;
        }
        try {
            ArrayList<MediaServerAddress> ipInfos = convertIpInfos(msinfo.mAudioServers);

            Logger.verbose(TAG, "MeidaService mSrcId:" + msinfo.mSrcId + " mSid:" + eventId);
            Logger.verbose(TAG, "msinfo.mCookielen:" + msinfo.mCookie.length);
            for(int idx = 0; idx < ipInfos.size(); ++idx) {
                Logger.verbose(TAG, "MeidaService i:" + idx + " ipinfo:" + ipInfos.get(idx).dump());
            }
            // The event id is passed in both id positions, as joinAudioSession does with
            // prepareChannel.
            mediaEngine.joinChannel(eventId, eventId, msinfo.mServerFlags, ipInfos);

            lastVideoTime = 0;
            lastAudioTime = 0;
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Creates a fresh engine and points storage slot 0 at a folder under external storage. A
     * failure to create the folder is only logged, and the path is set regardless.
     */
    private void initMedia() {
        Logger.verbose(TAG, "initMedia");
        mediaEngine = new YYMedia(context);
        try {
            File audioPath = new File(Environment.getExternalStorageDirectory(), "talriria");
            if (!audioPath.exists()) {
                audioPath.mkdir();
            }
        } catch (Exception e) {
            Logger.info(TAG, "create folder throws exception", e);
        }
        mediaEngine.setStoragePath(0, new File(Environment.getExternalStorageDirectory(), "talriria").getPath());
    }
    /**
     * The bind result reaches the caller's callback through a wrapper that is also given this
     * manager.
     */
    private void bindMedia(final BindCallback cb) {
        Logger.verbose(TAG, "bindMedia");
        mediaEngine.bind(new BindMediaCallback(this, cb));
    }

    /**
     * Also clears videoPaused so a capture request made for an earlier engine does not carry over.
     */
    private void initVideo() {
        Logger.verbose(TAG, "initVideo");
        video = new YYVideo(context);
        videoPaused = false;
    }
    /**
     * Creates the video engine on demand if startCall did not, so the bind never runs on a null
     * engine.
     */
    private void bindVideo(final BindCallback cb) {
        Logger.verbose(TAG, "bindVideo");
        if (video == null) {
            Logger.warn(TAG, "bind video but mVideo is not inited");
            initVideo();
        }

        video.bind(new SearchNotFoundCallback(this, cb));
    }
    /**
     * Validates msinfo, prepares the channel with the source id, the event id and the cookie, sets
     * the audio servers and connects. Returns false without an engine, on invalid input, or when
     * any step throws.
     */
    @SuppressLint("NewApi")
    private boolean joinAudioSession(int eventId, PYYMediaServerInfo msinfo, boolean isVoipCall) {
        if (mediaEngine == null) {
            Logger.warn(TAG, "mMedia=" + mediaEngine);
            return false;
        }
        try {
            if (msinfo == null || msinfo.mAudioServers == null || msinfo.mCookie == null || eventId == 0) {
                Logger.debug(TAG, "invalid msinfo" + msinfo);
                return false;
            }

            mediaEngine.prepareChannel(msinfo.mSrcId, eventId, eventId, msinfo.mCookie, msinfo.mServerFlags, 220090707);

            ArrayList<MediaServerAddress> ipInfos = convertIpInfos(msinfo.mAudioServers);

            Logger.verbose(TAG, "MeidaService mSrcId:" + msinfo.mSrcId + " mSid:" + eventId);
            Logger.verbose(TAG, "msinfo.mCookielen:" + msinfo.mCookie.length);
            for(int idx = 0; idx < ipInfos.size(); ++idx) {
                Logger.verbose(TAG, "MeidaService i:" + idx + " ipinfo:" + ipInfos.get(idx).dump());
            }
            setKaraokeMode(karaokeMode);
            mediaEngine.setServers(305, ipInfos);
            mediaEngine.connect();

            // Timing counters restart for each joined channel.
            lastVideoTime = 0;
            lastAudioTime = 0;
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Empty hook; a subclass can override it to adjust the engine before startMedia starts
     * playback and recording.
     */
    protected void onMediaCreated(YYMedia m) {}

    // here we should go through life cycle of media engine
    @SuppressLint("NewApi")
    private boolean stopMediaEngine() {
        // Teardown order for a bound engine: speakerphone off, byte totals saved, listeners and
        // report limits removed, player and recorder stopped, channel disconnected. The engine is
        // then released and nulled, audio focus abandoned and a runnable given this manager
        // posted. Returns true only when an engine existed and no step threw.
        mediaStopping = false;
        mediaReady = true;

        try {
            if (mediaEngine != null) {
                // The system speakerphone is switched off directly; the speakerOn field is cleared
                // later by resetState.
                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // disable speaker, and other
                am.setSpeakerphoneOn(false);
                if (mediaEngine.isBound()) {
                    // save audio bytes sent and received during this call.
                    audioLastBytes = mediaEngine.getSentBytes() + mediaEngine.getReceivedBytes();
                    mediaEngine.setPttState(false);
                    mediaEngine.enableLocalListener(false);//disable my listener
                    // disable audio listener
                    mediaEngine.setStatusListener((YYMedia.StatusListener) null);
                    mediaEngine.setAudioListener((YYMedia.AudioListener)null);// unregister from audio sdk
                    mediaEngine.setReportLimit(false, 0);// forbidden audio reportlimit notify
                    mediaEngine.setReportThreshold(false, 0.0F);
                    mediaEngine.stopPlayer();// shutdown player
                    Logger.debug(TAG, "[call-control]stopRecord.");
                    mediaEngine.stopRecorder();
                    mediaEngine.disconnect();
                }
                // An unbound engine is still released.
                mediaEngine.release();
                mediaEngine = null;

                if (Build.VERSION.SDK_INT >= 8) { // in GE2.2 and above
                    // Audio focus unset
                    int ret = am.abandonAudioFocus(audioFocusListener);
                    Logger.debug(TAG, "#### abandon audio focus, ret=" + ret);
                }

                // The runnable goes to the shared ThreadUtils handler, not to mainHandler.
                ThreadUtils.getHandler().post(new MemberListUpdater(this));

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * A new CallInfo replaces the old one each time. With null msinfo it stays empty, so
     * startVideo then finds no video servers and returns false.
     */
    private void saveCallInfo(int eventId, PYYMediaServerInfo msinfo) {
        callInfo = new CallInfo();
        if (msinfo == null) {
            return;
        }
        callInfo.ssrcId = eventId;
        callInfo.srcId = msinfo.mSrcId;
        callInfo.sessionId = msinfo.mSessionId;
        callInfo.cookie = msinfo.mCookie;
        callInfo.serverFlags = msinfo.mServerFlags;
        callInfo.audioIps = msinfo.mAudioServers;
        callInfo.videoIps = msinfo.mVideoServers;
    }

    public boolean isVideoStarted() {
        return videoStarted.get();
    }

    /**
     * Refuses without a video engine, without saved video servers, or when video already started.
     * The channel is prepared with srcId in the first and third positions plus the saved session
     * id, flags and cookie. videoStarted is set only after start returns, so a failed start can be
     * retried.
     */
    public boolean startVideo() {
        if (video == null || callInfo == null || callInfo.videoIps == null || videoStarted.get()) {
            Logger.warn(TAG, "mVideo is null");
            return false;
        }
        Logger.verbose(TAG, "startVideo");

        try {
            ArrayList<VideoServerAddress> ipInfos = convertVideoIpInfos(callInfo.videoIps);
            video.prepareChannel(callInfo.srcId, callInfo.ssrcId, callInfo.srcId,
                    callInfo.sessionId, callInfo.serverFlags,
                    callInfo.cookie);
            video.setServers(1201, ipInfos);
            video.setPeerDecoderCfg(peerDecoderCfg);

            video.start();
            videoStarted.set(true);
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Byte totals are kept for getVideoBytes, and the listener is detached before capture stops
     * and the engine is released and nulled. Returns false when there was no engine or a step
     * threw.
     */
    private boolean releaseVideo() {
        try {
            if (video != null) {
                // save video bytes during calling
                videoLastBytes = video.getReadBytes() + video.getWriteBytes();

                video.setVideoListener((YYVideo.VideoListener)null);
                video.stopCapture();
                video.release();
                video = null;
                return true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * This and the other audio setters below without a guard need mediaEngine from startCall and
     * before stopAll; with a null engine the call throws NullPointerException.
     */
    public void setAudioBitrate(int bitrate) {
        mediaEngine.setAudioMode(bitrate);
    }

    /**
     * The shorter duration 20 is used only when the peer and the local network both report type 1
     * or 3. For example, peer 3 with local 1 gives 20, and peer 3 with local 2 gives 30. Pacing is
     * enabled in both cases.
     */
    public void configureAudioPacket() {
        int netType = Checks.getNetworkType(context);

        if ((peerNetworkType == 3 || peerNetworkType == 1) &&
            (netType == 3 || netType == 1)) {
            mediaEngine.setPacketDuration(20);
        } else {
            mediaEngine.setPacketDuration(30);
        }
        mediaEngine.enablePacing(true);// pacing
    }

    /**
     * @param enable enable audio rs mechanism
     */
    public void setAudioRs(boolean enable) {
        Log.e("mark", "## sdk.enableAudioRS:" + enable);
        mediaEngine.enableRs(enable);
        // Enabling RS switches redundancy off; disabling RS leaves redundancy as it was.
        if (enable) {
            mediaEngine.enableRedundancy(false);
        }
    }

    public void setAudioMultiFrame(boolean enable) {
        Log.e("mark", "## sdk.enableAudioMultiFrame:" + enable);
        mediaEngine.enableMultiFrame(enable);
    }

    public void setAudioCongAvoid(boolean enable) {
        Log.e("mark", "## sdk.enableAudioCongAvoid:" + enable);
        mediaEngine.enableCongAvoid(enable);
    }
    /**
     * @param enable enable fast mode
     */
    public void setFastMode(boolean enable) {
        Log.e("mark", "## sdk.enableSupportFastMode:" + enable);
        mediaEngine.enableFastMode(enable);
    }

    public void enableAudioLowLatency() {
        mediaEngine.setLowLatency(true, false);
    }
    /**
     * These video setters are ignored when no video engine exists, and the setting is not stored
     * for a later engine.
     */
    public void setVideoMirror(boolean enable) {
        if (video != null) {
            video.setMirror(enable);
        }
    }

    public void setVideoFlip(boolean enable) {
        if (video != null) {
            video.setFlip(enable);
        }
    }

    public void setVideoEnabled(boolean enable) {
        if (video != null) {
            video.setEnabled(enable);
        }
    }

    public boolean isVideoCall() {
        return !voipCall;
    }

    /**
     * Unlike setKaraokeStatusListener, these listener setters do not check binding and need a
     * non-null mediaEngine.
     */
    public void setAudioListener(YYMedia.AudioListener listener) {
        mediaEngine.setAudioListener(listener);
    }

    public void setMediaEventListener(YYMedia.MediaEventListener listener) {
        mediaEngine.setMediaEventListener(listener);
    }
    public void setAudioStatusListener(YYMedia.AudioStatusListener listener) {
        mediaEngine.setAudioStatusListener(listener);
    }
    /**
     * Runs the camera-change runnable, built with this manager and the id, on mainHandler.
     */
    private void postCameraChange(int cameraId) {
        mainHandler.post(new GridDragListener(this, cameraId));
    }

    /**
     * Runs the audio-mode runnable, built with this manager and the mode, on mainHandler.
     */
    private void postAudioModeChange(int mode) {
        mainHandler.post(new ContactAvatarCallback(this, mode));
    }


    // convert vector<IpInfo> to arraylist<MediaServerAddress>
    private ArrayList<MediaServerAddress>
    convertIpInfos(Vector<IpInfo> audioIps) {
        // Copies each IpInfo into a MediaServerAddress with its own Integer port lists, keeping
        // server and port order. An empty vector gives an empty list, and every caller checks the
        // vector for null first.
        ArrayList<MediaServerAddress> ipInfos = new ArrayList<MediaServerAddress>();
        for (IpInfo info : audioIps) {
            MediaServerAddress ipInfo = new MediaServerAddress();
            List<Integer> tcpInfo = new ArrayList<Integer>();
            List<Integer> udpInfo = new ArrayList<Integer>();
            int tcpPortNum = info.tcpPorts.size();
            int udpPortNum = info.udpPorts.size();
            for (int j = 0; j < tcpPortNum; j++)
                tcpInfo.add((int) info.tcpPorts.get(j));
            for (int j = 0; j < udpPortNum; j++)
                udpInfo.add((int) info.udpPorts.get(j));

            ipInfo.setIp(info.ip);
            ipInfo.setTcpPorts(tcpInfo);
            ipInfo.setUdpPorts(udpInfo);
            ipInfos.add(ipInfo);
        }

        return ipInfos;
    }
    /**
     * Picks the AECM mode from the current system route: speaker first, then wired headset or
     * Bluetooth A2DP, then earpiece. A headset with speakerphone on therefore still gets mode 3.
     * startMedia and setSpeakerphone call it after each route change.
     */
    public void updateAecMode() {
        if (mediaEngine != null && mediaEngine.isBound()) {
            AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            if (am.isSpeakerphoneOn()) {
                mediaEngine.setAecmMode(3); // speaker
                Logger.debug(TAG, "[call_control]set AECM mode=3 for speaker");
            }
            else if (am.isWiredHeadsetOn() || am.isBluetoothA2dpOn()) {
                mediaEngine.setAecmMode(0); // headset
                Logger.debug(TAG, "[call_control]set AECM mode=0 for headset");
            }
            else {
                mediaEngine.setAecmMode(1); // earphone
                Logger.debug(TAG, "[call_control]set AECM mode=1 for earphone");
            }
        }
        else {
            Logger.warn(TAG, "mMedia = null");
        }
    }

    /**
     * Same conversion as convertIpInfos, producing VideoServerAddress entries for the video
     * engine.
     */
    private ArrayList<VideoServerAddress>
    convertVideoIpInfos(Vector<IpInfo> videoIps) {
        ArrayList<VideoServerAddress> ipInfos = new ArrayList<VideoServerAddress>();
        for (IpInfo info : videoIps) {
            VideoServerAddress ipInfo = new VideoServerAddress();
            List<Integer> tcpInfo = new ArrayList<Integer>();
            List<Integer> udpInfo = new ArrayList<Integer>();
            int tcpPortNum = info.tcpPorts.size();
            int udpPortNum = info.udpPorts.size();
            for (int j = 0; j < tcpPortNum; j++)
                tcpInfo.add((int) info.tcpPorts.get(j));
            for (int j = 0; j < udpPortNum; j++)
                udpInfo.add((int) info.udpPorts.get(j));

            ipInfo.setIp(info.ip);
            ipInfo.setTcpPorts(tcpInfo);
            ipInfo.setUdpPorts(udpInfo);
            ipInfos.add(ipInfo);
        }

        return ipInfos;
    }

    /**
     * Needs an engine, a peer type other than the default 5, a bound engine and a non-empty local
     * network string. The string is parsed to an int type and both types go to the engine, then
     * karaoke mode is passed back through setKaraokeMode.
     */
    public void configAudioParam() {
        if (mediaEngine == null || peerNetworkType == 5) {
            Logger.error(TAG, "[configAudioParam]YYMedia/PeerNetworkType not available.");
            return;
        }
        if (!mediaEngine.isBound()) {
            Logger.error(TAG, "[configAudioParam]YYMedia not bind.");
            return;
        }
        String netType = Checks.getNetworkTypeString(context);
        if (netType.equals("")) {
            Logger.error(TAG, "[configAudioParam]my network type not available.");
            return;
        }

        int myNetType = Checks.parseNetworkType(netType);
        int peerNetType = peerNetworkType;
        mediaEngine.setNetworkTypes(myNetType, peerNetType);
        Logger.debug(TAG, "[configAudioParam]my net:" + netType + ", peer net:" + peerNetworkType);

        // reapply karaoke mode after audio params change
        this.setKaraokeMode(karaokeMode);
    }

    /**
     * Picks the most constrained profile either side reports, testing 2G before 3G. A 3G peer with
     * a local ",2" string gets the 2G settings: default 1000 and range 1000 to 200000. Unlike
     * configAudioParam it does not check binding.
     */
    public void configVideoParams() {
        if (video == null || peerNetworkType == 5) {
            Logger.error(TAG, "[configVideoParams]YYVideo/PeerNetworkType not available.");
            return;
        }

        String netType = Checks.getNetworkTypeString(context);
        if (netType.equals("")) {
            Logger.error(TAG, "[configVideoParams]my network type is not available.");
            return;
        }

        if (peerNetworkType == 2 || netType.equals(",2")) {// 2G
            video.setDefaultBitrate(1000);
            video.setBitrateRange(1000, 200000);
            video.setMode(1);
            video.setRateControl(1000, 80, 8);
            Logger.debug(TAG, "[video-config]1k, 1k~200k, mode1 for 2G");
        } else if (peerNetworkType == 3 || netType.equals(",3")) {// 3G
            video.setDefaultBitrate(100000);
            video.setBitrateRange(1000, 600000);
            video.setMode(1);
            video.setRateControl(10000, 80, 8);
            Logger.debug(TAG, "[video-config]100k, 1k~600k, mode1 for 3G");
        } else {// WIFI
            video.setDefaultBitrate(100000);
            video.setBitrateRange(1000, 1000000);
            video.setMode(1);
            video.setRateControl(10000, 80, 8);
            Logger.debug(TAG, "[video-config]100k, 1k~1000k, mode1 for WIFI");
        }
    }

    /**
     * Applies a refreshed server list: audio servers go to a bound engine, and video servers go
     * only once video has started. Missing or empty lists keep the current servers. msinfo itself
     * must not be null.
     */
    public void handleRegetMSRes(int eventId, PYYMediaServerInfo msinfo) {
        Logger.verbose(TAG, "CallController.handleRegetMSRes");

        // audio
        if(mediaEngine != null && mediaEngine.isBound()) {
            if(msinfo.mAudioServers != null && msinfo.mAudioServers.size() > 0) {
                ArrayList<MediaServerAddress> ipInfos = convertIpInfos(msinfo.mAudioServers);
                mediaEngine.setServers(301, ipInfos);
            }
        }

        // video
        if(video != null) {
            if(msinfo.mVideoServers != null && msinfo.mVideoServers.size() > 0 && videoStarted.get()) {
                ArrayList<VideoServerAddress> ipInfos = convertVideoIpInfos(msinfo.mVideoServers);
                video.updateServers(ipInfos);
            }
        }
    }

    /**
     * One core gives 320x240 up to frequency 1000000 and 480x360 above it. Two cores give 480x360
     * up to 1500000 and 640x480 above. More cores give 1280x720 when the engine supports HD, else
     * 640x480. For example, 2 cores at 1800000 yield 640x480.
     */
    private void configVideoResolution() {
        if(video != null) {
            // CPU info is loaded lazily while the core count is not yet positive.
            if (CpuInfo.cores <= 0) {
                CpuInfo.load();
            }

            if (CpuInfo.cores <= 1) {
                if(CpuInfo.maxFrequency <= 1000000) {
                    video.setCaptureResolution(320, 240);
                }
                else {
                    video.setCaptureResolution(480, 360);
                }
            }
            else if(CpuInfo.cores == 2) {
                if(CpuInfo.maxFrequency <= 1500000) {
                    video.setCaptureResolution(480, 360);
                }
                else {
                    video.setCaptureResolution(640, 480);
                }
            }
            else {
                if(video.isHdSupported()) {// is it support HD?
                    video.setCaptureResolution(1280, 720);
                }
                else {
                    video.setCaptureResolution(640, 480);
                }
            }
            video.setCaptureMode(2);
        }
    }

    /**
     * Views are handed over only when the preview view differs from the last one, so passing the
     * same preview with different other surfaces is ignored.
     */
    @Override
    public void setVideoViews(SurfaceView sv_hori, GLSurfaceView previewView, GLSurfaceView sv) {
        if (video != null) {
            if (renderView != previewView) {
                video.setViews(sv_hori, previewView, sv);
                renderView = previewView;
            }
        }
    }

    @Override
    public void stopVideoCapture() {
        // videoPaused is cleared even without an engine, so a later configureVideo will not
        // restart capture.
        videoPaused = false;
        if (video != null) {
            video.stopCapture();
        }
    }

    @Override
    public void startVideoCapture() {
        // The request is recorded even when the engine is missing or unbound, and configureVideo
        // acts on it later.
        videoPaused = true;
        if (video != null && videoBound.get()) {
            video.startCapture();
        }
    }

    @Override
    public boolean isVideoCaptureStopped() {
        // Reports capture as stopped when there is no engine.
        if (video != null) {
            return video.isCaptureStopped();
        }

        return true;
    }

    public void enableVideoSend() {
        if (video != null) {
            video.setSending(true);// start capturing and sending
        }
    }

    public void disableVideoSend() {
        if (video != null) {
            video.setSending(false);// stop capturing and sending
        }
    }

    @Override
    public void refreshVideoPreview() {
        if (video != null) {
            video.refreshPreview();
        }
    }

    /**
     * Toggles between the front and back ids: from the front camera the back id is chosen,
     * otherwise the front id. Nothing happens when the target is -1 or equals the current id, so a
     * device with only a back camera gets false. currentCameraId changes before the engine call,
     * so it holds the new id whatever switchCamera returns.
     */
    @Override
    public boolean switchCamera() {
        boolean result = false;

        if (video != null) {
            int selectedCameraId = 0;
            if (currentCameraId == frontCameraId) {
                selectedCameraId = backCameraId;
            } else {
                selectedCameraId = frontCameraId;
            }

            if (selectedCameraId != currentCameraId
                    && selectedCameraId != -1) {
                currentCameraId = selectedCameraId;
                result = video.switchCamera(currentCameraId);
            }
        }

        return result;
    }

    @Override
    public void toggleFlashlight() {
        if (video != null) {
            video.toggleFlashlight();
        }
    }

    @Override
    public boolean isFlashlightOn() {
        return video != null ? video.isFlashlightOn() : false;
    }

    /**
     * Records the request in speakerOn and sets the system speakerphone. With a bound engine, the
     * engine then reads back the actual system state, re-applies the route and updates the AECM
     * mode.
     */
    private void setSpeakerphone(boolean isOn) {
        speakerOn = isOn;
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.setSpeakerphoneOn(isOn);

        if (mediaEngine != null && mediaEngine.isBound()) {
            boolean isSpeaker = am.isSpeakerphoneOn();
            mediaEngine.setSpeakerOn(isSpeaker);

            mediaEngine.applyAudioRoute();

            updateAecMode();
        }
    }

    @Override
    public void disableSpeaker() {
        setSpeakerphone(false);
    }

    @Override
    public void enableSpeaker() {
        setSpeakerphone(true);
    }

    /**
     * Saves the current volume, drops the mic to its minimum and sets muted. In karaoke mode the
     * mic itself is left unmuted at minimum volume; otherwise it is also muted. Called while
     * already at minimum, it saves the minimum as micVolume.
     */
    @Override
    public void muteAudio() {
        if (mediaEngine != null && mediaEngine.isBound()) {
            micVolume = getMicVolume();

            mediaEngine.setMicVolume(mediaEngine.getMicMin()); // min mic volume
            if (karaokeMode) {
                mediaEngine.muteMic(false);
                muted = true;
                Logger.info(TAG, "muteAudio : mMemVoiceVolumn = " + micVolume + ", mIsInKaraokeMode = " + karaokeMode);
                Logger.info(DEV_TAG, "muteAudio : mMemVoiceVolumn = " + micVolume + ", mIsInKaraokeMode = " + karaokeMode);
            } else {
                mediaEngine.muteMic(true);
                muted = true;
                Logger.info(TAG, "muteAudio : mIsInKaraokeMode = " + karaokeMode);
                Logger.info(DEV_TAG, "muteAudio : mIsInKaraokeMode = " + karaokeMode);
            }
        }
    }

    /**
     * Restores the saved volume and unmutes. A saved volume equal to the minimum becomes 0
     * instead. With no bound engine nothing changes, including muted.
     */
    @Override
    public void unmuteAudio() {
        if (mediaEngine != null && mediaEngine.isBound()) {
            Logger.info(TAG, "unmuteAudio : mMemVoiceVolumn = " + micVolume + ", mIsInKaraokeMode = " + karaokeMode);
            Logger.info(DEV_TAG, "unmuteAudio : mMemVoiceVolumn = " + micVolume + ", mIsInKaraokeMode = " + karaokeMode);

            if (micVolume == mediaEngine.getMicMin()) {
                micVolume = 0;// default volume
            }
            Logger.info(DEV_TAG, "unmuteAudio : after update mMemVoiceVolumn = " + micVolume + ", mIsInKaraokeMode = " + karaokeMode);
            mediaEngine.setMicVolume(micVolume);
            mediaEngine.muteMic(false);
            muted = false;
        }
    }

    @Override
    public boolean isAudioMuted() {
        return muted;
    }

    @Override
    public void enableAudioAec() {
        // AEC is toggled only on a bound engine.
        if (mediaEngine != null && mediaEngine.isBound()) {
            mediaEngine.enableAec(true);
        }
    }

    @Override
    public void disableAudioAec() {
        if (mediaEngine != null && mediaEngine.isBound()) {
            mediaEngine.enableAec(false);
        }
    }

    @Override
    public boolean hasFrontAndBackCamera() {
        return frontCameraId != -1 && backCameraId != -1;
    }

    /**
     * On API 9 and above each camera is classed as front or other; with several of one kind, the
     * highest index wins. Below API 9 a single back camera with id 0 is assumed. An exception is
     * logged and clears cameraInfoOk, keeping any ids found so far.
     */
    private void initCamera() {
        // get camera Id
        try {
            if (Build.VERSION.SDK_INT >= 9) {
                int numbers = Camera.getNumberOfCameras();
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                for (int i = 0; i < numbers; i++) {
                    Camera.getCameraInfo(i, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                        frontCameraId = i;
                    else
                        backCameraId = i;
                }
            }
            else {
                backCameraId = 0;
            }
            cameraInfoOk = true;
        }
        catch (Exception e) {
            Logger.warn(TAG, "[MediaSdkMgr]failed to get camera info", e);
            cameraInfoOk = false;
        }

        // check
        if (frontCameraId != -1) {
            currentCameraId = frontCameraId;
        } else if (backCameraId != -1) {
            currentCameraId = backCameraId;
        }
    }

    /**
     * Rates come from the change since the previous call. For example, 150 more captured frames
     * over diff 10000 ms gives 1000*150/10000 = 15. Likewise, 50000 more encoded bytes over 2000
     * ms gives 8000*50000/2000 = 200000. The first call after configureVideo only records a
     * baseline and prints zeros, as does a diff of 0.
     */
    @Override
    public void appendVideoStats(StringBuilder sb) {
        if (video != null) {
            long now = System.currentTimeMillis();
            int captureRate = 0;
            int sendRate = 0;
            int videoEncodeRate = 0;

            if (lastStatTime > 0) {
                int diff = (int) (now - lastStatTime);

                if (diff != 0) {
                    captureRate = 1000 * (video.getCapturedFrames() - lastCaptureCount) / diff;
                    sendRate = 1000 * (video.getSentFrames() - lastSendCount) / diff;
                    videoEncodeRate = (int) (8000 * (video.getEncodedBytes() - lastEncodeCount) / diff);
                }
            }

            // The baseline is replaced on each call, so the rates cover only the interval between
            // consecutive calls.
            lastStatTime = now;
            lastCaptureCount = video.getCapturedFrames();
            lastSendCount = video.getSentFrames();
            lastEncodeCount = video.getEncodedBytes();
            int writeBytes = video.getWriteRate();
            int readBytes = video.getReadRate();

            sb.append("\n\nVideo statistics:\n");
            sb.append(String.format("Camere width:%d, height:%d \n", video.getCaptureWidth(), video.getCaptureHeight()));
            sb.append(String.format("Remote width:%d, hieght:%d \n", video.getRemoteWidth(), video.getRemoteHeight()));
            sb.append(String.format("CodeRate:%d, CodecType:%d FrameRate:%d \n", video.getCodeRate(), video.getCodecType(), video.getFrameRate()));
            sb.append(String.format("CapFrameRate:%d, sendFrameRate:%d, videoEncodeRate:%d\n",
                    captureRate, sendRate, videoEncodeRate));
            sb.append(String.format("video Bandwidth:%d\n", video.getBandwidth()));
            sb.append(String.format("readBytes:%d, writeBytes:%d \n", video.getReadBytes(), video.getWriteBytes()));
            sb.append(String.format("LossRate:%d, LossRateCount:%d rtt:%d \n", video.getLossRate(), video.getLossRateCount(), video.getRtt()));
            sb.append(String.format("DataFlow: read %d bps, write %d bps", readBytes, writeBytes));
        }
    }

    /**
     * Read and write rates are multiplied by 8 before being printed as bps. In fast mode the two
     * fast-mode stats are printed as rtt and loss, otherwise the RS status. Nothing is appended
     * without a bound engine.
     */
    @Override
    public void appendAudioStats(StringBuilder sb) {
        if (mediaEngine != null && mediaEngine.isBound()) {
            int outBytes = mediaEngine.getWriteRate();
            sb.append("Audio statistics:\n");
            sb.append(String.format("DataFlow: read %d bps, write %d bps\n",
                    mediaEngine.getReadRate() * 8, outBytes * 8));
            sb.append(String.format("rttP2p: %d, rttMS: %d\n",
                    mediaEngine.getRttP2p(), mediaEngine.getRttMs()));
            sb.append("P2P: " + mediaEngine.getP2pStatus());
            if (mediaEngine.isFastMode()) {
                sb.append(", fs-stat:\n");
                int[] values = new int[2];
                mediaEngine.getFsStats(values);
                sb.append(String.format("rtt=%d, loss=%d",
                        values[0],
                        values[1]
                ));
            }
            else {
                sb.append(", RS: " + mediaEngine.getRsStatus());
            }
        }
    }

    @Override
    public int getPeerWidth() {
        return peerWidth;
    }

    @Override
    public int getPeerHeight() {
        return peerHeight;
    }

    @Override
    public int getVideoBytes() {
        // Live totals while the engine exists, otherwise the value saved by releaseVideo.
        return video != null ? video.getReadBytes() + video.getWriteBytes() : videoLastBytes;
    }

    @Override
    public int getAudioBytes() {
        // Live totals from a bound engine, otherwise the value saved by stopMediaEngine.
        return mediaEngine != null && mediaEngine.isBound() ?
                mediaEngine.getSentBytes() + mediaEngine.getReceivedBytes() : audioLastBytes;
    }

    @Override
    public int getAudioRtt(boolean voip, boolean local) {
        // A local request returns the server RTT and a remote one the peer RTT; 0 without a bound
        // engine.
        if (mediaEngine != null && mediaEngine.isBound()) {
            int outputRtt = mediaEngine.getRttMs();
            if (!local) outputRtt = mediaEngine.getPeerRtt();

            if (Logger.VERBOSE_ENABLED) {
                Logger.verbose(TAG, "getAudioRTT local(" + local + ") outputRtt("
                        + outputRtt + ")");
            }

            return outputRtt;
        }
        else {
            return 0;
        }
    }

    @Override
    public void requestVideoKeyFrame() {
        if (video != null) {
            video.requestKeyFrame();
        }
    }

    @Override
    public int getAudioStatus(boolean flagA, boolean flagB) {
        int flag = 0;

        // Returns 0 when the engine is absent or unbound.
        if (mediaEngine != null && mediaEngine.isBound()) {
            flag = mediaEngine.getStatus(flagA, flagB);
        }

        return flag;
    }

    @Override
    public void setVideoRenderView(GLSurfaceView view, int flag) {
        if(video != null) {
            video.setRenderView(view, flag);
        }
    }

	/**
	 * Cached PCM is keyed by type only, so a different fileName for an already cached type plays
	 * the cached data until clearRingToneCache. Failed loads are not cached and are retried on the
	 * next call. Only a bound engine plays anything.
	 */
	public void playRingTone(String fileName, RingToneType type, YYMedia.PlayerCallback callback, boolean isLoop) {
        if (mediaEngine != null && mediaEngine.isBound()) {
            byte[] audioData = ringToneCache.get(type);
            if (audioData == null) {
                audioData = loadRingTone(fileName, type);
            }
            if (audioData != null) {
                mediaEngine.playPcm(audioData, callback, isLoop);
            }
        } else {
            Logger.verbose(TAG, "mMedia is not connect, return");
        }
	}

    public void clearRingToneCache() {
        ringToneCache.clear();
    }
	
    /**
     * Reads an app-private file through readBuffer and drops the first 44 bytes even when they
     * span reads. If the first read returns 30 bytes, all are skipped and count becomes 30; a
     * second read of 100 then skips 14 and keeps 86. On IOException it returns null and leaves the
     * cache unchanged.
     */
    private byte[] loadRingTone(String fileName, RingToneType type) {
        InputStream in = null;
        byte[] audioData = null;
        try {
            in = context.openFileInput(fileName);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int len;
            int count = 0;
            // skip the 44-byte wav header
            while((len = in.read(readBuffer, 0, readBuffer.length)) != -1) {
                int offset = 0;
                int wavLen = 44;
                // count stops at 44, so every later chunk is copied whole from offset 0.
                if (count < wavLen) {
                    offset = wavLen - count;
                    offset = offset > len ? len : offset;
                    count += offset;
                }
                baos.write(readBuffer, offset, len - offset);
            }
            baos.flush();
            audioData = baos.toByteArray();
            ringToneCache.put(type, audioData);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in !=null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return audioData;
    }
	
	public int getLastAudioTime() {
		return (int) lastAudioTime;
	}

    /**
     * Pre-filling -1 means that without a bound engine, or for any slot the engine leaves
     * untouched, the getters return -1.
     */
    public void resetNetStats() {
        localNetStats[0] = -1;
        localNetStats[1] = -1;

        remoteNetStats[0] = -1;
        remoteNetStats[1] = -1;

        if (mediaEngine != null && mediaEngine.isBound()) {
            mediaEngine.getLocalNetStats(localNetStats);
            mediaEngine.getRemoteNetStats(remoteNetStats);
        }
    }

    /**
     * true selects slot 1, false slot 0; the same mapping applies to getRemoteNetStat.
     */
    public int getLocalNetStat(boolean stat) {
        return stat ? localNetStats[1] : localNetStats[0];
    }

    public int getRemoteNetStat(boolean stat) {
        return stat ? remoteNetStats[1] : remoteNetStats[0];
    }

    public int getEngineStat(int key) {
        int stat = 0;

        // Returns 0 without a bound engine.
        if (mediaEngine != null && mediaEngine.isBound()) {
            stat = mediaEngine.getStat(key);
        }
        else {
            Logger.verbose(TAG, "mMedia is not connect, return");
        }

        return stat;
    }
    /**
     * This and the karaoke and volume methods below share one guard: they act only on a bound
     * engine and otherwise log, returning 0 where a value is expected.
     */
    public void setAudioFile(String audioFile) {
        if (mediaEngine != null && mediaEngine.isBound()) {
            mediaEngine.setAudioFile(audioFile);
        }
        else {
        	Logger.verbose(TAG, "mMedia is not connect, return");
        }
    }

    public void startKaraokeRecord() {
        if (mediaEngine != null && mediaEngine.isBound()) {
            mediaEngine.startKaraokeRecord();
        }
        else {
        	Logger.verbose(TAG, "mMedia is not connect, return");
        }
    }

    public void stopKaraokeRecord() {
        if (mediaEngine != null && mediaEngine.isBound()) {
            mediaEngine.stopKaraokeRecord();
        }
        else {
        	Logger.verbose(TAG, "mMedia is not connect, return");
        }
    }

    public void resumeKaraokeRecord() {
        if (mediaEngine != null && mediaEngine.isBound()) {
            mediaEngine.resumeKaraokeRecord();
        }
        else {
        	Logger.verbose(TAG, "mMedia is not connect, return");
        }
    }

    public void setKaraokeStatusListener(YYMedia.KaraokePlayerStatusListener listener) {
        if (mediaEngine != null && mediaEngine.isBound()) {
            Logger.info(DEV_TAG, "setKaraokePlayerStatusListener : listener = " + listener);
            mediaEngine.setKaraokePlayerStatusListener(listener);
        }
        else {
        	Logger.verbose(TAG, "mMedia is not connect, return");
        }
    }

    public long getKaraokePosition() {
        long pos = 0;
        if (mediaEngine != null && mediaEngine.isBound()) {
            pos = mediaEngine.getKaraokePosition();
        }
        else {
        	Logger.verbose(TAG, "mMedia is not connect, return");
        }

        return pos;
    }

    public long getKaraokeDuration() {
        long dur = 0;
        if (mediaEngine != null && mediaEngine.isBound()) {
            dur = mediaEngine.getKaraokeDuration();
        }
        else {
        	Logger.verbose(TAG, "mMedia is not connect, return");
        }

        return dur;
    }

    public int getKaraokeVolume() {
        int vol = 0;
        if (mediaEngine != null && mediaEngine.isBound()) {
            vol = mediaEngine.getKaraokeVolume();
            Logger.info(DEV_TAG, "getKaraokeVolume : volume = " + vol);
        }
        else {
        	Logger.verbose(TAG, "mMedia is not connect, return");
        }

        return vol;
    }

    public void setKaraokeVolume(int vol) {
        if (mediaEngine != null && mediaEngine.isBound()) {
            Logger.info(DEV_TAG, "setKaraoKeVolume : volume = " + vol
                    + ", mMedia.getVolumnMin = " + mediaEngine.getVolumeMin()
                    + ", mMedia.getVolumnMax = " + mediaEngine.getVolumeMax());

            mediaEngine.setKaraokeVolume(vol);
        }
        else {
        	Logger.verbose(TAG, "mMedia is not connect, return");
        }
    }

    public int getMicVolume() {
        int vol = 0;
        if (mediaEngine != null && mediaEngine.isBound()) {
            vol = mediaEngine.getMicVolume();
            Logger.info(DEV_TAG, "getMicVolume : volume = " + vol);

        }
        else {
        	Logger.verbose(TAG, "mMedia is not connect, return");
        }

        return vol;
    }

    /**
     * Keeps muted consistent with the volume: the minimum mutes the mic if it was not muted, and
     * any other value unmutes it. For example, after muteAudio, setMicVolume(minimum + 1) unmutes
     * and clears muted. micVolume records the value for unmuteAudio.
     */
    public void setMicVolume(int vol) {
        if (mediaEngine != null && mediaEngine.isBound()) {

            Logger.info(DEV_TAG, "setMicVolume : volume = " + vol
                    + ", mMedia.getMicMin = " + mediaEngine.getMicMin()
                    + ", mMedia.getMicMax = " + mediaEngine.getMicMax());

            mediaEngine.setMicVolume(vol);
            micVolume = vol;
            if (vol == mediaEngine.getMicMin()) {
                if (!muted) {
                    mediaEngine.muteMic(true);
                    muted = true;
                }
            } else {
                if (muted) {
                    mediaEngine.muteMic(false);
                    muted = false;
                }
            }
        }
        else {
        	Logger.verbose(TAG, "mMedia is not connect, return");
        }
    }
    /**
     * Acts only on a bound engine and only when the mode changes. Entering karaoke selects AAC,
     * and audio mode 3 unless the local network string is ",2"; leaving restores mode 1 without
     * AAC. It then syncs engine processing and re-runs muteAudio or unmuteAudio so the mic follows
     * the new mode's mute handling.
     */
    public void setKaraokeMode(boolean isKaraoke) {
        Logger.info(TAG, "startKaraokeModel : karaoke = " + isKaraoke
                + ", mIsInKaralkeModel = " + karaokeMode);

        if (mediaEngine != null && mediaEngine.isBound()) {
            if (karaokeMode != isKaraoke) {
                if (isKaraoke) {
                    // not on 2G
                    if (!",2".equals(Checks.getNetworkTypeString(context))) {
                        mediaEngine.setAudioMode(3);
                    }
                    mediaEngine.setUseAac(true);
                    Logger.info(TAG, "startKaraokeModel : karaoke = " + isKaraoke
                            + ", mIsInKaralkeModel = " + karaokeMode
                            + ", enable to aac");
                } else {
                    mediaEngine.setAudioMode(1);
                    mediaEngine.setUseAac(false);
                    Logger.info(TAG, "startKaraokeModel : karaoke = " + isKaraoke
                            + ", mIsInKaralkeModel = " + karaokeMode
                            + ", enable to silk");
                }

                karaokeMode = isKaraoke;
                this.enableKaraokeProcessing(karaokeMode);
                if (muted) {
                    this.muteAudio();
                } else {
                    this.unmuteAudio();
                }
            }
        }
        else {
        	Logger.verbose(TAG, "mMedia is not connect, return");
        }
    }

    /**
     * Near-end audio processing is set to the inverse of the switch, so enabling karaoke turns it
     * off. Applied only on change and only for a bound engine; an unbound engine is logged at
     * error level.
     */
    public void enableKaraokeProcessing(boolean enable) {
        Logger.info(TAG, "enableKaraokeModel() : enable = " + enable);
        if (mediaEngine != null && mediaEngine.isBound()) {
            if (karaokeEnabled != enable) {
                Logger.info(TAG, "enableKaraokeModel() : enable = " + enable
                        + ", mMedia.enableNearendAudioProcessing(!enable)");

                mediaEngine.enableNearendAudioProcessing(!enable);
                karaokeEnabled = enable;
                mediaEngine.enableKaraoke(karaokeEnabled);

                Logger.info(TAG, "enableKaraokeModel : enable = " + enable
                        + ", mIsInKaralkeModel = " + karaokeMode
                        + ", mIsEnableKaraoke = " + karaokeEnabled);
            }
        }
        else {
            Logger.error(TAG, "mMedia is not connect, return");
        }
    }

    public boolean isKaraokeMode() {
        return karaokeMode;
    }

    public boolean isKaraokeEnabled() {
        return karaokeEnabled;
    }

    public void showNotification(int notifyId, Notification notification) {
        // Forwarded only to a bound engine.
        if (mediaEngine != null && mediaEngine.isBound()) {
            mediaEngine.showNotification(notifyId, notification);
        }
    }

    public void finishRecord() {
        if (mediaEngine != null && mediaEngine.isBound()) {
            mediaEngine.finishRecord();
        }
    }

    public void setMicSeatStatus(boolean isOnMic) {
        Logger.verbose(TAG, "setMyMicSeatStatus enable=" + isOnMic);
        // Forwarded only to a bound engine; otherwise the seat status is dropped.
        if (mediaEngine != null && mediaEngine.isBound()) {
            mediaEngine.setMicSeatStatus(isOnMic);
        }
    }

    /**
     * Plain holder for the last server info. Fields stay 0 and null until saveCallInfo fills them,
     * and the cookie and vectors are references shared with msinfo, not copies.
     */
    class CallInfo {
        int ssrcId;
        int srcId;
        int sessionId;
        byte[] cookie;
        int serverFlags;
        Vector<IpInfo> audioIps;
        Vector<IpInfo> videoIps;
    }
}
