/*
 * Runs one call at a time between the app, a remote call service reached through remoteService,
 * and the media layer in mediaSession. Outgoing calls start in makeOutgoingCall and incoming ones
 * in getIncomingCall. Both replace currentCall and reset the media session, then wait for service
 * messages (alerting, accept, start-AV, exchange, end and others). registerCallListener moves
 * those messages onto the main looper, where the handlers advance currentCall.state and tell
 * session listeners through notifyEvent. Media status callbacks, a once-a-second ping loop,
 * network changes and system phone calls feed into the same state. The paths that end a call set
 * stopReason and call stopCall, which reports statistics, tells the service and schedules a media
 * reset 30 seconds later unless a new call cancels it.
 */
package sg.bigo.sdk.call.media;

import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lorlator.mobile.mediasdk.MediaServerInfo;
import com.lorlator.mobile.mediasdk.MediaApi;
import com.lorlator.mobile.videosdk.YYVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.chunk.Logger;
import sg.bigo.sdk.call.CallConfig;
import sg.bigo.xhalolib.iheima.PhoneStateManager;
import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.data.CallAcceptInfo;
import sg.bigo.sdk.call.data.CallAlertingInfo;
import sg.bigo.sdk.call.data.CallDirection;
import sg.bigo.sdk.call.data.CallEndInfo;
import sg.bigo.sdk.call.data.CallExChangeInfo;
import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallRejectInfo;
import sg.bigo.sdk.call.data.CallStartAVInfo;
import sg.bigo.sdk.call.data.CallStartUIInfo;
import sg.bigo.sdk.call.data.CallState;
import sg.bigo.sdk.call.data.CallType;
import sg.bigo.sdk.call.data.LinkInfo;
import sg.bigo.sdk.call.data.MssdkCallConfigsInfo;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.sdk.call.stat.CallStatCollector;
import sg.bigo.sdk.call.stat.IPCallDotStat;
import sg.bigo.sdk.call.stat.IPCallStat;
import sg.bigo.svcapi.NetworkStateListener;
import sg.bigo.svcapi.ProtoVersion;
import sg.bigo.svcapi.util.FileUtils;
import sg.bigo.svcapi.util.MainHandler;

/**
 * Takes three callback roles: session requests from CallSessionImpl (answer, hang up, video,
 * exchange), media status from CallSdk, and network availability. Service callbacks, timers and
 * hold retries all run on the main looper, so they read and write the fields below in turn rather
 * than at once.
 */
public final class CallController implements CallSessionImpl.Callback, CallSdk.StatusListener, NetworkStateListener {

    /**
     * Application context taken in the constructor and used for network-type lookups, resources
     * and the Wi-Fi service. Keeping it instead of the caller's context means the controller does
     * not hold on to an Activity.
     */
    final Context context;
    public String tag = "sdk-call";
    private final CallConfig callConfig;
    public final CallStatCollector statCollector;
    /**
     * Handler on the main looper. Every service callback is reposted here by registerCallListener,
     * and the ping loop, the network-loss timer and the hold retries are posted here too, so those
     * handlers never run at the same time.
     */
    final Handler mainHandler;
    /**
     * Hold bookkeeping shared by the system-call listener, the pauseCall exchanges and stopCall,
     * which resets it at the end of each call.
     */
    final HoldState holdState;
    /**
     * Held only from onVideoResult until the next unlockWifiAndCpu; null whenever no lock is held.
     */
    private WifiManager.WifiLock wifiLock;
    /**
     * Fires 30 s after the network is reported lost while the call is not yet ESTABLISHED or
     * RECONNECTING (see onNetworkStateChanged). It ends a still-active call with stop reason 512
     * and stat code 5632, then sends opcode 6, which reaches listeners as onCallTerminated.
     */
    private Runnable networkLostTimeout = new Runnable() {
        @Override
        public final void run() {
            // The state check makes a late or repeated post harmless: once the call is TERMINATED
            // nothing more happens.
            if (currentCall != null && currentCall.state != CallState.TERMINATED) {
                currentCall.stopReason = 512;
                // State goes to TERMINATED before stopCall. Callbacks that arrive while the call
                // is being stopped then take their early returns, and the delayed releaseMediaTask
                // finds the state it requires.
                currentCall.state = CallState.TERMINATED;
                statCollector.callStat.stopReason = 512;
                stopCall(currentCall.ssrcId, 5632, true);
                notifyEvent(6);
            }
        }
    };

    /**
     * Binder to the call service; may be null. Most calls to it go through the wrapper methods
     * near the end of the class, which return false or an empty result when it is null or a
     * RemoteException is thrown.
     */
    public ICallService remoteService;

    /**
     * Media session wrapper created once in the constructor and kept for every call; each new call
     * resets and re-initialises it.
     */
    public final CallSdk mediaSession;

    /**
     * Never null after construction. The constructor installs a TERMINATED session with id -1, and
     * makeOutgoingCall and getIncomingCall replace it. Handlers compare incoming ids with
     * currentCall.ssrcId so that messages for older calls are dropped.
     */
    public CallSessionImpl currentCall;

    /**
     * Ping loop limits. CALL_PING_LIMIT and CALL_PING_OUT_SEC are compared with the number of
     * ticks since the last reply, not with seconds; CALL_PING_INTERVAL_SEC is the delay between
     * ticks.
     */
    private static final int CALL_PING_LIMIT = 8;
    private static final int CALL_PING_INTERVAL_SEC = 1;
    private static final int CALL_PING_OUT_SEC = 2;
    /**
     * Ticks since the last service message for the current call. resetCallPingCount sets it back
     * to 0 from every handler whose id matches.
     */
    AtomicInteger pingCount = new AtomicInteger();
    /**
     * Once-a-second liveness check, started by onVideoResult and removed by stopCall. Worked case:
     * if the service stops answering, ticks 1 and 2 only ping, ticks 3 to 8 also re-register the
     * listener, and tick 9 (about 9 s) ends the call with stop reason 1280 and stat code 9984.
     */
    Runnable callAliveChecker = new Runnable() {
        @Override
        public final void run() {
            Logger.v(tag, "ping CallAlive");
            // A non-positive id ends the loop quietly, because the runnable is not posted again.
            if (currentCall.ssrcId <= 0) {
                return;
            }
            int count = pingCount.incrementAndGet();
            if (count > CALL_PING_LIMIT) {
                Logger.v(tag, "mCallPingCount exceed CALL_PING_LIMIT: "
                        + currentCall.ssrcId);
                currentCall.stopReason = 1280;
                currentCall.state = CallState.TERMINATED;
                statCollector.callStat.stopReason = 1280;
                stopCall(currentCall.ssrcId, 9984, true);
                notifyEvent(6);
                return;
            }

            // After two unanswered ticks the listener is registered with the service again, on
            // every further tick, until a reply resets the count.
            if (count > CALL_PING_OUT_SEC) {
                setEventListener();
            }

            // A ping that cannot be delivered (no service, a RemoteException or a false reply)
            // ends the call at once with the same codes as the limit case.
            if (!requestPing(currentCall.ssrcId)) {
                currentCall.stopReason = 1280;
                currentCall.state = CallState.TERMINATED;
                statCollector.callStat.stopReason = 1280;

                stopCall(currentCall.ssrcId, 9984, true);
                notifyEvent(6);
                return;
            }

            // The repost comes last, so any early return above stops the loop.
            mainHandler.postDelayed(this, CALL_PING_INTERVAL_SEC * 1000);
        }
    };

    /**
     * Receives incoming-call and missed-call notices. When it is null both notices are dropped.
     */
    public CallUIListener uiListener;
    // system phone call state changes
    private PhoneStateManager.PhoneStateListener systemCallListener = new PhoneStateManager.PhoneStateListener() {
        @Override
        public final void onCallStateChanged(int eventCode) {
            // Ringing or off-hook puts an established non-VoIP call on hold. A VoIP call, or one
            // not yet established, is ended through resetOrDropForPhoneCall (stop reason 768, stat
            // code 6144), which does nothing when no call is active.
            if (eventCode == TelephonyManager.CALL_STATE_RINGING
                    || eventCode == TelephonyManager.CALL_STATE_OFFHOOK) {
                if (!currentCall.isVoip
                        && currentCall.state == CallState.ESTABLISHED) {
                    // inSystemCall keeps a second ringing or off-hook event from starting a second
                    // retry loop or a second hold.
                    if (!holdState.inSystemCall.get()) {
                        Logger.v(tag, "handleSystemCallStart");
                        holdState.notifyOnSystemCallEnd.set(true);
                        holdState.inSystemCall.set(true);
                        // ask the peer to pause until it acknowledges
                        holdState.pauseRetry = new Runnable() {
                            @Override
                            public final void run() {
                                // Sends pauseCall=1 now and every 5 s. The loop stops when the
                                // peer's pauseCallAck=1 reaches handleRemoteHoldAck, which removes
                                // this runnable; holdState.reset also removes it when the call
                                // stops.
                                exchangeCallInfo(currentCall, "pauseCall", "1");
                                mainHandler.postDelayed(holdState.pauseRetry, 5000L);
                            }
                        };
                        mainHandler.post(holdState.pauseRetry);
                        // Opcode 23 reaches listeners as onLocalHold. enterHold then mutes
                        // playback and the microphone and pauses video sending.
                        notifyEvent(23);
                        holdState.enterHold();
                    }
                } else {
                    resetOrDropForPhoneCall(CallController.this);
                }
            } else if (eventCode == TelephonyManager.CALL_STATE_IDLE) {
                if (currentCall.isVoip) {
                    resetOrDropForPhoneCall(CallController.this);
                    return;
                }
                // This controller started no hold, so there is nothing to resume.
                if (!holdState.inSystemCall.get()) {
                    holdState.inSystemCall.set(false);
                    return;
                }
                Logger.v(tag, "handleSystemCallEnd");
                holdState.inSystemCall.set(false);
                // If the call ended during the system call, listeners only get opcode 22
                // (onSystemCallEnded), and only while notifyOnSystemCallEnd is set; no resume is
                // sent.
                if (!isCallActive()) {
                    if (holdState.notifyOnSystemCallEnd.get()) {
                        notifyEvent(22);
                    }
                    return;
                }
                Logger.v(tag, "handleSystemCallEnd 1");
                // ask the peer to resume until it acknowledges
                holdState.resumeRetry = new Runnable() {
                    @Override
                    public final void run() {
                        // Mirror of the pause loop: sends pauseCall=0 every 5 s until
                        // pauseCallAck=0 arrives.
                        exchangeCallInfo(currentCall, "pauseCall", "0");
                        mainHandler.postDelayed(holdState.resumeRetry, 5000L);
                    }
                };
                mainHandler.post(holdState.resumeRetry);
                // If the peer has also paused, the local side stays held. handleRemoteHoldRequest
                // exits the hold once the peer sends pauseCall=0 while the phone is idle.
                // Otherwise opcode 24 (onLocalResume) is sent and media is restored now.
                if (!holdState.peerPaused.get()) {
                    notifyEvent(24);
                    holdState.exitHold();
                }
            }
        }
    };

    /**
     * Armed for 8 s by a media status of 1. It is cancelled by status 3, by media event 3, or by
     * the removal that comes before each rearm. When it fires on an active call, it ends the call
     * with stop reason 4096 and stat code 9216.
     */
    Runnable disconnectDelayTimeout = new Runnable() {
        @Override
        public final void run() {
            int ssrcIdForNow = currentCall.ssrcId;
            Logger.v(tag, "ms disconnect delay timeout (" + currentCall.state
                    + ", " + currentCall.ssrcId + ")");

            if (currentCall.state != CallState.TERMINATED
                    && currentCall.ssrcId == ssrcIdForNow) {
                currentCall.stopReason = 4096;
                currentCall.state = CallState.TERMINATED;
                statCollector.callStat.stopReason = 4096;
                stopCall(ssrcIdForNow, 9216, true);
                notifyEvent(6);
            }
        }
    };

    /**
     * Posted 30 s after stopCall, and immediately by releaseMediaSdk. It resets the media session
     * only if the call is still TERMINATED, so a call started in between is left alone;
     * makeOutgoingCall and getIncomingCall also remove it.
     */
    Runnable releaseMediaTask = new Runnable() {
        @Override
        public final void run() {
            if (currentCall.state == CallState.TERMINATED) {
                mediaSession.reset();
            }
        }
    };

    /**
     * mediaSession must exist before the first session, which takes its media and video
     * controllers. setEventListener registers with remoteService straight away; when remoteService
     * is null that registration is skipped.
     */
    public CallController(Context context, CallStatCollector statCollector,
            ICallService remoteService, CallConfig callConfig) {
        this.context = context.getApplicationContext();
        this.remoteService = remoteService;
        this.callConfig = callConfig;
        this.statCollector = statCollector;
        mainHandler = new Handler(Looper.getMainLooper());
        holdState = new HoldState();
        mediaSession = new CallSdk(this.context, mainHandler, this);
        CallType type = CallType.AUDIO_ONLY;
        // First session: id -1 and TERMINATED state. Every handler can then read currentCall.state
        // without null checks, and resetCallPingCount ignores this id.
        currentCall = new CallSessionImpl(-1, type, type, CallDirection.OUTGOING,
                new CallParams(), this, mediaSession.mediaController,
                mediaSession.videoController);
        currentCall.state = CallState.TERMINATED;
        setEventListener();
        // From here on, system phone-call changes reach systemCallListener.
        PhoneStateManager.getInstance().addListener(systemCallListener);
    }

    @Override
    public final void onNetworkStateChanged(boolean isAvailable) {
        // Only an active call reacts. While ESTABLISHED or RECONNECTING, a loss is ignored and a
        // regained network triggers a network-type exchange. In earlier states a loss arms the 30
        // s networkLostTimeout, and any availability report cancels it. Example: a CONNECTING call
        // loses the network at t=0 and regains it at t=20 s, so the timer is removed and the call
        // continues; if the network does not come back, the call ends at t=30 s.
        if (currentCall != null
                && currentCall.state != CallState.TERMINATED) {
            if (currentCall.state == CallState.ESTABLISHED
                    || currentCall.state == CallState.RECONNECTING
                    || isAvailable) {

                if (isAvailable) {
                    // The local network type is sent to the peer as exchangeNetworkType; on
                    // receipt, the onCallExchange branch of the same name passes it to
                    // setPeerNetType.
                    int myType = FileUtils.getNetworkType(context);
                    int hisType = mediaSession.peerNetType;
                    Logger.v(tag, "refreshNetworkType myType:" + myType
                            + ", hisType:" + hisType);
                    if (currentCall != null) {
                        int ssrcId = currentCall.ssrcId;
                        if (ssrcId != currentCall.ssrcId) {
                            Logger.v(tag, "exchangeNetworkType but ssrcId(" + ssrcId
                                    + ") != mSsrcId(" + currentCall.ssrcId + ")");
                        } else {
                            Logger.i(tag, "exchangeNetworkType: " + myType);
                            exchangeCallInfo(currentCall, "exchangeNetworkType",
                                    String.valueOf(myType));
                        }
                    }
                    if (currentCall != null
                            && currentCall.state == CallState.ESTABLISHED) {
                        // Media parameters are applied again only once the call is established.
                        mediaSession.applyMediaParams();
                    }
                }

            } else {
                // Each loss report in these states posts another copy of the timer. The state
                // check inside networkLostTimeout makes any copy after the first do nothing, and
                // removeCallbacks below drops every pending copy at once.
                mainHandler.postDelayed(networkLostTimeout, 30000L);
            }
        }
        if (isAvailable) {
            mainHandler.removeCallbacks(networkLostTimeout);
        }
    }

    /**
     * is in call hold state now
     * 
     * @return true if the peer paused the call or a system call is active
     */
    public final boolean isInCallHoldState() {
        if (holdState.peerPaused.get() || holdState.inSystemCall.get()) {
            Logger.v(tag, "isInCallHoldState peerPause(" + holdState.peerPaused.get()
                    + ") hasCall(" + holdState.inSystemCall.get() + ")");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Ends the current call so the app can retry it in another call mode. It returns false and
     * changes nothing when autoSwitch is off or no next mode is found. Otherwise it ends the call
     * with stop reason 4352 (when isMicErr is set) or 3328, stat code 12288, and opcode 34
     * (onCallModeSwitch).
     */
    final boolean switchCallModeAuto(int ssrcId, boolean isMicErr) {
        final CallParams dstParams = currentCall.params;
        int nextCallMode = 0;
        // On a microphone error only modes 3 or 4 are searched for in callModes. Example:
        // callModes [1, 3, 4] with callMode 1 gives index 0; the scan sees 1 (reset to 0), then 3
        // and stops, so nextCallMode is 3. If callMode is the last entry or is not in the list,
        // nextCallMode stays 0 and no switch happens.
        if (isMicErr) {
            // choose the next IP or PSTN mode after the current one
            int index = -1;
            for (int i = 0; i < dstParams.callModes.size(); ++i) {
                if (dstParams.callMode == dstParams.callModes.get(i)) {
                    index = i;
                    break;
                }
            }

            if (index != -1 && (index + 1) != dstParams.callModes.size()) {
                for (int i = index; i < dstParams.callModes.size(); ++i) {
                    nextCallMode = dstParams.callModes.get(i);
                    if (nextCallMode == 3 || nextCallMode == 4) {
                        break;
                    }
                    nextCallMode = 0;
                }
            } else {
                nextCallMode = 0;
            }
        } else {
            // Every other case takes CallParams.nextCallMode().
            nextCallMode = dstParams.nextCallMode();
        }
        Logger.v(tag,
                "do starCallModeAutoSwitch callId(" + CallUtils.toUnsigned(ssrcId)
                        + ") isMicErr(" + isMicErr + ") nextCallMode("
                        + nextCallMode + ")");
        if (!dstParams.autoSwitch || nextCallMode == 0) {
            return false;
        }
        if (isMicErr) {
            currentCall.stopReason = 4352;
            statCollector.callStat.stopReason = 4352;
        } else {
            currentCall.stopReason = 3328;
            statCollector.callStat.stopReason = 3328;
        }
        // TERMINATED is set before stopCall, as in the other end paths. Listeners then get opcode
        // 34, whose dispatch reports params.nextCallMode() as the new mode.
        currentCall.state = CallState.TERMINATED;
        stopCall(ssrcId, 12288, true);
        notifyEvent(34);
        return true;
    }

    /**
     * Builds the CallListener that handles every service message and registers it through
     * registerCallListener. It then sends the screen size to the service, shorter side first.
     * Called from the constructor and again by the ping loop after two unanswered pings; any
     * exception is logged and swallowed.
     */
    public final void setEventListener() {
        Logger.v(tag, "setEventListener.");
        try {
            // Most handlers below follow one shape. They reset the ping count, drop messages whose
            // id does not match currentCall or that arrive after TERMINATED, act, and then call
            // ackCallMsg with the message's own type: 2 alerting, 3 accept, 4 reject, 5 start-AV,
            // 6 end, 7 idle, 8 exchange, 9 reget, 10 event report, 12 status, 13 configs. The ack
            // is sent on the drop paths too. Incoming, missed, ping and end-event messages are not
            // acknowledged.
            CallListener listener = new CallListener.Stub() {
                // Reaches the caller when the callee's device rings. It records the callee uid and
                // RTT, moves to ALERTING, and chooses the media features to use with this peer
                // from its protocol version.
                @Override
                public final void onCallAlerting(final CallAlertingInfo info) {
                    resetCallPingCount(CallController.this, info.ssrcId);

                    Logger.v(tag, "handleAlerting");
                    if (currentCall.ssrcId != info.ssrcId) {
                        Logger.e(tag, "handleAlerting return in SSrcId = "
                                + info.ssrcId + ", internalCall ssrcId = "
                                + currentCall.ssrcId);
                    } else if (currentCall.state == CallState.TERMINATED) {
                        Logger.e(tag, "handleAlerting return for state is Terminated");
                    } else {
                        final CallParams dstParams = currentCall.params;
                        dstParams.calleeUid = info.peerUid;
                        dstParams.peerRtt = info.rtt;
                        currentCall.state = CallState.ALERTING;
                        mediaSession.setPeerUVersion(info.uVersion);
                        mediaSession.setPeerMediaFeatureMask(info.mediaFeatureMask);
                        mediaSession.setPeerPlatform(info.platform);
                        int peerProto = ProtoVersion.fromUVersion(info.uVersion);
                        Logger.v(tag, "mPeerUVersion = " + info.uVersion
                                + ", mPeerPlatform = " + info.platform
                                + ", mPeerRTT = " + info.rtt
                                + ", mPeerMediaFeatureMask = " + info.mediaFeatureMask
                                + ", mPeerProto = " + peerProto);
                        boolean isVoip = currentCall.isVoip;
                        CallSdk sdk = mediaSession;
                        CallType callType = currentCall.selfCallType;
                        int decoderCfg = info.decoderConfig;
                        // The feature flags below follow one rule: a feature is on when the peer's
                        // protocol version is at least the version that introduced it, and off
                        // otherwise. A VoIP call sets only audio FEC, audio codec and jitter
                        // buffer. Other calls also handle P2P, NACK, RED and decoder config, plus
                        // video FEC, NACK and codec for AUDIO_VIDEO.
                        MediaSdkHelper.setVoip(sdk.mediaController.media, isVoip);
                        int proto = ProtoVersion.fromUVersion(sdk.peerUVersion);
                        Logger.v(sdk.tag, "onCallEventAlerting mPeerUVersion = " + sdk.peerUVersion
                                + ", mPeerPlatform = " + sdk.peerPlatform
                                + ", mPeerProto = " + proto);
                        if (isVoip) {
                            if (proto >= ProtoVersion.SUPPORT_AUDIO_FEC) {
                                sdk.setPeerAudioFec(true);
                            } else {
                                sdk.setPeerAudioFec(false);
                            }
                            if (proto >= ProtoVersion.SUPPORT_AUDIO_CODEC) {
                                sdk.setPeerAudioCodec(true);
                            } else {
                                sdk.setPeerAudioCodec(false);
                            }
                            if (proto >= ProtoVersion.SUPPORT_JITTER_BUFFER) {
                                sdk.setPeerJitterBuffer(true);
                            } else {
                                sdk.setPeerJitterBuffer(false);
                            }
                        } else {
                            if (proto >= ProtoVersion.SUPPORT_P2P) {
                                sdk.enableP2p();
                            }
                            if (proto >= ProtoVersion.SUPPORT_AUDIO_FEC) {
                                sdk.setPeerAudioFec(true);
                            } else {
                                sdk.setPeerAudioFec(false);
                            }
                            if (callType == CallType.AUDIO_VIDEO) {
                                if (proto >= ProtoVersion.SUPPORT_VIDEO_FEC) {
                                    sdk.setPeerVideoFec(true);
                                } else {
                                    sdk.setPeerVideoFec(false);
                                }
                            }
                            if (proto >= ProtoVersion.SUPPORT_AUDIO_NACK) {
                                sdk.setPeerAudioNack(true);
                            } else {
                                sdk.setPeerAudioNack(false);
                            }
                            if (proto >= ProtoVersion.SUPPORT_JITTER_BUFFER) {
                                sdk.setPeerJitterBuffer(true);
                            } else {
                                sdk.setPeerJitterBuffer(false);
                            }
                            if (callType == CallType.AUDIO_VIDEO) {
                                if (proto >= ProtoVersion.SUPPORT_VIDEO_NACK) {
                                    sdk.setPeerVideoNack(true);
                                } else {
                                    sdk.setPeerVideoNack(false);
                                }
                            }
                            if (proto >= ProtoVersion.SUPPORT_DECODER_CONFIG) {
                                sdk.updatePeerDecoderConfig(decoderCfg);
                            }
                            if (proto >= ProtoVersion.SUPPORT_AUDIO_RED) {
                                sdk.setPeerAudioRed(true);
                            } else {
                                sdk.setPeerAudioRed(false);
                            }
                            // The codec flags follow the version only when limitVersion is 0; with
                            // any other value they are left as they were.
                            if (sdk.limitVersion == 0) {
                                if (proto >= ProtoVersion.SUPPORT_AUDIO_CODEC) {
                                    sdk.setPeerAudioCodec(true);
                                } else {
                                    sdk.setPeerAudioCodec(false);
                                }
                                if (callType == CallType.AUDIO_VIDEO) {
                                    if (proto >= ProtoVersion.SUPPORT_VIDEO_CODEC) {
                                        sdk.setPeerVideoCodec(true);
                                    } else {
                                        sdk.setPeerVideoCodec(false);
                                    }
                                }
                            }
                            // When a video object exists, the peer's feature mask has the last
                            // word. Bit value 1 sets the video codec flag, overriding the version
                            // check above, and bit value 2 sets the peer video flag. Example: mask
                            // 3 turns both on; mask 2 turns the codec off even for a peer whose
                            // version is new enough.
                            if (sdk.videoController.video != null) {
                                if ((sdk.peerMediaFeatureMask & 1) > 0) {
                                    sdk.setPeerVideoCodec(true);
                                } else {
                                    sdk.setPeerVideoCodec(false);
                                }
                                if ((sdk.peerMediaFeatureMask & 2) > 0) {
                                    MediaSdkHelper.setPeerVideoFlag(sdk.videoController.video, true);
                                } else {
                                    MediaSdkHelper.setPeerVideoFlag(sdk.videoController.video, false);
                                }
                            }
                        }
                        // The flags gathered above are applied in one step. Decoder config is then
                        // synced with the peer for non-VoIP calls.
                        sdk.applyMediaParams();
                        if (!isVoip) {
                            syncDecoderConfig();
                        }
                        statCollector.callStat.peerUid = info.peerUid;
                        statCollector.callStat.palertingTs = (int) statCollector.getCallDuration();
                        notifyEvent(1);
                        // An RTT above the limit triggers an automatic mode switch. Example:
                        // rttLimit 800 and peerRtt 1200 cause a switch; a limit or RTT of 0 turns
                        // the check off.
                        if (dstParams.rttLimit > 0 && dstParams.peerRtt > 0
                                && dstParams.peerRtt > dstParams.rttLimit) {
                            switchCallModeAuto(currentCall.ssrcId, false);
                        }
                    }
                    ackCallMsg(2);
                }

                // Carries the session id and the media server info for this call, and for an
                // incoming call also the peer's version data.
                @Override
                public final void onCallStartAV(final CallStartAVInfo info,
                        final PYYMediaServerInfo callerMsInfo) {
                    resetCallPingCount(CallController.this, info.ssrcId);

                    Logger.v(tag, "handleStartAV reqTs = " + (info == null ? 0L : info.reqTs)
                            + " resTs = " + (info == null ? 0L : info.resTs));
                    if (currentCall.ssrcId != info.ssrcId) {
                        Logger.e(tag, "handleStartAV return for SSrcId = "
                                + info.ssrcId + ", internalCall ssrcId = "
                                + currentCall.ssrcId);
                        ackCallMsg(5);
                        return;
                    }

                    if (currentCall.state == CallState.TERMINATED) {
                        Logger.e(tag,
                                "handleStartAV return for state is Terminated");
                        ackCallMsg(5);
                        return;
                    }

                    // Only the callee takes the peer's version data here; the caller already got
                    // it in onCallAlerting.
                    if (currentCall.direction == CallDirection.INCOMING) {
                        mediaSession.setPeerUVersion(info.uVersion);
                        mediaSession.setPeerMediaFeatureMask(info.mediaFeatureMask);
                        mediaSession.setPeerPlatform(info.platform);
                    }

                    final CallParams dstParams = currentCall.params;
                    dstParams.sid = info.sid;
                    // The server list is replaced with the single entry from this message.
                    // doStartAV later picks the entry for the local uid through getMsInfo.
                    dstParams.msInfos.clear();
                    dstParams.msInfos.add(callerMsInfo);
                    // The timestamps are copied only when both are nonzero, so an empty pair never
                    // overwrites an earlier one. doStartAV turns them into the channel timing
                    // stat.
                    if (info.reqTs != 0L && info.resTs != 0L) {
                        dstParams.reqTs = info.reqTs;
                        dstParams.resTs = info.resTs;
                    }

                    // doStartAV returns false without side effects once media has started. This
                    // call and the start that onVideoResult posts can therefore both run, in
                    // either order.
                    doStartAV(info.ssrcId);
                    ackCallMsg(5);
                }

                // Reaches the caller when the callee answers.
                @Override
                public final void onCallAccept(final CallAcceptInfo info) {
                    resetCallPingCount(CallController.this, info.ssrcId);

                    Logger.v(tag, "handleAccept");
                    if (currentCall.ssrcId != info.ssrcId) {
                        Logger.e(tag, "handleAccept return in SSrcId = "
                                + info.ssrcId + ", internalCall ssrcId = "
                                + currentCall.ssrcId);
                        ackCallMsg(3);
                        return;
                    }
                    if (currentCall.state == CallState.TERMINATED) {
                        Logger.e(tag,
                                "handleAccept return for state is Terminated");
                        ackCallMsg(3);
                        return;
                    }

                    CallType acceptType;
                    // An acceptType of 2 maps to AUDIO_VIDEO and anything else to AUDIO_ONLY. The
                    // result drops to AUDIO_ONLY when local video is disabled: for example, an
                    // accept of 2 with videoEnabled false stores AUDIO_ONLY as peerCallType.
                    if (info.acceptType == 2) {
                        acceptType = CallType.AUDIO_VIDEO;
                    } else {
                        acceptType = CallType.AUDIO_ONLY;
                    }
                    final CallType curCalltype = acceptType == CallType.AUDIO_VIDEO
                            && !mediaSession.videoController.videoEnabled
                            ? CallType.AUDIO_ONLY : acceptType;
                    currentCall.peerCallType = curCalltype;

                    mediaSession.setPeerInfo(info.netType, info.peerVersion, info.peerFlags, true);

                    mediaSession.refreshNetworkParams();
                    // The user's current mute state is applied again before transmission starts,
                    // so a mute set while ringing still holds.
                    mediaSession.setMute(mediaSession.mediaController.muted);
                    mediaSession.startTransmit();
                    mediaSession.applyMediaParams();

                    // The state stays CONNECTING until media reports status 3. If mediaState is
                    // already 3, the call becomes ESTABLISHED below, and opcode 4
                    // (onCallEstablished) follows opcode 3 (onCallAccepted).
                    currentCall.state = CallState.CONNECTING;
                    statCollector.callStat.startCallResTs = (int) statCollector
                            .getCallDuration();
                    statCollector.callStat.callPressAcceptOrReject = 4;
                    statCollector.callStat.remoteNetType = info.netType;
                    statCollector.dotStat.callFlag |= 0x00000002;
                    CallSdk sdk = mediaSession;
                    if (sdk.mediaController.media != null) {
                        sdk.mediaController.media.setCallAccepted(true);
                    }
                    MediaSdkHelper.setVideoAccepted(sdk.videoController.video, true);

                    notifyEvent(3);

                    if (mediaSession.mediaState == 3) {
                        currentCall.state = CallState.ESTABLISHED;

                        notifyEvent(4);
                        mediaSession.stats.onConnected();
                    }

                    ackCallMsg(3);
                }

                // Generic key and value channel with the peer; values holds the key at index 0 and
                // the value at index 1. Known keys are handled here, and unknown ones go to
                // listeners as opcode 11 (onExchangeInfo). Messages for another id or an ended
                // call are dropped but still acknowledged.
                @Override
                public final void onCallExchange(final CallExChangeInfo info) {
                    resetCallPingCount(CallController.this, info.ssrcId);

                    if (info.ssrcId != currentCall.ssrcId) {
                        Logger.v(tag, "handleExchange but ssrcId(" + info.ssrcId
                                + ") != mSsrcId(" + currentCall.ssrcId + ")");
                        ackCallMsg(8);
                        return;
                    }
                    if (!isCallActive()) {
                        Logger.v(tag, "handleExchange but mInternalCall"
                                + " has ended.");
                        ackCallMsg(8);
                        return;
                    }

                    // This local variable shadows the logging field tag, which is why the branches
                    // below write CallController.this.tag.
                    String tag = info.values.get(0);
                    String value = info.values.get(1);

                    if ("exchangeNetworkType".equals(tag)) {
                        // The local network type is read only for the log line; the peer's value
                        // is what gets applied.
                        final int localNetType = FileUtils
                                .getNetworkType(context);
                        final int remoteNetType = Integer.valueOf(info.values
                                .get(Integer.valueOf(1)));
                        Logger.i(CallController.this.tag,
                                "updatePeersNetworkType: " + localNetType
                                        + ", " + remoteNetType);
                        mediaSession.setPeerNetType(remoteNetType);

                        mediaSession.refreshNetworkParams();
                        if (currentCall != null
                                && currentCall.state == CallState.ESTABLISHED) {
                            mediaSession.applyMediaParams();
                        }
                    } else if ("startVideoCall".equals(tag)) {

                        // The peer turned video on. The session is marked active; if the video
                        // engine has not started yet, it is started and the server list is
                        // requested again. Capture starts, and opcode 8 is sent.
                        mediaSession.active = true;
                        if (mediaSession.videoStarted == false
                                && mediaSession.startVideo()) {
                            regetMsList(currentCall.params.sid, currentCall.ssrcId);
                        }
                        mediaSession.startVideoCapture();

                        notifyEvent(8);

                    } else if ("stopVideoCall".equals(tag)) {

                        // Opcode 9 reaches listeners as onVideoStopped and marks peer video as
                        // stopped in the media session. Local capture is not touched here.
                        notifyEvent(9);

                    } else if ("pauseCall".equals(tag)) {

                        // Hold or resume requested by the peer; see HoldState.
                        holdState.handleRemoteHoldRequest(value);

                    } else if ("pauseCallAck".equals(tag)) {

                        // The peer acknowledged a pause or resume, which ends the matching retry
                        // loop.
                        holdState.handleRemoteHoldAck(value);

                    } else if ("exchangeDecoderConfig".equals(tag)) {

                        final int remoteCfg = Integer.valueOf(info.values
                                .get(Integer.valueOf(1)));

                        Logger.i(CallController.this.tag,
                                "updatePeersDecoderCfg: " + remoteCfg);
                        mediaSession.updatePeerDecoderConfig(remoteCfg);
                    } else {
                        notifyCallListener(11, tag, value);
                    }
                    ackCallMsg(8);
                }

                // Notice of a new incoming call. The UI is told only when no call is active and
                // uiListener is set; otherwise the notice is ignored.
                @Override
                public final void onCallIncoming(CallStartUIInfo info) {
                    resetCallPingCount(CallController.this, info.ssrcId);

                    Logger.i("P2pCallActivity", "handleIncomingCall callId:"
                            + info.ssrcId);
                    final int callId = info.ssrcId;
                    if (!isCallActive() && uiListener != null) {
                        uiListener.onIncomingCall(callId);
                    }
                }

                // Missed-call notice for the UI. The caller uid is passed as the first argument of
                // onMissedCall, and a nonzero peerCallType is reported as AUDIO_VIDEO.
                @Override
                public final void onCallMissed(CallStartUIInfo info) {
                    if (uiListener == null)
                        return;
                    int callId = info.callerUid;
                    CallType callType = CallType.AUDIO_ONLY;
                    if (info.peerCallType != 0) {
                        callType = CallType.AUDIO_VIDEO;
                    }
                    uiListener.onMissedCall(callId, info.timestamp, callType);
                }

                // The callee rejected. The peer's reason becomes the stop reason, press code 5 and
                // the response time are recorded, and the call stops with stat code 5632. This is
                // the only remote end path that passes false as stopCall's last argument.
                @Override
                public final void onCallReject(CallRejectInfo info) {
                    resetCallPingCount(CallController.this, info.ssrcId);

                    Logger.v(tag, "handleReject reason:" + info.reason);
                    if (currentCall.ssrcId != info.ssrcId) {
                        Logger.e(tag, "handleReject return in SSrcId = "
                                + info.ssrcId + ", internalCall ssrcId = "
                                + currentCall.ssrcId);
                        ackCallMsg(4);
                        return;
                    }
                    if (currentCall.state == CallState.TERMINATED) {
                        Logger.e(tag,
                                "handleReject return for state is Terminated");
                        ackCallMsg(4);
                        return;
                    }

                    currentCall.stopReason = info.reason;
                    currentCall.state = CallState.TERMINATED;
                    statCollector.callStat.stopReason = info.reason;
                    statCollector.callStat.callPressAcceptOrReject = 5;
                    statCollector.callStat.startCallResTs = (int) statCollector
                            .getCallDuration();
                    statCollector.dotStat.callFlag |= 0x00000000;
                    stopCall(info.ssrcId, 5632, false);

                    notifyEvent(6);

                    ackCallMsg(4);
                }

                // The call was ended by the service or the peer. The time the peer's stop arrived
                // is recorded only when fromPeer is set.
                @Override
                public final void onCallEnd(final CallEndInfo info) {
                    resetCallPingCount(CallController.this, info.ssrcId);

                    Logger.v(tag,
                            "handleEnd(),reason=" + String.valueOf(info.reason));
                    if (currentCall.ssrcId != info.ssrcId) {
                        Logger.e(tag, "handleEnd return in SSrcId = " + info.ssrcId
                                + ", internalCall ssrcId = " + currentCall.ssrcId);
                        ackCallMsg(6);
                        return;
                    }
                    if (currentCall.state == CallState.TERMINATED) {
                        Logger.e(tag,
                                "handleEnd return for CallState = TERMINATED");
                        ackCallMsg(6);
                        return;
                    }

                    currentCall.stopReason = info.reason;
                    currentCall.state = CallState.TERMINATED;
                    statCollector.callStat.stopReason = info.reason;
                    if (info.fromPeer) {
                        statCollector.callStat.mRecvPStopCallTs = (int) statCollector
                                .getCallDuration();
                    }
                    stopCall(info.ssrcId, 5632, true);

                    notifyEvent(6);

                    ackCallMsg(6);
                }

                // The service reports the call idle. A timeout gives stop reason 1280 and stat
                // code 9984; otherwise the codes are 256 and 5632.
                @Override
                public final void onCallIdle(int ssrcId, boolean isTimeout) {
                    resetCallPingCount(CallController.this, ssrcId);

                    if (currentCall.ssrcId == ssrcId
                            && currentCall.state != CallState.TERMINATED) {
                        statCollector.callStat.stopReason = isTimeout ? 1280 : 256;
                        currentCall.stopReason = statCollector.callStat.stopReason;
                        currentCall.state = CallState.TERMINATED;
                        int stopcallstatCode = isTimeout ? 9984 : 5632;
                        stopCall(currentCall.ssrcId, stopcallstatCode, true);
                        notifyEvent(6);
                    } else {
                        Logger.e(tag, "handleCallIdle return for SSrcId = "
                                + ssrcId + ", internalCall ssrcId = "
                                + currentCall.ssrcId);
                    }
                    ackCallMsg(7);
                }

                // Answer to regetMsList. Its first argument is matched against the session id
                // (params.sid), not the call id. New audio servers replace the media list only
                // when media is ready and the list is non-empty. Video servers are pushed only
                // when video has started and the video list is non-empty.
                @Override
                public final void onCallRegetRes(int ssrcId, PYYMediaServerInfo newMsInfo) {
                    Logger.v(tag, "CallController.handleRegetMSRes");

                    int sid = currentCall.params.sid;
                    if (ssrcId != sid) {
                        Logger.e(tag, "handleRegetMSRes return in sid = "
                                + ssrcId + ", internalCall sid = " + sid);
                        ackCallMsg(9);
                        return;
                    }

                    CallSdk sdk = mediaSession;
                    Logger.v(sdk.tag, "updateServerAddrs.");
                    if (sdk.mediaController.media != null
                            && sdk.mediaController.media.isReady()) {
                        if (newMsInfo.mediaProxyInfo != null
                                && newMsInfo.mediaProxyInfo.size() > 0) {
                            ArrayList<MediaServerInfo> serverList = MediaServerUtils
                                    .toMediaServers(newMsInfo.mediaProxyInfo);
                            sdk.mediaController.media.setServerAddrs(301, serverList);
                        }
                        if (sdk.videoStarted && sdk.videoController.video != null
                                && newMsInfo.videoProxyInfo != null
                                && newMsInfo.videoProxyInfo.size() > 0) {
                            YYVideo.setVideoServers(VideoServerUtils
                                    .toVideoServers(newMsInfo.videoProxyInfo));
                        }
                    } else {
                        Logger.e(sdk.tag, "## updateServerAddrs return err media == null or not ok.");
                    }
                    ackCallMsg(9);
                }

                // A ping reply only resets the count, which keeps the ping loop from ending the
                // call.
                @Override
                public final void onCallPingRes(int ssrcId) {
                    resetCallPingCount(CallController.this, ssrcId);
                }

                // Peer protocol timestamps for the dot stat. Each field takes two event codes that
                // differ by 20; for example, 3 and 23 both set pStartCallConfirmTime. Unknown
                // codes change no field but still reset the ping count and are acknowledged with
                // 10.
                @Override
                public final void onCallEventReport(final int ssrcId,
                        final int evt, final long timestamp) {
                    switch (evt) {
                    case 1:
                    case 21:
                        statCollector.dotStat.pStartCallTime = timestamp;
                        break;
                    case 2:
                    case 22:
                        statCollector.dotStat.pAlertingTime = timestamp;
                        break;
                    case 3:
                    case 23:
                        statCollector.dotStat.pStartCallConfirmTime = timestamp;
                        break;
                    case 4:
                    case 24:
                        statCollector.dotStat.pStartCallConfirmAckTime = timestamp;
                        break;
                    case 5:
                    case 25:
                        statCollector.dotStat.pStartCallResTime = timestamp;
                        break;
                    case 6:
                    case 26:
                        statCollector.dotStat.pContractAckTime = timestamp;
                        break;
                    case 7:
                    case 27:
                        statCollector.dotStat.pStopCallSendTime = timestamp;
                        break;
                    case 8:
                    case 28:
                        statCollector.dotStat.pStopCallReceiveTime = timestamp;
                        break;
                    case 9:
                    case 29:
                        statCollector.dotStat.pStopCallAckSendTime = timestamp;
                        break;
                    case 10:
                    case 30:
                        statCollector.dotStat.pStopCallAckReceiveTime = timestamp;
                        break;
                    }
                    resetCallPingCount(CallController.this, ssrcId);

                    ackCallMsg(10);

                }

                // Push status for an outgoing non-VoIP call. pushStatusType is 2 when the request
                // was manual or bit value 1 of statsCode is clear, and 1 otherwise. Example:
                // statsCode 5 with isManual false gives 1, while statsCode 4 gives 2. pushTs keeps
                // the first positive call duration seen, and a manual request also switches the
                // call mode.
                @Override
                public final void onCallStatusRes(int ssrcId, int statsCode, boolean isManual) {
                    resetCallPingCount(CallController.this, ssrcId);

                    if (currentCall.ssrcId != ssrcId
                            || currentCall.state == CallState.TERMINATED) {
                        Logger.e(CallController.this.tag,
                                "handleCallStatusRes return for SSrcId = "
                                        + ssrcId + ", internalCall ssrcId = "
                                        + currentCall.ssrcId);
                        ackCallMsg(12);
                        return;
                    }

                    if (currentCall.isVoip
                            || currentCall.direction != CallDirection.OUTGOING) {
                        ackCallMsg(12);
                        return;
                    }

                    Logger.v(CallController.this.tag,
                            "handleCallStatusRes ssrcId = " + ssrcId
                                    + ", status = " + statsCode
                                    + ", doSwitchCall = " + isManual);

                    if (isManual || ((statsCode & 1) != 1)) {
                        statCollector.callStat.pushStatusType = 2;
                    } else {
                        statCollector.callStat.pushStatusType = 1;
                    }
                    int pushTs = (int) statCollector
                            .getCallDuration();
                    if (statCollector.callStat.pushTs == 0 && pushTs > 0) {
                        statCollector.callStat.pushTs = pushTs;
                    }

                    if (isManual) { // do user manual switch
                        switchCallModeAuto(ssrcId, false);
                    }

                    ackCallMsg(12);
                }

                // Required by the interface; nothing is done with it here.
                @Override
                public final void onCallEndEventReport(int ssrcId,
                        String packageName, int event, long compileSeq) {

                }

                // Media SDK configuration from the service goes straight to the media session.
                @Override
                public final void onCallConfigsRes(final MssdkCallConfigsInfo configsInfo) {

                    resetCallPingCount(CallController.this,
                            configsInfo.ssrcId);

                    Logger.v(tag, "onMSSDKCallConfigRequestRes configsInfo "
                            + configsInfo.toString());

                    mediaSession.applyCallConfigs(configsInfo);

                    ackCallMsg(13);
                }

            };
            // registerCallListener wraps the listener so that each callback runs on the main
            // looper.
            registerCallListener(listener);

            Resources res = context.getResources();
            if (res != null) {
                DisplayMetrics dm = res.getDisplayMetrics();
                if (dm != null) {
                    // setScreenSize receives the shorter side first and the longer side second,
                    // whatever the orientation: 1080x1920 and 1920x1080 both send (1080, 1920).
                    if (dm.heightPixels > dm.widthPixels) {
                        isLinkConnected(dm.widthPixels, dm.heightPixels);
                    } else {
                        isLinkConnected(dm.heightPixels, dm.widthPixels);
                    }
                }
            }
        } catch (Exception ex) {
            Logger.v(tag, "set event listener failed", ex);
        }
    }

    /**
     * Registers a wrapper Stub; each of its methods reposts the call to mainHandler and forwards
     * it to listener there. The handlers therefore all run on the main looper, one after another.
     * Returns false when there is no service or no listener, or when registration throws.
     */
    private boolean registerCallListener(final CallListener listener) {
        if (remoteService == null) {
            return false;
        }
        if (listener == null) {
            return false;
        }
        try {
            remoteService.setCallListener(new CallListener.Stub() {

                @Override
                public void onCallStatusRes(int ssrcId, int statsCode,
                        boolean isManual) throws RemoteException {

                    // Each wrapper method captures its arguments in the posted runnable and only
                    // logs a RemoteException thrown by the delegate.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                listener.onCallStatusRes(ssrcId, statsCode, isManual);
                            } catch (RemoteException ex) {
                                Logger.v(tag, "onCallMissed failed", ex);
                            }
                        }

                    });
                }

                @Override
                public void onCallIncoming(CallStartUIInfo info) throws RemoteException {
                    final CallStartUIInfo input = info;

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                listener.onCallIncoming(input);
                            } catch (RemoteException ex) {
                                Logger.v(tag, "onCallIncoming failed", ex);
                            }
                        }

                    });
                }

                @Override
                public void onCallExchange(CallExChangeInfo info) throws RemoteException {
                    final CallExChangeInfo input = info;

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                listener.onCallExchange(input);
                            } catch (RemoteException ex) {
                                Logger.v(tag, "onCallExchange failed", ex);
                            }
                        }

                    });

                }

                @Override
                public void onCallEndEventReport(int ssrcId,
                        String packageName, int event, long compileSeq)
                        throws RemoteException {

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                listener.onCallEndEventReport(ssrcId,
                                        packageName, event, compileSeq);
                            } catch (RemoteException ex) {
                                Logger.v(tag, "onCallEndEventReport failed", ex);
                            }
                        }

                    });

                }

                @Override
                public void onCallEventReport(int ssrcId,
                        int evt, long timestamp)
                        throws RemoteException {

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                listener.onCallEventReport(ssrcId,
                                        evt, timestamp);
                            } catch (RemoteException ex) {
                                Logger.v(tag, "onCallEventReport failed", ex);
                            }
                        }

                    });

                }

                @Override
                public void onCallMissed(CallStartUIInfo info) throws RemoteException {
                    final CallStartUIInfo input = info;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                listener.onCallMissed(input);
                            } catch (RemoteException ex) {
                                Logger.v(tag, "onCallMissed failed", ex);
                            }
                        }

                    });
                }

                @Override
                public void onCallPingRes(int ssrcId) throws RemoteException {
                    final int input = ssrcId;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                listener.onCallPingRes(input);
                            } catch (RemoteException ex) {
                                Logger.v(tag, "onCallPingRes failed", ex);
                            }
                        }

                    });

                }

                @Override
                public void onCallIdle(int ssrcId, boolean isTimeout) throws RemoteException {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                listener.onCallIdle(ssrcId, isTimeout);
                            } catch (RemoteException ex) {
                                Logger.v(tag, "onCallIdle failed", ex);
                            }
                        }

                    });

                }

                @Override
                public void onCallReject(CallRejectInfo info) throws RemoteException {
                    final CallRejectInfo input = info;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                listener.onCallReject(input);
                            } catch (RemoteException ex) {
                                Logger.v(tag, "onCallReject failed", ex);
                            }
                        }

                    });

                }

                @Override
                public void onCallEnd(CallEndInfo info) throws RemoteException {
                    final CallEndInfo input = info;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                listener.onCallEnd(input);
                            } catch (RemoteException ex) {
                                Logger.v(tag, "onCallEnd failed", ex);
                            }
                        }

                    });

                }

                @Override
                public void onCallRegetRes(int ssrcId, PYYMediaServerInfo msInfo)
                        throws RemoteException {
                    final int inSsrcId = ssrcId;
                    final PYYMediaServerInfo inMSInfo = msInfo;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                listener.onCallRegetRes(inSsrcId, inMSInfo);
                            } catch (RemoteException ex) {
                                Logger.v(tag, "onCallRegetRes failed", ex);
                            }
                        }

                    });

                }

                @Override
                public void onCallAlerting(CallAlertingInfo info) throws RemoteException {
                    final CallAlertingInfo input = info;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                listener.onCallAlerting(input);
                            } catch (RemoteException ex) {
                                Logger
                                        .v(tag, "onCallAlerting failed", ex);
                            }
                        }

                    });

                }

                @Override
                public void onCallAccept(CallAcceptInfo info) throws RemoteException {
                    final CallAcceptInfo input = info;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                listener.onCallAccept(input);
                            } catch (RemoteException ex) {
                                Logger.v(tag, "onCallAccept failed", ex);
                            }
                        }

                    });

                }

                @Override
                public void onCallStartAV(CallStartAVInfo info,
                        PYYMediaServerInfo msInfo) throws RemoteException {
                    final CallStartAVInfo inStartAVInfo = info;
                    final PYYMediaServerInfo inMsInfo = msInfo;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                listener.onCallStartAV(inStartAVInfo, inMsInfo);
                            } catch (RemoteException ex) {
                                Logger
                                        .v(tag, "onCallStartAV failed", ex);
                            }
                        }

                    });

                }

                @Override
                public void onCallConfigsRes(MssdkCallConfigsInfo configsInfo)
                        throws RemoteException {
                    final MssdkCallConfigsInfo inMSSDKCallConfigInfo = configsInfo;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                listener.onCallConfigsRes(inMSSDKCallConfigInfo);
                            } catch (RemoteException ex) {
                                Logger.v(tag, "onCallMissed failed", ex);
                            }
                        }

                    });

                }

            });
            return true;
        } catch (RemoteException ex) {
            Logger.v(tag, "set call listener failed", ex);
            return false;
        }
    }

    /**
     * Removes a pending ping tick. The loop starts again only when onVideoResult posts it.
     */
    private void stopCallAlivePing() {
        mainHandler.removeCallbacks(callAliveChecker);
    }

    /**
     * Starts an outgoing call. The service is asked first, and only if it accepts is currentCall
     * replaced; on failure null is returned and currentCall is left unchanged.
     */
    public final CallSession makeOutgoingCall(int ssrcId, Map<String, Object> extras,
            byte[] encryptKey, CallParams dstParams, CallType selfCallType,
            CallType peerCallType) {

        int selfType = 0;
        int peerType = 0;

        // The verify payload is JSON with the caller's number under "number" and, when extras is
        // non-empty, the extras map under "extras_info_map". getIncomingCall parses exactly these
        // keys. The payload is sent as bytes in the platform default charset.
        final JSONObject verifyJson = new JSONObject();
        try {
            if (extras != null && !extras.isEmpty()) {
                verifyJson.put("extras_info_map", new JSONObject(extras));
            }
            verifyJson.put("number", dstParams.callerNumber);
        } catch (JSONException ex) {
            Logger.v(tag, "call make json failed", ex);
        }
        String verifyStr = TextUtils.isEmpty(verifyJson.toString()) ? ""
                : verifyJson.toString();
        final byte[] verify = verifyStr.getBytes();

        // Call types are sent as 0 for AUDIO_ONLY and 2 for anything else, the same encoding
        // hangupCall uses.
        if (selfCallType == CallType.AUDIO_ONLY) {
            selfType = 0;
        } else {
            selfType = 2;
        }

        if (peerCallType == CallType.AUDIO_ONLY) {
            peerType = 0;
        } else {
            peerType = 2;
        }

        boolean res = sendCallRequest(ssrcId, dstParams.callerNumber, dstParams.calleeNumber,
                selfType, peerType, verify, encryptKey, dstParams);

        if (!res) {
            Logger.d(tag, "call out ssrcId(" + CallUtils.toUnsigned(ssrcId) + ") failed.");
            return null;
        }

        // A releaseMediaTask still pending from the previous call is cancelled, so it cannot reset
        // the media session that is about to be set up.
        MainHandler.getHandler().removeCallbacks(releaseMediaTask);

        this.currentCall = new CallSessionImpl(ssrcId, selfCallType,
                peerCallType, CallDirection.OUTGOING, dstParams,
                CallController.this, mediaSession.mediaController,
                mediaSession.videoController);
        currentCall.state = CallState.INITIATING;
        // Media is reset before init, so state from the previous call is cleared first. init gets
        // false for an outgoing call.
        mediaSession.reset();
        mediaSession.init(false, getLinkInfo(), currentCall.selfCallType);
        mediaSession.setCallInfo(ssrcId, currentCall.selfCallType, false,
                currentCall.isVoip);

        // The peer network type starts at 5 and is replaced when the peer's exchangeNetworkType
        // arrives.
        mediaSession.setPeerNetType(5);

        return currentCall;
    }

    /**
     * Active means any state other than TERMINATED, including INITIATING and RINGING.
     */
    final boolean isCallActive() {
        return currentCall.state != CallState.TERMINATED;
    }

    /**
     * Builds the session for an incoming call the service already holds. Returns null when the
     * service has no such call. Otherwise currentCall is replaced by a RINGING session, and the
     * media session is reset and set up for the incoming side with the peer's network type,
     * decoder config and peer info.
     */
    public final CallSession getIncomingCall(int ssrcId) {
        CallStartUIInfo callInput = new CallStartUIInfo();
        if (!fetchIncomingCall(callInput, ssrcId)) {

            return null;
        }

        CallType selfCallType = CallType.AUDIO_ONLY;
        // A nonzero type means AUDIO_VIDEO, matching the 0 and 2 encoding used when sending.
        if (callInput.selfCallType != 0) {
            selfCallType = CallType.AUDIO_VIDEO;
        }
        CallType peerCallType = CallType.AUDIO_ONLY;
        if (callInput.peerCallType != 0) {
            peerCallType = CallType.AUDIO_VIDEO;
        }
        byte[] key = callInput.encryptKey;

        Map<String, Object> extraInfo = new HashMap<String, Object>();
        JSONObject verifyJson = null;

        String fromNumber = "";
        // Extras are the JSON that makeOutgoingCall builds. A parse error is logged; fromNumber
        // then stays as it was, and extraInfo keeps whatever was read before the error.
        if (callInput.extras != null) {
            try {
                verifyJson = new JSONObject(new String(callInput.extras));
                fromNumber = verifyJson.optString("number", "");
                if (verifyJson.has("extras_info_map")) {
                    JSONObject jobj = verifyJson
                            .getJSONObject("extras_info_map");
                    Iterator<String> iterator = jobj.keys();
                    String extraKey;

                    while (iterator.hasNext()) {
                        extraKey = iterator.next();
                        extraInfo.put(extraKey, jobj.get(extraKey));
                    }
                }
            } catch (JSONException ex) {
                Logger.v(tag, "parse caller extras failed", ex);
            }
        }

        MainHandler.getHandler().removeCallbacks(releaseMediaTask);

        Logger.v(tag, "getIncomingCall fromNumber(" + fromNumber
                + ") extraInfo(" + extraInfo + ")");

        CallParams dstParams = new CallParams();
        dstParams.sid = callInput.sid;
        dstParams.callerUid = callInput.callerUid;
        // The local user is the callee. The uid and phone number come from CallConfig, and the
        // number becomes a string by concatenation.
        dstParams.calleeUid = callConfig.getUid();
        dstParams.callerNumber = fromNumber;
        dstParams.calleeNumber = "" + callConfig.getPhoneNumber();
        dstParams.encryptKey = key;
        dstParams.extras = extraInfo;
        dstParams.callerFlag = callInput.callerFlag;

        currentCall = new CallSessionImpl(callInput.ssrcId, selfCallType,
                peerCallType, CallDirection.INCOMING, dstParams,
                CallController.this, mediaSession.mediaController,
                mediaSession.videoController);
        currentCall.state = CallState.RINGING;
        currentCall.timestamp = callInput.timestamp;

        mediaSession.reset();
        mediaSession.init(true,
                getLinkInfo(), currentCall.selfCallType);
        // The third argument, true, marks the incoming side; VoIP is passed as false here.
        mediaSession.setCallInfo(callInput.ssrcId,
                currentCall.selfCallType, true, false);
        mediaSession.setPeerNetType(callInput.peerNetType);
        mediaSession.updatePeerDecoderConfig(callInput.decoderConfig);

        mediaSession.setPeerInfo(
                callInput.peerNetType, callInput.peerVersion, callInput.peerFlags, false);

        return currentCall;
    }

    /**
     * Accepts a RINGING call. The state becomes CONNECTING at once, so a second answer fails the
     * RINGING check, and video is started or stopped to match acceptCallType. The accept itself is
     * sent 500 ms later, after checking that the same call is still current and active; if it
     * ended in the meantime, nothing is sent.
     */
    @Override
    public final void answerCall(final CallSession callSession, CallType acceptCallType) {
        if (callSession.getCallId() != currentCall.ssrcId) {
            Logger.e(tag, "answer call but callId not correct, in callId = "
                    + callSession.getCallId() + " internal callId = "
                    + this.currentCall.ssrcId);
            return;
        }

        if (this.currentCall.state != CallState.RINGING) {
            Logger.e(tag, "answer call but CallState is not ringing, "
                    + "CallState = " + this.currentCall.state);
            return;
        }

        this.currentCall.state = CallState.CONNECTING;

        if (acceptCallType == CallType.AUDIO_ONLY) {
            stopVideo(currentCall);
        } else {
            startVideo(currentCall);
        }

        MainHandler.getHandler().postDelayed(new Runnable() {

            @Override
            public final void run() {

                if (callSession.getCallId() != currentCall.ssrcId
                        || currentCall.state == CallState.TERMINATED) {
                    return;
                }

                // The service is told the call is accepted with type 2; media then unmutes and
                // starts sending.
                answerCallService(true, callSession.getCallId(), 2);

                mediaSession.setMute(false);
                mediaSession.startTransmit();
                mediaSession.acceptCall(true);
                mediaSession.applyMediaParams();
                mediaSession.refreshNetworkParams();

                CallSdk sdk = mediaSession;
                Logger.i(sdk.tag, "## sdk.setCallAccpetd isAccept=true");
                if (sdk.mediaController.media != null) {
                    sdk.mediaController.media.setCallAccepted(true);
                }
                MediaSdkHelper.setVideoAccepted(sdk.videoController.video, true);
                statCollector.callStat.callPressAcceptOrReject = 1;
                // If media is already connected (mediaState 3), the call is established here.
                // Otherwise onMediaStatus does it when status 3 arrives.
                if (mediaSession.mediaState == 3) {
                    currentCall.state = CallState.ESTABLISHED;
                    notifyEvent(4);
                    mediaSession.stats.onConnected();
                }
            }
        }, 500L);
    }

    /**
     * Local hang-up or reject; ignored for a stale id or an ended call. This path sends no opcode
     * 6 to listeners, and it sets TERMINATED only after stopCall.
     */
    @Override
    public final void hangupCall(CallSession callSession, Map<String, String> extras) {
        if (callSession.getCallId() != currentCall.ssrcId
                || currentCall.state == CallState.TERMINATED) {
            Logger.e(tag, "handup call but callId not Correct, "
                    + "in callId = " + callSession.getCallId() + " internal callId = "
                    + currentCall.ssrcId + " state = "
                    + currentCall.state);
            return;
        }

        // A session that is not in the foreground passes true as stopCall's last argument.
        boolean isBackOnly = !callSession.isForeground();
        int stopReason = 256;
        int stopcallstatCode = 5632;

        // Hanging up while ringing rejects the call with the service, sending 0 or 2 for the local
        // call type, and uses stop reason 3584 with press code 2. Any other state records press
        // code 3 and keeps the default 256 and 5632.
        if (currentCall.state == CallState.RINGING) {
            int peerAcceptType = 0;
            if (currentCall.selfCallType == CallType.AUDIO_ONLY) {
                peerAcceptType = 0;
            } else {
                peerAcceptType = 2;
            }

            answerCallService(false, callSession.getCallId(), peerAcceptType);
            stopReason = 3584;
            statCollector.callStat.callPressAcceptOrReject = 2;

        } else {
            statCollector.callStat.callPressAcceptOrReject = 3;
        }

        // Two extras flags override the codes. Boolean.parseBoolean returns false for null or any
        // text other than "true" in any letter case. The busy flag is checked last, so with both
        // flags true the result is 768 and 6144 rather than 1792 and 12544.
        boolean manual_switch = false;
        if (extras != null
                && extras.containsKey("extra_key_boolean_manual_switch")) {
            try {
                manual_switch = Boolean
                        .parseBoolean(extras
                                .get("extra_key_boolean_manual_switch"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (manual_switch) {
            stopReason = 1792;
            stopcallstatCode = 12544;
        }

        boolean busyForLocalSystemCall = false;
        if (extras != null
                && extras.containsKey("extra_key_boolean_busy_for_local_system_call")) {
            try {
                busyForLocalSystemCall = Boolean
                        .parseBoolean(extras
                                .get("extra_key_boolean_busy_for_local_system_call"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (busyForLocalSystemCall) {
            stopReason = 768;
            stopcallstatCode = 6144;
        }

        statCollector.callStat.stopReason = stopReason;
        stopCall(currentCall.ssrcId, stopcallstatCode,
                isBackOnly);

        if (currentCall.state != CallState.TERMINATED) {
            currentCall.stopReason = stopReason;
            currentCall.state = CallState.TERMINATED;
        }
    }

    /**
     * Ignored for another call id, an AUDIO_ONLY self type or VoIP. Otherwise it starts local
     * video and capture and tells the peer with startVideoCall.
     */
    @Override
    public final void startVideo(CallSession callSession) {
        requestVideoStart(callSession.getCallId());
    }

    /**
     * Only tells the peer with stopVideoCall, and only when the self type is not AUDIO_ONLY; local
     * capture is not stopped here.
     */
    @Override
    public final void stopVideo(CallSession callSession) {
        requestVideoStop(callSession.getCallId());
    }

    /**
     * Sends a key and value pair to the peer of the current call; dropped for another id or an
     * ended call. The first argument to exchangeInfo is the peer uid (the caller for an incoming
     * call, the callee otherwise), and the last is the call id.
     */
    @Override
    public final void exchangeCallInfo(CallSession callSession, String key, String value) {
        final int callId = callSession.getCallId();
        if (callId != currentCall.ssrcId) {
            Logger.v(tag, "exchangeInfo but ssrcId(" + callId + ") != mSsrcId("
                    + this.currentCall.ssrcId + ")");
            return;
        }

        if (!isCallActive()) {
            Logger.v(tag, "exchangeInfo but mInternalCall has ended.");
            return;
        }

        final int otherSideUid = currentCall.params.calleeUid;
        int ssrcId;
        if (this.currentCall.direction == CallDirection.INCOMING) {
            ssrcId = this.currentCall.params.callerUid;
        } else {
            ssrcId = otherSideUid;
        }

        exchangeInfo(ssrcId, key, value, callId);
    }

    /**
     * handle mssdk events
     * 
     * @param eventType
     */
    private void handleMssdkEvent(int eventType) {
        // Event codes are handled apart from status codes. Event 1 asks for a new server list when
        // the session id is set. Event 2 tries a mode switch and otherwise ends the call with 4352
        // and 9472. Event 3 records the media login and cancels the disconnect timer. The rest go
        // to listeners; for example, 21 becomes opcode 10 (onNetworkQualityLow) and 4 becomes 13
        // (onMediaLoginFailed).
        if (this.currentCall.state == CallState.TERMINATED) {
            Logger.e(tag, "handleMSSDKEventNotify return for state is Terminated");
            return;
        }

        if (eventType == 1) {
            if (this.currentCall.state == CallState.TERMINATED) {
                return;
            } else {
                int sid = this.currentCall.params.sid;
                // Session ids 0 and -1 count as unset.
                if (sid != 0 && sid != -1) {
                    regetMsList(sid,
                            this.currentCall.ssrcId);
                }
            }
            return;
        } else if (eventType == 2) {
            // switchCallModeAuto ends the call itself when it switches; only when it declines is
            // the call ended here.
            if (!switchCallModeAuto(this.currentCall.ssrcId, true)) {
                this.currentCall.stopReason = 4352;
                this.currentCall.state = CallState.TERMINATED;
                statCollector.callStat.stopReason = 4352;

                stopCall(currentCall.ssrcId, 9472, true);

                notifyEvent(6);
            }
            return;
        } else if (eventType == 3) {
            statCollector.callStat.loginMsTs = (int) statCollector
                    .getCallDuration();
            // This removal must use MainHandler.getHandler(), the handler that posted
            // disconnectDelayTimeout; removeCallbacks on another handler would leave it pending.
            MainHandler.getHandler().removeCallbacks(disconnectDelayTimeout);
            return;
        }

        // Remaining mapping: 24 to onAudioRecordError, 25 to onAudioPlayError, 27 to
        // onMediaTimeout, and 5 and 6 to onMicStateChanged false and true. Events 7 to 10 go to
        // onSpeakerStateChanged, alternating false and true, and 11 goes to onMediaKicked.
        if (eventType == 21) {
            notifyEvent(10);
        } else if (eventType == 24) {
            notifyEvent(14);
        } else if (eventType == 25) {
            notifyEvent(15);
        } else if (eventType == 27) {
            notifyEvent(25);
        } else if (eventType == 4) {
            notifyEvent(13);
        } else if (eventType == 5) {
            notifyEvent(26);
        } else if (eventType == 6) {
            notifyEvent(27);
        } else if (eventType == 7) {
            notifyEvent(28);
        } else if (eventType == 8) {
            notifyEvent(29);
        } else if (eventType == 9) {
            notifyEvent(30);
        } else if (eventType == 10) {
            notifyEvent(31);
        } else if (eventType == 11) {
            notifyEvent(32);
        }
    }

    /**
     * Media status callback from CallSdk. Status and event are independent: the status branch runs
     * first, and handleMssdkEvent runs after it every time, even for an ended call, where it
     * returns early.
     */
    @Override
    public final void onMediaStatus(boolean isAudio, int statusCode,
            int eventType) {
        Logger.v(tag, "onMSSDKStatusChange isAudio:" + isAudio + ", status:"
                + statusCode + ", event:" + eventType + ", callstate:"
                + this.currentCall.state);

        if (this.currentCall.state == CallState.TERMINATED) {
            Logger.e(tag,
                    "handleMSSDKStatusNotify return for state is Terminated");
        } else if (statusCode == 3) {
            // First-voice time is recorded only while it is still 0, so the first status 3 of the
            // record sets it.
            if (statCollector.callStat.recvFirstVoiceTs == 0) {
                statCollector.callStat.recvFirstVoiceTs = (int) statCollector
                        .getCallDuration();
                statCollector.dotStat.firstVoiceTime = System.currentTimeMillis();
            }
            if (this.currentCall.state == CallState.CONNECTING
                    || this.currentCall.state == CallState.RECONNECTING) {
                // An answered incoming call starts sending here if answerCall's delayed accept has
                // not done so already; both run the same unmute, transmit, accept and apply steps.
                if (this.currentCall.state == CallState.CONNECTING
                        && this.currentCall.direction == CallDirection.INCOMING) {
                    mediaSession.setMute(false);
                    mediaSession.startTransmit();
                    mediaSession.acceptCall(true);
                    mediaSession.applyMediaParams();
                }

                // Only the first connection sends opcode 4. Recovery from RECONNECTING changes the
                // state without notifying listeners.
                boolean isFirstConnect = this.currentCall.state == CallState.CONNECTING;
                this.currentCall.state = CallState.ESTABLISHED;
                if (isFirstConnect) {
                    notifyEvent(4);
                    mediaSession.stats.onConnected();
                }

            }

            // voice from the peer arrived, cancel the disconnect check
            MainHandler.getHandler().removeCallbacks(disconnectDelayTimeout);
        } else if (statusCode == 4) {
            // Losing media while established moves the call to RECONNECTING with opcode 5; in any
            // other state status 4 is ignored.
            if (this.currentCall.state == CallState.ESTABLISHED) {
                this.currentCall.state = CallState.RECONNECTING;
                notifyEvent(5);
            }
        } else if (statusCode == 1) {
            // Status 1 restarts the 8 s timer. Example: status 1 at t=0 and voice (status 3) at
            // t=3 s cancel it; with no voice, disconnectDelayTimeout ends the call at t=8 s.
            // Removing the timer first keeps a single pending copy.
            MainHandler.getHandler().removeCallbacks(disconnectDelayTimeout);

            // If there is no voice packet received in 8s, disconnect
            // the call.
            MainHandler.getHandler().postDelayed(disconnectDelayTimeout, 8000L);
        } else if (statusCode == 5) {
            // Status 5 ends the call with stop reason 3840 and stat code 8960.
            currentCall.stopReason = 3840;
            currentCall.state = CallState.TERMINATED;
            statCollector.callStat.stopReason = 3840;

            stopCall(currentCall.ssrcId, 8960, true);

            notifyEvent(6);

        } else if (statusCode == 12) {
            notifyEvent(16);

        } else if (statusCode == 11) {
            notifyEvent(17);

        } else if (statusCode == 13) {
            notifyEvent(18);
        }

        handleMssdkEvent(eventType);
    }

    /**
     * Called when the media session has finished setting up for callId. It returns false and does
     * nothing more for a stale id, an ended call, a failed init or a refused onUIStarted. On
     * success it starts the call statistics and the ping loop, takes a Wi-Fi lock, and posts
     * doStartAV; decoder sync follows when doStartAV returns true, then opcode 12 (onMediaReady).
     */
    @Override
    public final boolean onVideoResult(boolean initOk, final int callId) {
        Logger.v(tag, "onMSSDKBound success = " + initOk + " SSrcId = "
                + callId);

        if (currentCall.ssrcId != callId) {
            Logger.v(tag, "onCallInited but ssrcId(" + callId
                    + ") != mSsrcId(" + this.currentCall.ssrcId + ")");
            return false;
        }
        if (currentCall.state == CallState.TERMINATED) {
            Logger.e(tag, "onMSSDKBound return for state is Terminated");
            return false;
        }

        if (!initOk) {
            Logger.v(tag, "onMSSDKBound success = false");
            return false;
        }
        if (!notifyUIStarted(callId)) {
            Logger.v(tag, "CallLet.onUIStarted return false");
            return false;
        }
        Logger.v(tag, "CallLet.onUIStarted");
        // Statistics start differently by direction. An incoming call keys them on the caller uid;
        // an outgoing one keys them on the callee uid and adds VIP and online-state details.
        boolean needAcceptOrReject = this.currentCall.direction == CallDirection.INCOMING;
        if (needAcceptOrReject) {
            try {
                CallParams dstParams = currentCall.params;

                statCollector.start(true, false,
                        dstParams.callerUid, dstParams.sid,
                        currentCall.createdAt);
                statCollector.callStat.remoteNetType = (short) mediaSession.peerNetType;
                // Phone numbers are reduced to digits and stored as longs; a number that does not
                // parse leaves the field as it was.
                if (!TextUtils.isEmpty(dstParams.calleeNumber)) {
                    String phoneNumber = FileUtils.getPhoneDigits(dstParams.calleeNumber);
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        try {
                            statCollector.callStat.calleePhone = Long.valueOf(phoneNumber);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (!TextUtils.isEmpty(dstParams.callerNumber)) {
                    String phoneNumber = FileUtils.getPhoneDigits(dstParams.callerNumber);
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        try {
                            statCollector.callStat.callerPhone = Long.valueOf(phoneNumber);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                statCollector.commit();
                statCollector.dotStat.mediaSdkStartTime = mediaSession.stats.startTime;
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        } else { // outgoing call

            try {
                CallParams dstParams = currentCall.params;
                statCollector.start(false,
                        currentCall.isVoip, dstParams.calleeUid,
                        dstParams.sid, currentCall.createdAt);

                statCollector.callStat.remoteNetType = (short) mediaSession.peerNetType;
                statCollector.callStat.serviceId = dstParams != null ? dstParams.serviceId
                        : 0;
                statCollector.callStat.isVip = dstParams != null ? dstParams.isVip
                        : false;
                statCollector.callStat.isVipTrial = dstParams != null ? FileUtils
                        .isVipTrial(dstParams.vipTrialFlag) : false;
                if (!currentCall.isVoip) {
                    statCollector.callStat.mCalleeOnlineState = dstParams != null ? dstParams.calleeOnlineState
                            : 0;
                    statCollector.callStat.mCalleeOnlineUVersion = dstParams != null ? dstParams.calleeOnlineUVersion
                            : 0;
                }

                if (!TextUtils.isEmpty(dstParams.calleeNumber)) {
                    String phoneNumber = FileUtils.getPhoneDigits(dstParams.calleeNumber);
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        try {
                            statCollector.callStat.calleePhone = Long
                                    .valueOf(phoneNumber);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (!TextUtils.isEmpty(dstParams.callerNumber)) {
                    String phoneNumber = FileUtils.getPhoneDigits(dstParams.callerNumber);
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        try {
                            statCollector.callStat.callerPhone = Long
                                    .valueOf(phoneNumber);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                statCollector.commit();
                statCollector.dotStat.mediaSdkStartTime = mediaSession.stats.startTime;
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }

        }

        // The first ping tick runs one second from now.
        mainHandler.postDelayed(callAliveChecker, CALL_PING_INTERVAL_SEC * 1000);

        // Any earlier lock is released first, so only one lock is held; stopCall releases it
        // again.
        unlockWifiAndCpu();
        Logger.v(tag, "lockWiFiAndCpu");
        try {
            WifiManager wm = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            wifiLock = wm.createWifiLock("lorlator_wifilock");
            wifiLock.acquire();
        } catch (Exception e) {
            Logger.v(tag, "lock wifi failed", e);
        }

        // Media starts in a posted task, so onVideoResult returns first. Opcode 12 is sent whether
        // or not doStartAV started anything.
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {

                if (doStartAV(callId)) {
                    syncDecoderConfig();
                }

                notifyEvent(12);
            }
        });

        statCollector.dotStat.mediaSdkStartCompleteTime = System
                .currentTimeMillis();
        return true;

    }

    /**
     * Starts the media transport for the current call once the session id and server info are
     * known. Returns false for a stale id, an ended call, or media that has already started; past
     * those checks it returns true even when startMedia is skipped or fails. The mediaStarted flag
     * set on success stops the later of its two callers (onCallStartAV and onVideoResult's posted
     * task) from starting media again.
     */
    final boolean doStartAV(int ssrcId) {

        if (ssrcId != currentCall.ssrcId
                || currentCall.state == CallState.TERMINATED) {

            Logger.e(tag, "doStartAV return ssrcId(" + ssrcId + ","
                    + this.currentCall.ssrcId + ") state("
                    + this.currentCall.state + ")");

            return false;
        }
        if (mediaSession.mediaStarted) {
            Logger.e(tag, "doStartAV return for ms has "
                    + "started ssrcId(" + ssrcId + "," + currentCall.ssrcId
                    + ") state(" + currentCall.state + ")");
            return false;
        }

        final CallType calltype = this.currentCall.selfCallType;
        CallParams dstParams = currentCall.params;
        PYYMediaServerInfo curMsInfo = dstParams
                .getMsInfo(callConfig.getUid());
        int curSid = dstParams.sid;

        long doDelayReqTs = dstParams.reqTs;
        long doDelayResTs = dstParams.resTs;
        boolean isVoip = currentCall.isVoip;
        boolean isInitOk = false;

        // Video may start unless the call is VoIP, or the session is not active while the peer is
        // AUDIO_ONLY and the network type is not 1. Example: non-VoIP, active false, peer
        // AUDIO_ONLY and network type 1 give true; the same case with type 2 gives false.
        final boolean enableStartVideo = !(isVoip
                || (!mediaSession.active
                        && this.currentCall.peerCallType == CallType.AUDIO_ONLY
                        && FileUtils.getNetworkType(context) != 1));

        Logger.v(tag, "isInitEnableStartVideo = " + enableStartVideo);

        Logger.v(tag, "doStartAV ssrcId = " + CallUtils.toUnsigned(ssrcId) + " sid = "
                + curSid + " reqTs = " + doDelayReqTs + " resTs = "
                + doDelayResTs);
        // Media needs a set session id (not 0 or -1), server info for the local uid, a cookie and
        // at least one media proxy. Otherwise startMedia is not called and isInitOk stays false.
        if (curSid != 0 && curSid != -1 && curMsInfo != null) {
            statCollector.callStat.sid = dstParams.sid;
            CallSdk sdk = mediaSession;
            sdk.sid = curSid;
            sdk.cookie = curMsInfo.cookie;
            sdk.srcId = curMsInfo.srcId;
            sdk.timestamp = curMsInfo.timestamp;
            sdk.mediaProxyInfo = curMsInfo.mediaProxyInfo;
            sdk.videoProxyInfo = curMsInfo.videoProxyInfo;
            if (sdk.mediaController.media != null && sdk.sid != 0 && sdk.sid != -1
                    && sdk.cookie != null && sdk.mediaProxyInfo != null
                    && sdk.mediaProxyInfo.size() != 0) {
                Logger.v(sdk.tag, "startMedia");
                PYYMediaServerInfo startInfo = new PYYMediaServerInfo();
                startInfo.srcId = sdk.srcId;
                startInfo.timestamp = sdk.timestamp;
                startInfo.flag = sdk.flag;
                startInfo.cookie = sdk.cookie;
                startInfo.mediaProxyInfo = sdk.mediaProxyInfo;
                startInfo.videoProxyInfo = sdk.videoProxyInfo;
                isInitOk = sdk.mediaController.startMedia(sdk.sid, startInfo);
                if (isInitOk) {
                    sdk.mediaStarted = true;
                }
            } else {
                Logger.d(sdk.tag, "startMedia return with sid(" + sdk.sid + ")");
                isInitOk = false;
            }
            if (isInitOk && calltype == CallType.AUDIO_VIDEO
                    && !isVoip && enableStartVideo) {
                sdk.startVideo();
            }
            // don't enable media flag, delay to accept() or reject()
            if (isInitOk) {
                // The callee sets peer features from the version data that onCallStartAV stored,
                // following the same version rule the caller applies in onCallAlerting. Video FEC
                // and NACK are set only for an AUDIO_VIDEO self type.
                if (this.currentCall.direction == CallDirection.INCOMING) {
                    CallSdk incomingSdk = mediaSession;
                    CallType selfType = this.currentCall.selfCallType;
                    int decoderCfg = mediaSession.videoController.decoderConfig;
                    MediaSdkHelper.setVoip(incomingSdk.mediaController.media, false);
                    int proto = ProtoVersion.fromUVersion(incomingSdk.peerUVersion);
                    int limitVersion = incomingSdk.limitVersion == 0 ? proto : incomingSdk.limitVersion;
                    Logger.v(incomingSdk.tag, "onCallEventIncoming mPeerUVersion = " + incomingSdk.peerUVersion
                            + ", mPeerPlatform = " + incomingSdk.peerPlatform
                            + ", mPeerProto = " + proto + ", decoderCfg = " + decoderCfg
                            + ", limitVersion = " + limitVersion);
                    if (proto >= ProtoVersion.SUPPORT_P2P) {
                        incomingSdk.enableP2p();
                    }
                    if (proto >= ProtoVersion.SUPPORT_AUDIO_FEC) {
                        incomingSdk.setPeerAudioFec(true);
                    } else {
                        incomingSdk.setPeerAudioFec(false);
                    }
                    if (selfType == CallType.AUDIO_VIDEO) {
                        if (proto >= ProtoVersion.SUPPORT_VIDEO_FEC) {
                            incomingSdk.setPeerVideoFec(true);
                        } else {
                            incomingSdk.setPeerVideoFec(false);
                        }
                    }
                    if (proto >= ProtoVersion.SUPPORT_AUDIO_NACK) {
                        incomingSdk.setPeerAudioNack(true);
                    } else {
                        incomingSdk.setPeerAudioNack(false);
                    }
                    if (proto >= ProtoVersion.SUPPORT_JITTER_BUFFER) {
                        incomingSdk.setPeerJitterBuffer(true);
                    } else {
                        incomingSdk.setPeerJitterBuffer(false);
                    }
                    if (selfType == CallType.AUDIO_VIDEO) {
                        if (proto >= ProtoVersion.SUPPORT_VIDEO_NACK) {
                            incomingSdk.setPeerVideoNack(true);
                        } else {
                            incomingSdk.setPeerVideoNack(false);
                        }
                    }
                    if (proto >= ProtoVersion.SUPPORT_DECODER_CONFIG) {
                        incomingSdk.updatePeerDecoderConfig(decoderCfg);
                    }
                    if (proto >= ProtoVersion.SUPPORT_AUDIO_RED) {
                        incomingSdk.setPeerAudioRed(true);
                    } else {
                        incomingSdk.setPeerAudioRed(false);
                    }
                    if (incomingSdk.limitVersion == 0) {
                        if (proto >= ProtoVersion.SUPPORT_AUDIO_CODEC) {
                            incomingSdk.setPeerAudioCodec(true);
                        } else {
                            incomingSdk.setPeerAudioCodec(false);
                        }
                        if (proto >= ProtoVersion.SUPPORT_VIDEO_CODEC) {
                            incomingSdk.setPeerVideoCodec(true);
                        } else {
                            incomingSdk.setPeerVideoCodec(false);
                        }
                    }
                    if (incomingSdk.videoController.video != null) {
                        if ((incomingSdk.peerMediaFeatureMask & 1) > 0) {
                            incomingSdk.setPeerVideoCodec(true);
                        } else {
                            incomingSdk.setPeerVideoCodec(false);
                        }
                        if ((incomingSdk.peerMediaFeatureMask & 2) > 0) {
                            MediaSdkHelper.setPeerVideoFlag(incomingSdk.videoController.video, true);
                        } else {
                            MediaSdkHelper.setPeerVideoFlag(incomingSdk.videoController.video, false);
                        }
                    }
                }

                // Channel timing is resTs minus reqTs. The caller stores it unchanged; the callee
                // uses 0 when resTs is 0 or the difference is negative. Example: reqTs 1000 and
                // resTs 1350 give 350, and resTs 0 gives 0 on the callee side.
                if (statCollector.callStat.isCaller) {
                    int diffTs = (int) (doDelayResTs - doDelayReqTs);
                    statCollector.callStat.reqChannelTs = diffTs;
                } else {
                    int diffTs = (int) (doDelayResTs - doDelayReqTs);
                    if (doDelayResTs == 0L || diffTs < 0) {
                        diffTs = 0;
                    }

                    statCollector.callStat.joinChannelTs = diffTs;
                }

            }

        }
        return true;
    }

    /**
     * Starts the video engine at most once per call (videoStarted). Each start requests the server
     * list again, and onCallRegetRes pushes video servers only once videoStarted is set.
     */
    private boolean requestVideoStart(int ssrcId) {
        if (ssrcId != currentCall.ssrcId) {
            Logger.v(tag, "requestVideoStart but ssrcId(" + ssrcId
                    + ") != mSsrcId(" + currentCall.ssrcId + ")");
            return false;
        }
        if (currentCall.selfCallType == CallType.AUDIO_ONLY) {
            Logger.v(tag, "requestVideoStart but calltype not support");
            return false;
        }
        if (currentCall.isVoip) {
            Logger.v(tag, "requestVideoStart but voipcall not support");
            return false;
        }

        mediaSession.active = true;
        if (mediaSession.videoStarted == false) {
            mediaSession.startVideo();
            regetMsList(currentCall.params.sid, currentCall.ssrcId);
        }

        mediaSession.startVideoCapture();
        exchangeCallInfo(currentCall, "startVideoCall", "");
        return true;
    }

    private boolean requestVideoStop(int ssrcId) {
        if (ssrcId != currentCall.ssrcId) {
            Logger.v(tag, "requestVideoStop but ssrcId(" + ssrcId
                    + ") != mSsrcId(" + currentCall.ssrcId + ")");
            return false;
        }
        if (currentCall.selfCallType == CallType.AUDIO_ONLY) {
            Logger.v(tag, "requestVideoStop but calltype not support");
            return false;
        }
        exchangeCallInfo(currentCall, "stopVideoCall", "");
        return true;
    }

    /**
     * Compares the decoder config stored in the service with the one YYVideo reports (0 when there
     * is no video object). When they differ, the YYVideo value is sent to the peer as
     * exchangeDecoderConfig. Either way it is then stored in the service, so the next sync sends
     * nothing unless the value changes. Example: stored 0 and YYVideo reporting 3 give one message
     * with "3", and 3 is stored.
     */
    final void syncDecoderConfig() {
        final CallSessionImpl internalCall = this.currentCall;
        if (internalCall.state == CallState.TERMINATED) {
            return;
        }
        try {
            int localCfg = this.remoteService.getDecoderConfig();
            int remoteCfg = 0;
            if (mediaSession.videoController.video != null) {
                remoteCfg = YYVideo.getDecoderConfig();
            }

            if (remoteCfg != localCfg) {
                final int ssrcId = internalCall.ssrcId;
                if (ssrcId != currentCall.ssrcId) {
                    Logger.v(tag, "exchangeDecoderConfig but ssrcId(" + ssrcId
                            + ") != mSsrcId(" + currentCall.ssrcId + ")");
                } else if (currentCall.state == CallState.TERMINATED) {
                    Logger.v(tag, "exchangeDecoderConfig but callstate is terminated.");
                } else {
                    Logger.i(tag, "exchangeDecoderCfg: " + remoteCfg);
                    exchangeInfo(currentCall.direction == CallDirection.INCOMING
                            ? currentCall.params.callerUid : currentCall.params.calleeUid,
                            "exchangeDecoderConfig", String.valueOf(remoteCfg), ssrcId);
                }
            }
            this.remoteService.setDecoderConfig(remoteCfg);
        } catch (final RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the call and dot statistics at the end of a call and sends them once. stopCall runs it
     * before the session and media are released, because it reads the media counters.
     */
    private void reportCallStatistics() {

        IPCallDotStat dotStat = statCollector.dotStat;
        if (this.currentCall.direction == CallDirection.OUTGOING) {
            dotStat.peerUid = currentCall.params.calleeUid;
            String phoneNumber = FileUtils.getPhoneDigits(currentCall.params.calleeNumber);
            dotStat.peerPhone = TextUtils.isEmpty(phoneNumber) ? 0L
                    : Long.parseLong(phoneNumber);
        } else {
            dotStat.peerUid = currentCall.params.callerUid;
            String phoneNumber = FileUtils.getPhoneDigits(currentCall.params.callerNumber);
            dotStat.peerPhone = TextUtils.isEmpty(phoneNumber) ? 0L
                    : Long.parseLong(phoneNumber);
        }
        // When no receipt of a peer stop is recorded, the local stop is stamped as sent now.
        if (dotStat.pStopCallReceiveTime == 0L) {
            dotStat.pStopCallSendTime = System.currentTimeMillis();
        }
        LinkInfo linkinfo = getLinkInfo();
        IPCallStat callStat = statCollector.callStat;
        callStat.isLinkdConnected = linkinfo.linkdConnected;
        callStat.isNetworkAvailable = FileUtils
                .isNetworkAvailable(context);

        // mediaType is 7 for VoIP, 2 when the peer is AUDIO_ONLY, and 3 otherwise.
        if (currentCall.isVoip) {
            callStat.mediaType = 7;
        } else if (currentCall != null
                && currentCall.peerCallType == CallType.AUDIO_ONLY) {
            callStat.mediaType = 2;
        } else {
            callStat.mediaType = 3;
        }

        long callTime = statCollector.getCallDuration();
        if (callTime > 0L) {
            callStat.callAllTs = (int) callTime;
        }
        callStat.proxyIp = linkinfo.proxyIp;

        CallSdk sdk = mediaSession;
        Logger.v(sdk.tag, "stopStatistics.");
        // Media counters are read only when the media API is ready; otherwise those fields keep
        // their earlier values.
        if (sdk.mediaController.media != null && sdk.mediaController.media.isReady()) {
            MediaApi media = sdk.mediaController.media;
            Logger.i("yy-media", "[YYMediaAPI]stopStatistics");
            // Statistics collection in the native media layer is stopped before its counters are
            // read.
            media.client.jni.yymedia_stop_statistics();
            callStat.brokenVoiceTimes = media.getBrokenVoiceTimes();
            callStat.brokenVoiceTotalTs = media.getBrokenVoiceDuration();
            if (sdk.videoController.video != null) {
                YYVideo video = sdk.videoController.video;
                // A video segment that is still running is added to the duration before the
                // duration is read.
                if (video.startTime > 0L) {
                    video.duration += SystemClock.uptimeMillis() - video.startTime;
                }
                callStat.callVideoDuring = (int) video.duration;
            }
            CallSdk.MediaStats stats = sdk.stats;
            stats.snapshot();
            callStat.msDisconnectTs = (int) stats.disconnectTime;
            // A start marker of -1 means that counter never started and is reported as 0.
            // Otherwise the value is the current play or send time minus the start.
            callStat.msPlayVoiceTs = stats.playVoiceStart == -1 ? 0 : stats.getPlayTime(false) - stats.playVoiceStart;
            callStat.msPlaySilentTs = stats.playSilentStart == -1 ? 0 : stats.getPlayTime(true) - stats.playSilentStart;
            callStat.msSendVoiceTs = stats.sendVoiceStart == -1 ? 0 : stats.getSendTime(false) - stats.sendVoiceStart;
            callStat.msSendSilentTs = stats.sendSilentStart == -1 ? 0 : stats.getSendTime(true) - stats.sendSilentStart;
            // A connectedTime of 0 means no connect time was recorded, and connectedVoiceTs is
            // left as it was.
            if (stats.connectedTime != 0L) {
                callStat.connectedVoiceTs = (int) (SystemClock.elapsedRealtime() - stats.connectedTime);
            }
            callStat.recorderBytes = stats.getStat(0);
            callStat.msSendBytes = stats.getStat(1);
            callStat.msSendPkgs = stats.getStat(2);
            callStat.msRecvBytes = stats.getStat(3);
            callStat.msRecvPkgs = stats.getStat(4);
            callStat.msRecvLossPkgs = stats.getStat(5);
            callStat.recorderDiscardBytes = stats.getStat(6);
            callStat.msRTTMax = stats.getStat(7);
            callStat.msRTTAvg = stats.getStat(MediaSdkHelper.rttAvgIndex());
            callStat.msRTTMin = stats.getStat(8);
            callStat.jitterMax = stats.getStat(10);
            callStat.jitterAvg = stats.getStat(12);
            callStat.jitterMin = stats.getStat(11);
            callStat.playBytes = stats.getStat(13);
            callStat.playPkgs = stats.getStat(14);
            callStat.msIp = stats.getStat(15);
            MediaSdkHelper.setVideoAccepted(sdk.videoController.video, false);
        } else {
            Logger.e(sdk.tag, "## stopStatistics return err media == null or not ok.");
        }

        Logger.i(tag, "[call-stat]sending~~");
        CallStatCollector collector = statCollector;
        // The reported flag makes a second stopCall for the same record send nothing.
        if (!collector.reported) {
            collector.reported = true;
            Logger.v(collector.tag, collector.callStat.toString());
            Logger.v(collector.tag, collector.dotStat.toString());
            collector.reporter.report(2, collector.callStat, collector.dotStat);
        }
    }

    /**
     * Tears down the current call on the client side; ignored for negative or stale ids. It does
     * not change currentCall.state, so callers set TERMINATED themselves. Order: stop the pings
     * and the Wi-Fi lock, report statistics while media is still readable, tell the service,
     * release the session, clear hold state and its retry loops, then schedule the media reset 30
     * s later.
     */
    final void stopCall(int ssrcId, int stopcallstatCode, boolean isManual) {
        if (ssrcId < 0) {
            Logger.v(tag, "stopCall but ssrcId < 0 maybe has been reset");
            return;
        }
        if (ssrcId != currentCall.ssrcId) {
            Logger.v(tag, "stopCall but ssrcId(" + ssrcId + ") != mSsrcId("
                    + currentCall.ssrcId + ")");
            return;
        }

        this.stopCallAlivePing();

        unlockWifiAndCpu();

        reportCallStatistics();

        requestStopCall(stopcallstatCode, ssrcId, isManual);
        currentCall.release();
        holdState.reset();

        MainHandler.getHandler().postDelayed(releaseMediaTask, 30000L);
    }

    /**
     * Resets media now rather than after the 30 s delay, and still only if the call is TERMINATED.
     * The pending delayed copy is removed first so it does not run again later.
     */
    public final void releaseMediaSdk() {
        Logger.v(tag, "call relaeasMediaSdk.");
        MainHandler.getHandler().removeCallbacks(releaseMediaTask);
        MainHandler.getHandler().post(releaseMediaTask);
    }

    // notify the listeners of the current call
    final void notifyEvent(final int opcode) {
        this.notifyCallListener(opcode, "", "");
    }

    /**
     * Sends an opcode to every listener of the current session while holding the lock of the
     * listeners collection. Opcodes 7, 19 and 33, and any unknown value, do nothing. The listeners
     * are always looked up through currentCall, so those of a session already replaced are not
     * reached.
     */
    final void notifyCallListener(final int opcode, final String key, final String value) {
        if (currentCall.listeners == null) {
            Logger.e(tag, "notifyCallListener return for CallListener null, event:" + opcode);
            return;
        }
        synchronized (currentCall.listeners) {
            Logger.v(tag, "notifyCallListener event:" + opcode);
            for (CallSessionListener listener : currentCall.listeners) {
                switch (opcode) {
                case 1:
                    listener.onCallAlerting(currentCall);
                    break;
                case 2:
                    listener.onCallProgress(currentCall);
                    break;
                case 3:
                    listener.onCallAccepted(this.currentCall);
                    break;
                case 4:
                    listener.onCallEstablished(this.currentCall);
                    break;
                case 5:
                    listener.onCallReconnecting(this.currentCall);
                    break;
                case 6:
                    listener.onCallTerminated(currentCall);
                    break;
                // These calls run inside the loop, so setPeerVideoStopped runs once per listener,
                // and not at all when there are no listeners.
                case 8:
                    listener.onVideoStarted();
                    mediaSession.setPeerVideoStopped(false);
                    break;
                case 9:
                    listener.onVideoStopped();
                    mediaSession.setPeerVideoStopped(true);
                    break;
                case 10:
                    listener.onNetworkQualityLow(currentCall);
                    break;
                case 11:
                    listener.onExchangeInfo(key, value);
                    break;
                case 12:
                    listener.onMediaReady(this.currentCall);
                    break;
                case 13:
                    listener.onMediaLoginFailed(currentCall);
                    break;
                case 14:
                    listener.onAudioRecordError(this.currentCall);
                    break;
                case 15:
                    listener.onAudioPlayError(this.currentCall);
                    break;
                case 16:
                    listener.onPeerVersionReceived(this.currentCall);
                    break;
                case 17:
                    listener.onAudioSourceFail(this.currentCall);
                    break;
                case 18:
                    listener.onAudioSinkFail(this.currentCall);
                    break;
                // hold event handle
                case 20:
                    listener.onRemoteHold(this.currentCall);
                    break;
                case 21:
                    listener.onRemoteResume(this.currentCall);
                    break;
                case 22:
                    listener.onSystemCallEnded(this.currentCall);
                    break;
                case 23:
                    listener.onLocalHold(this.currentCall);
                    break;
                case 24:
                    listener.onLocalResume(this.currentCall);
                    break;
                case 25:
                    listener.onMediaTimeout(this.currentCall);
                    break;
                case 26:
                    listener.onMicStateChanged(this.currentCall, false);
                    break;
                case 27:
                    listener.onMicStateChanged(this.currentCall, true);
                    break;
                case 28:
                case 30:
                    listener.onSpeakerStateChanged(currentCall, false);
                    break;
                case 29:
                case 31:
                    listener.onSpeakerStateChanged(currentCall, true);
                    break;
                case 32:
                    listener.onMediaKicked(currentCall);
                    break;
                // Reports params.nextCallMode() as the target mode.
                case 34:
                    listener.onCallModeSwitch(currentCall,
                            currentCall.params.nextCallMode());
                    break;
                default:
                    break;
                }
            }
        } // end synchronized

    }

    /**
     * Releases and forgets the Wi-Fi lock; with no lock held it does nothing.
     */
    private void unlockWifiAndCpu() {
        Logger.v(tag, "unlockWifiAndCpu");
        if (wifiLock != null) {
            wifiLock.release();
            wifiLock = null;
        }
    }

    /**
     * A service result of 1 is treated as failure and any other result as success; a
     * RemoteException also counts as failure.
     */
    private boolean sendCallRequest(int callId, String fromNumber,
            String toNumber, int selfCallType, int peerCallType,
            byte[] callerExtras, byte[] encryptKey, CallParams returnParams) {
        try {
            return remoteService.startCall(callId, fromNumber,
                    toNumber, selfCallType, peerCallType, callerExtras,
                    encryptKey, returnParams) != 1;
        } catch (final RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same convention as sendCallRequest: a result of 1, a missing service or a RemoteException
     * gives false.
     */
    final boolean answerCallService(boolean isAccept, int ssrcId,
            int acceptCalltype) {
        if (remoteService == null)
            return false;
        try {
            return remoteService.answerCall(isAccept, ssrcId, acceptCalltype) != 1;
        } catch (RemoteException ex) {
            Logger.v(tag, "answerCall failed", ex);
            return false;
        }
    }

    /**
     * Passes the stat code, the call id and the flag straight to the service; false when there is
     * no service or the call throws.
     */
    public final boolean requestStopCall(
            int stopCallStatCode, int ssrcId, boolean isManual) {
        if (remoteService == null)
            return false;
        try {
            return remoteService.stopCall(stopCallStatCode, ssrcId,
                    isManual);
        } catch (RemoteException ex) {
            Logger.v(tag, "stopCall failed", ex);
            return false;
        }
    }

    private boolean notifyUIStarted(int ssrcId) {
        if (remoteService == null)
            return false;
        try {
            return remoteService.onUIStarted(ssrcId);
        } catch (RemoteException ex) {
            Logger.v(tag, "onUIStarted failed", ex);
            return false;
        }
    }

    /**
     * A false reply, a missing service or a RemoteException all lead the ping loop to end the
     * call.
     */
    final boolean requestPing(int ssrcId) {
        if (remoteService == null)
            return false;

        try {
            return remoteService.onUIPing(ssrcId);
        } catch (RemoteException ex) {
            Logger.v(tag, "onUIPing failed", ex);
            return false;
        }
    }

    /**
     * Acknowledges a service message by its type; failures are only logged.
     */
    final boolean ackCallMsg(int msgType) {
        if (remoteService == null)
            return false;
        try {
            return remoteService.ackCallMsg(msgType);
        } catch (RemoteException ex) {
            Logger.v(tag, "ackCallMsg failed", ex);
            return false;
        }
    }

    /**
     * Callers pass the peer uid first and the call id last.
     */
    private boolean exchangeInfo(int ssrcId, String key, String value,
            int destUid) {
        if (remoteService == null)
            return false;
        try {
            return remoteService.exchangeInfo(ssrcId, key, value, destUid);
        } catch (RemoteException ex) {
            Logger.v(tag, "exChangeInfo failed", ex);
            return false;
        }
    }

    /**
     * Callers pass the session id first and the call id second.
     */
    final boolean regetMsList(int ssrcId, int regetCount) {
        if (remoteService == null)
            return false;
        try {
            return remoteService.regetMsList(ssrcId, regetCount);
        } catch (RemoteException ex) {
            Logger.v(tag, "regetMsList failed", ex);
        }
        return true;
    }

    /**
     * Fills callInfo from the service; false when there is no service, the service has no such
     * call, or the call throws.
     */
    private boolean fetchIncomingCall(CallStartUIInfo callInfo, int callId) {
        if (remoteService == null)
            return false;

        try {
            return remoteService.getIncomingCall(callInfo, callId);
        } catch (RemoteException ex) {
            Logger.v(tag, "getIncomingCall failed", ex);
        }
        return false;
    }

    /**
     * Never returns null: with no service, or after a RemoteException, the new, unfilled LinkInfo
     * is returned.
     */
    private LinkInfo getLinkInfo() {
        LinkInfo resultLinkInfo = new LinkInfo();

        if (remoteService == null)
            return resultLinkInfo;
        try {
            remoteService.getLinkInfo(resultLinkInfo);
        } catch (RemoteException ex) {
            Logger.v(tag, "getLinkInfo failed", ex);
        }
        return resultLinkInfo;
    }

    /**
     * Forwards its two arguments to the service's setScreenSize; true when the call went through.
     */
    private boolean isLinkConnected(final int timeout, final int retry) {
        if (remoteService == null)
            return false;
        try {
            remoteService.setScreenSize(timeout, retry);
            return true;
        } catch (RemoteException ex) {
            Logger.v(tag, "isLinkConnected failed", ex);
        }
        return false;
    }

    /**
     * Static helper for the listener handlers. A message for another call, or any message while id
     * -1 is current, leaves the count alone.
     */
    static void resetCallPingCount(CallController mSelf, int ssrcId) {
        int innerSsrcId = mSelf.currentCall.ssrcId;
        if (innerSsrcId == -1 || ssrcId != innerSsrcId) {
            Logger.v(mSelf.tag, "resetCallPingCount but ssrcId(" + ssrcId
                    + ") != mSsrcId(" + innerSsrcId + ")");
            return;
        }
        mSelf.pingCount.set(0);
    }

    /**
     * Ends an active call because of a system phone call, with stop reason 768 and stat code 6144,
     * the codes hangupCall uses for its busy flag. Here the state is set after stopCall, and
     * opcode 6 is sent.
     */
    static void resetOrDropForPhoneCall(CallController mSelf) {
        if (mSelf.currentCall.state != CallState.TERMINATED) {
            mSelf.statCollector.callStat.stopReason = 768;
            mSelf.stopCall(mSelf.currentCall.ssrcId,
                    6144, true);
            mSelf.currentCall.stopReason = 768;
            mSelf.currentCall.state = CallState.TERMINATED;
            mSelf.notifyEvent(6);
            Logger.d(mSelf.tag,
                    "#drop yycall session as a phone call comes.");
        }
    }

    /**
     * Hold state for one call, used by the system-call listener, the pauseCall exchange and
     * stopCall. The two retry runnables are posted on mainHandler and must be removed from it.
     */
    final class HoldState {

        /**
         * peerPaused: the peer asked for a hold. inSystemCall: a local system call is holding the
         * call. notifyOnSystemCallEnd: send opcode 22 when the system call ends after the call
         * already has.
         */
        AtomicBoolean peerPaused = new AtomicBoolean(false);
        AtomicBoolean inSystemCall = new AtomicBoolean(false);
        AtomicBoolean notifyOnSystemCallEnd = new AtomicBoolean(true);
        /**
         * Media state saved by enterHold for exitHold to restore.
         */
        private AtomicBoolean wasMuted = new AtomicBoolean(false);
        private AtomicBoolean sendReady = new AtomicBoolean(true);
        /**
         * Lets enterHold act once, until exitHold or reset clears it.
         */
        private AtomicBoolean entered = new AtomicBoolean(false);

        Runnable pauseRetry = null;
        Runnable resumeRetry = null;

        /**
         * Returns everything to defaults at the end of each call; removing both retry loops here
         * stops pauseCall messages once the call is gone.
         */
        final void reset() {
            peerPaused.set(false);
            inSystemCall.set(false);
            notifyOnSystemCallEnd.set(true);
            wasMuted.set(false);
            sendReady.set(true);
            entered.set(false);
            if (pauseRetry != null) {
                mainHandler.removeCallbacks(pauseRetry);
                pauseRetry = null;
            }
            if (resumeRetry != null) {
                mainHandler.removeCallbacks(resumeRetry);
                resumeRetry = null;
            }
        }

        /**
         * The value "1" means hold and anything else means resume; each is acknowledged with the
         * same value. A hold sends opcode 20 (onRemoteHold) and a resume sends opcode 21
         * (onRemoteResume). Media resumes only when the phone is idle, so a local system call
         * keeps the hold in place.
         */
        final void handleRemoteHoldRequest(final String value) {
            Logger.v(tag, "handleRemoteCallHoldRequest value(" + value + ")");

            if ("1".equals(value)) {
                if (currentCall != null) {
                    exchangeCallInfo(currentCall, "pauseCallAck", "1");
                }
                notifyEvent(20);
                peerPaused.set(true);
                enterHold();
            } else {
                if (currentCall != null) {
                    exchangeCallInfo(currentCall, "pauseCallAck", "0");
                }
                peerPaused.set(false);
                notifyEvent(21);
                if (PhoneStateManager.getInstance().idle) {
                    exitHold();
                }
            }
        }

        /**
         * An ack of "1" ends the pause retry loop; any other value ends the resume loop.
         */
        final void handleRemoteHoldAck(final String ack) {
            Logger.v(tag, "handleRemoteCallHoldRequestAck value(" + ack + ")");
            if ("1".equals(ack)) {
                if (pauseRetry != null) {
                    mainHandler.removeCallbacks(pauseRetry);
                    pauseRetry = null;
                }
            } else {
                if (resumeRetry != null) {
                    mainHandler.removeCallbacks(resumeRetry);
                    resumeRetry = null;
                }
            }
        }

        /**
         * Only the first call until reset() or exitHold() does anything. The mute and video send state from
         * before the hold are saved for exitHold. Then playback, microphone and video send are
         * paused.
         */
        final void enterHold() {
            if (entered.get()) {
                return;
            }
            entered.set(true);
            wasMuted.set(mediaSession.mediaController.muted);
            sendReady.set(true);
            if (mediaSession.videoController != null) {
                sendReady.set(mediaSession.videoController.isSendReady());
            }

            mediaSession.setHold(true);
            mediaSession.setPlayerMute(true);
            mediaSession.setMute(true);
            mediaSession.pauseVideoSend();
        }

        /**
         * Restores media from the values enterHold saved: playback always, and the microphone only
         * if it was not muted before the hold. Clearing entered lets the next hold save fresh
         * values.
         */
        final void exitHold() {
            entered.set(false);
            mediaSession.setHold(false);
            mediaSession.setPlayerMute(false);
            if (!wasMuted.get()) {
                mediaSession.setMute(false);
            }
            if (!sendReady.get()) {
                mediaSession.resumeVideoSend();
            }
        }
    }

}
