package sg.bigo.sdk.call.session;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.SurfaceView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.sdk.call.CallConfig;
import sg.bigo.sdk.call.ICallProcessor;
import sg.bigo.sdk.call.ICallService;
import sg.bigo.sdk.call.data.CallAcceptInfo;
import sg.bigo.sdk.call.data.CallAlertingInfo;
import sg.bigo.sdk.call.data.CallEndInfo;
import sg.bigo.sdk.call.data.CallExChangeInfo;
import sg.bigo.sdk.call.data.CallRejectInfo;
import sg.bigo.sdk.call.data.CallStartAVInfo;
import sg.bigo.sdk.call.data.CallStartUIInfo;
import sg.bigo.sdk.call.data.CallState;
import sg.bigo.sdk.call.data.MssdkCallConfigsInfo;
import sg.bigo.sdk.call.media.MediaManager;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.svcapi.AppConfig;

/**
 * One side of peer-to-peer calls: places and accepts calls through the call service, keeps the
 * current call's state (mute, camera, speaker, pause, end reason, duration, traffic) and reports
 * to its CallListener. Without a call service no call can be placed (makeCall answers 0).
 */
public class CallSession {
    public final Map<Integer, String> soundFiles = new HashMap<>();
    public final QualityMonitor qualityMonitor = new QualityMonitor();
    public final CallStatInfo statInfo = new CallStatInfo();
    public final CallController callController = new CallController();
    public Call currentCall;
    public int videoOrientation;

    private final Context context;
    private final CallConfig config;
    private ICallService service;
    /** The service's media manager: its call messages come here, and the live call pings it. */
    private MediaManager media;
    /** Whether the service takes incoming calls (CallUtils.isIdle answers busy while it is off). */
    private final boolean enabled;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CallListener listener;
    private String incomingCallAction;
    private int ipCallWaitTime;
    private int directCallWaitTime;
    private int extraWaitTime;
    private AppConfig appConfig;
    private final Map<Integer, Integer> callConfig = new HashMap<>();
    private final Map<Integer, Integer> callConfigBackup = new HashMap<>();
    private boolean recordEnabled;
    private String recordPath;

    public CallSession(Context context, ICallService service, CallConfig config, boolean enabled) {
        this.context = context.getApplicationContext();
        this.service = service;
        this.config = config;
        this.enabled = enabled;
        bindMedia();
    }

    /** The service ends a call its UI has not pinged for 15 s (uiAliveTimeout): ping at a third of that. */
    static final int UI_PING_INTERVAL_MS = 5000;

    private final Runnable ping = new Runnable() {
        @Override
        public void run() {
            Call c = currentCall;
            try {
                if (media != null && c != null && c.state != CallState.TERMINATED && media.onUIPing(c.callId)) {
                    handler.postDelayed(this, UI_PING_INTERVAL_MS);
                }
            } catch (RemoteException e) {
                // the service is gone: no more pings
            }
        }
    };

    /** Tells the service the call's UI is up and keeps it alive while the call lasts. */
    private void keepAlive(int callId) {
        handler.removeCallbacks(ping);
        try {
            if (media != null && media.onUIStarted(callId)) {
                handler.postDelayed(ping, UI_PING_INTERVAL_MS);
            }
        } catch (RemoteException e) {
            // no keep-alive without the service
        }
    }

    /**
     * A call binds the media engine as it begins; the listener hears the bind (onCallMediaSdkBound) on a
     * later turn of the main thread, while the call is still up. The engine is a device that is not here:
     * its stand-in binds at once.
     */
    private void mediaBound(final int callId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Call c = call(callId);
                if (c != null && c.state != CallState.TERMINATED && listener != null) {
                    listener.onCallMediaSdkBound();
                }
            }
        });
    }

    /**
     * The engine joins the call's media server once the service names it (onStartAV) and the call is
     * accepted; its stand-in joins at once, and the listener hears the call established, in its video mode,
     * on a later turn of the main thread.
     */
    private void connectMedia(final Call c) {
        if (c == null || !c.mediaStarted || c.state != CallState.ESTABLISHED) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (c.state == CallState.ESTABLISHED && listener != null) {
                    listener.onCallEstablished(c.videoMode);
                }
            }
        });
    }

    private void bindMedia() {
        try {
            ICallProcessor processor = service != null ? ICallProcessor.Stub.asInterface(service.asBinder()) : null;
            media = processor != null ? processor.getCallManager() : null;
            if (media != null) {
                processor.setEnabled(enabled);
                media.setCallListener(mediaListener);
                if (incomingCallAction != null) {
                    media.setBgIncomingCallBoardCast(incomingCallAction);
                }
            }
        } catch (RemoteException e) {
            media = null;
        }
    }

    private void ack(int messageId) {
        try {
            media.ackCallMsg(messageId);
        } catch (RemoteException e) {
            // the service is gone
        }
    }

    /** Tells the call's peer a key and value (the service sends them as ExChangeInfo, 8136). */
    private void exChangeInfo(Call c, String key, String value) {
        try {
            if (media != null) {
                media.exChangeInfo(c.peerUid, key, value, c.callId);
            }
        } catch (RemoteException e) {
            // the service is gone
        }
    }

    private void ended(int callId, int reason) {
        Call c = call(callId);
        if (c != null && c.state != CallState.TERMINATED) {
            c.state = CallState.TERMINATED;
            c.endReason = reason;
            c.audio.stopPlaying();
            handler.removeCallbacks(ping);
            if (listener != null) {
                listener.onCallEnded(callId);
            }
        }
    }

    /** The service's call messages: each queued one is acked (its id) so the next one comes. */
    private final sg.bigo.sdk.call.media.CallListener mediaListener = new sg.bigo.sdk.call.media.CallListener.Stub() {
        public void onCallIncoming(CallStartUIInfo info) {
            currentCall = new Call(info.ssrcId, info.callType == 2);
            currentCall.state = CallState.RINGING;
            currentCall.peerUid = info.fromUid;
            keepAlive(info.ssrcId);
            mediaBound(info.ssrcId);
            if (listener != null) {
                listener.onIncomingCall(info.ssrcId);
            }
        }

        public void onMissCall(CallStartUIInfo info) { }

        public void onCallAlerting(CallAlertingInfo info) {
            ack(2);
            if (call(info.ssrcId) != null && listener != null) {
                listener.onCallAlerting();
            }
        }

        public void onCallAccept(CallAcceptInfo info) {
            ack(3);
            Call c = call(info.ssrcId);
            if (c != null) {
                c.state = CallState.ESTABLISHED;
                c.establishedAt = SystemClock.elapsedRealtime();
                if (listener != null) {
                    listener.onCallAccept();
                }
                connectMedia(c);
            }
        }

        public void onCallReject(CallRejectInfo info) {
            ack(4);
            ended(info.ssrcId, info.reason);
        }

        public void onStartAV(CallStartAVInfo info, PYYMediaServerInfo server) {
            ack(5);
            Call c = call(info.ssrcId);
            if (c != null) {
                c.mediaStarted = true;
                connectMedia(c);
            }
        }

        public void onCallEnd(CallEndInfo info) {
            ack(6);
            ended(info.ssrcId, info.reasonCode);
        }

        public void onCallIdle(int ssrcId, boolean recordReport) { ack(7); }

        /** What the peer did on its side, under the first commit's keys: its video started or stopped, its hold. */
        public void onExChangeInfo(CallExChangeInfo info) {
            ack(8);
            Call c = call(info.ssrcId);
            String key = info.extras.get(0), value = info.extras.get(1);
            if (c == null || listener == null) {
                return;
            }
            if ("startVideoCall".equals(key) || "stopVideoCall".equals(key)) {
                listener.onCallCameraOption("startVideoCall".equals(key));
            } else if ("pauseCall".equals(key)) {
                exChangeInfo(c, "pauseCallAck", value);
                if ("1".equals(value)) {
                    listener.onCallRemotePause();
                } else {
                    listener.onCallRemoteResume();
                }
            }
        }

        public void onMsListRes(int sid, PYYMediaServerInfo server) { ack(9); }

        public void onAlertingCmd(int ssrcId, int cmd, long time) { ack(10); }

        public void onMssdkCallConfigs(MssdkCallConfigsInfo info) { ack(13); }

        public void onCallPingRes(int ssrcId) { }
    };

    /** Per-call quality as the media engine reports it; -1 until a report arrives. */
    public static final class QualityMonitor {
        int level = -1;
        boolean bad;

        public int getLevel() {
            return level;
        }

        public boolean isBad() {
            return bad;
        }
    }

    public final class CallController {
        public final MediaClient mediaClient = new MediaClient();
    }

    /** The media of the current call; stop ends recording and playback. */
    public final class MediaClient {
        public void stop() {
            if (currentCall != null) {
                currentCall.recorderStopped = true;
                currentCall.audio.stopPlaying();
            }
        }
    }

    /** Details the peer sent about itself; remoteStatus 2 means its side cannot record. */
    public static final class CallInfo {
        public int remoteStatus;
    }

    public static final class AudioController {
        private MediaPlayer player;
        int localMos = -1;
        int remoteMos = -1;

        /** Plays one of the app's sound files; the listener hears when it is done. */
        public void playFile(String file, PlayTipListener listener, boolean loop) {
            stopPlaying();
            File path = new File(file);
            if (!path.isAbsolute()) {
                path = new File(listener.session.context.getFilesDir(), file);
            }
            if (!path.exists()) {
                return;
            }
            try {
                MediaPlayer mp = new MediaPlayer();
                player = mp;
                mp.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                mp.setDataSource(path.getAbsolutePath());
                mp.setLooping(loop);
                mp.setOnCompletionListener(listener);
                mp.prepare();
                mp.start();
            } catch (Exception e) {
                stopPlaying();
            }
        }

        void stopPlaying() {
            if (player != null) {
                player.release();
                player = null;
            }
        }

        /** The last mean-opinion-score reading (0..999) for this side or the peer; -1 for none. */
        public int getMos(boolean isLocal) {
            return isLocal ? localMos : remoteMos;
        }
    }

    public static final class VideoController {
        SurfaceView preview;
        GLSurfaceView largeView;
        GLSurfaceView smallView;
        int orientation;

        public void setSurfaceViews(SurfaceView preview, GLSurfaceView large, GLSurfaceView small) {
            this.preview = preview;
            this.largeView = large;
            this.smallView = small;
        }

        public void setOrientation(GLSurfaceView view, int orientation) {
            this.orientation = orientation;
        }
    }

    /** Releases the player when a tip has played and forgets the tip's file. */
    public static class PlayTipListener implements MediaPlayer.OnCompletionListener {
        final CallSession session;
        final String file;

        public PlayTipListener(CallSession session, String file) {
            this.session = session;
            this.file = file;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }
    }

    /** One call: its id, state and the media settings chosen during it. */
    public final class Call {
        final int callId;
        final boolean audioOnly;
        final AudioController audio = new AudioController();
        final VideoController video = new VideoController();
        final CallInfo info = new CallInfo();
        final long startTraffic = traffic();
        CallState state = CallState.INITIATING;
        boolean videoMode;
        boolean micMuted;
        boolean cameraOff;
        boolean frontCamera = true;
        boolean cameraSwitched;
        boolean videoPaused;
        boolean recorderStopped;
        long establishedAt;
        int endReason;
        int peerUid;
        /** Whether the service named the call's media server. */
        boolean mediaStarted;

        Call(int callId, boolean video) {
            this.callId = callId;
            this.videoMode = video;
            this.audioOnly = !video;
        }

        public int getCallId() {
            return callId;
        }

        public CallState getState() {
            return state;
        }

        public boolean isAudioOnly() {
            return audioOnly;
        }

        public AudioController getAudioController() {
            return audio;
        }

        public VideoController getVideoController() {
            return audioOnly ? null : video;
        }

        public CallInfo getCallInfo() {
            return info;
        }
    }

    private static long traffic() {
        int uid = Process.myUid();
        long rx = TrafficStats.getUidRxBytes(uid);
        long tx = TrafficStats.getUidTxBytes(uid);
        return Math.max(rx, 0) + Math.max(tx, 0);
    }

    private Call call(int callId) {
        Call c = currentCall;
        return c != null && c.callId == callId ? c : null;
    }

    private AudioManager audioManager() {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setCallListener(CallListener listener) {
        this.listener = listener;
    }

    public void setCallService(ICallService service) {
        this.service = service;
        bindMedia();
    }

    /** After the call service was bound again, a call that lost it goes on as established. */
    public void reconnect() {
        Call c = currentCall;
        if (service != null && c != null && c.state == CallState.RECONNECTING) {
            c.state = CallState.ESTABLISHED;
        }
    }

    public void setIncomingCallAction(String action) {
        this.incomingCallAction = action;
        try {
            // with no live call listener the service announces an incoming call with this action
            if (media != null) {
                media.setBgIncomingCallBoardCast(action);
            }
        } catch (RemoteException e) {
            // handed on when the service is bound again
        }
    }

    public void setWaitTimes(int ipCall, int directCall, int extra) {
        this.ipCallWaitTime = ipCall;
        this.directCallWaitTime = directCall;
        this.extraWaitTime = extra;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public void setCallConfig(Map<Integer, Integer> config, Map<Integer, Integer> backup) {
        synchronized (callConfig) {
            callConfig.clear();
            callConfig.putAll(config);
            callConfigBackup.clear();
            callConfigBackup.putAll(backup);
        }
    }

    public void setRecordEnabled(boolean enabled, String path) {
        this.recordEnabled = enabled;
        this.recordPath = path;
    }

    /** Places a call (accept false) or answers the service's pending one; 0 on failure. */
    public int makeCall(int callType, boolean accept, int myStatus, String myPhone, int peerUid, String peerName,
            Map<String, String> extras) {
        if (service == null) {
            return 0;
        }
        int callId;
        try {
            callId = service.makeCall(callType, accept, myStatus, myPhone, peerUid, peerName);
        } catch (RemoteException e) {
            return 0;
        }
        if (callId != 0) {
            currentCall = new Call(callId, callType == 2);
            currentCall.state = accept ? CallState.CONNECTING : CallState.ALERTING;
            currentCall.peerUid = peerUid;
            keepAlive(callId);
            mediaBound(callId);
        }
        return callId;
    }

    public void acceptCall(int callId, boolean video) {
        Call c = call(callId);
        if (c == null || service == null) {
            return;
        }
        try {
            service.acceptCall(callId, video);
        } catch (RemoteException e) {
            return;
        }
        c.videoMode = video;
        c.state = CallState.ESTABLISHED;
        c.establishedAt = SystemClock.elapsedRealtime();
        connectMedia(c);
    }

    /** The uid at the other end of the call; 0 for none. */
    public int getPeerUid(int callId) {
        Call c = call(callId);
        return c != null ? c.peerUid : 0;
    }

    /** Ends the call and reports it to the listener. */
    public void hangup(int callId, Map<String, String> extras) {
        Call c = call(callId);
        if (c == null || c.state == CallState.TERMINATED) {
            return;
        }
        if (service != null) {
            try {
                service.hangup(callId);
            } catch (RemoteException e) {
                // The call ends on this side even when the service is gone.
            }
        }
        c.state = CallState.TERMINATED;
        c.audio.stopPlaying();
        handler.removeCallbacks(ping);
        if (listener != null) {
            listener.onCallEnded(callId);
        }
    }

    public boolean isInCall() {
        Call c = currentCall;
        return c != null && c.state != CallState.TERMINATED;
    }

    public int getCurrentCallId() {
        Call c = currentCall;
        return c != null ? c.callId : 0;
    }

    public boolean isCallRinging(int callId) {
        Call c = call(callId);
        return c != null && (c.state == CallState.RINGING || c.state == CallState.ALERTING);
    }

    public boolean isCallHeld(int callId) {
        Call c = call(callId);
        return c != null && c.videoPaused;
    }

    public int getCallDuration(int callId) {
        Call c = call(callId);
        if (c == null || c.establishedAt == 0) {
            return 0;
        }
        return (int) ((SystemClock.elapsedRealtime() - c.establishedAt) / 1000);
    }

    public int getCallEndReason(int callId) {
        Call c = call(callId);
        return c != null ? c.endReason : 0;
    }

    public long getTrafficBytes(int callId) {
        Call c = call(callId);
        return c != null ? traffic() - c.startTraffic : 0;
    }

    public boolean isVideoMode(int callId) {
        Call c = call(callId);
        return c != null && c.videoMode;
    }

    public boolean isVideoCall(int callId) {
        return isVideoMode(callId);
    }

    public boolean isVideoEnabled(int callId) {
        Call c = call(callId);
        return c != null && c.videoMode && !c.cameraOff && !c.videoPaused;
    }

    public boolean isMicMuted(int callId) {
        Call c = call(callId);
        return c != null && c.micMuted;
    }

    public boolean isMicEnabled(int callId) {
        Call c = call(callId);
        return c != null && !c.micMuted && !c.recorderStopped;
    }

    public void setMicMuted(int callId, boolean mute) {
        Call c = call(callId);
        if (c != null) {
            c.micMuted = mute;
            audioManager().setMicrophoneMute(mute);
        }
    }

    public boolean isRecorderStopped(int callId) {
        Call c = call(callId);
        return c == null || c.recorderStopped;
    }

    public void setSpeakerOn(int callId, boolean on) {
        if (call(callId) != null) {
            audioManager().setSpeakerphoneOn(on);
        }
    }

    /** The loudspeaker is offered only while no wired headset is plugged in. */
    public boolean isSpeakerAvailable(int callId) {
        return call(callId) != null && !audioManager().isWiredHeadsetOn();
    }

    public boolean isCameraOff(int callId) {
        Call c = call(callId);
        return c == null || c.cameraOff;
    }

    /** The peer is told when the camera goes off or on (its video stops or starts). */
    public void setCameraOff(int callId, boolean off) {
        Call c = call(callId);
        if (c != null) {
            if (c.cameraOff != off) {
                exChangeInfo(c, off ? "stopVideoCall" : "startVideoCall", "");
            }
            c.cameraOff = off;
        }
    }

    public boolean isFrontCamera(int callId) {
        Call c = call(callId);
        return c != null && c.frontCamera;
    }

    public boolean isCameraSwitched(int callId) {
        Call c = call(callId);
        return c != null && c.cameraSwitched;
    }

    public void switchCamera(int callId) {
        Call c = call(callId);
        if (c != null) {
            c.frontCamera = !c.frontCamera;
            c.cameraSwitched = true;
        }
    }

    public void pauseVideo(int callId) {
        Call c = call(callId);
        if (c != null) {
            c.videoPaused = true;
        }
    }

    public void resumeVideo(int callId) {
        Call c = call(callId);
        if (c != null) {
            c.videoPaused = false;
        }
    }

    /** Posts the call's notification while that call is still the current one. */
    public void showNotification(int callId, int notifyId, Notification notification) {
        if (call(callId) != null) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(notifyId, notification);
        }
    }
}
