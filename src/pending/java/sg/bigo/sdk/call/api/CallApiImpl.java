/*
 * Adapts the media-layer call controller to the app-facing CallApi: it starts outgoing calls,
 * attaches incoming ones, forwards user actions to one current CallSession, and turns the
 * controller's session events back into CallListener callbacks. Per-call methods act only when the
 * given id matches currentCall, and most also require that call not to be TERMINATED; otherwise
 * they return a neutral value such as 0, false or -1. Each time a new session becomes current,
 * resetCallState clears the per-call flags and a fresh CallInfoImpl is built. Event handlers then
 * set those flags, which the is* getters read back. Prompts are looked up by integer key in
 * promptNames, and the ring-tone and end-tone helpers pick keys from the call state and flag.
 */
package sg.bigo.sdk.call.api;

import android.app.Notification;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.SurfaceView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.sdk.call.CallConfig;
import sg.bigo.sdk.call.CallUtil;
import sg.bigo.sdk.call.ICallService;
import sg.bigo.sdk.call.data.CallDirection;
import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallState;
import sg.bigo.sdk.call.data.CallType;
import sg.bigo.sdk.call.data.CallUidUser;
import sg.bigo.sdk.call.media.CallManager;
import sg.bigo.sdk.call.ip.CallSession;
import sg.bigo.sdk.call.media.CallSessionListener;
import sg.bigo.sdk.call.dialback.PstnCallManager;
import sg.bigo.svcapi.d.DebugLogger;

/*
 * This class wraps all call APIs.
 */
public class CallApiImpl implements CallApi, CallSessionListener, sg.bigo.sdk.call.media.CallListener {

    /**
     * SCREEN_INFO_KEY is the extra name under which local camera and mic state travel as a JSON
     * string, built in exchangeScreenInfo and recognised again in onCallExchangeInfo; CAMERA_KEY
     * and MIC_KEY name the two booleans inside that value.
     */
    private static final String SCREEN_INFO_KEY = "screen_info";
    private static final String CAMERA_KEY = "camera";
    private static final String MIC_KEY = "mic";

    /**
     * Stages stored in remoteMediaState by the three onRemoteMediaState* handlers.
     * isRemoteMediaReady is true only at ONE and isRemoteMediaConnected only at THREE, so at NONE
     * and TWO both report false.
     */
    private static final int REMOTE_MEDIA_STATE_NONE = 0;
    private static final int REMOTE_MEDIA_STATE_ONE = 1;
    private static final int REMOTE_MEDIA_STATE_TWO = 2;
    private static final int REMOTE_MEDIA_STATE_THREE = 3;

    /**
     * callController creates, looks up and rejects sessions and sends their events back to this
     * object, which registers itself as its listener in the constructor; callService supplies call
     * ids, the mode request and both managers.
     */
    final CallManager callController;
    final sg.bigo.sdk.call.CallManager callService;
    final ICallService mServiceCallback;
    /**
     * The single session that every per-call method checks ids against; null until the first call
     * starts or is attached, and replaced whenever startOutgoingCall, attachIncomingCall or
     * onCallModeChange gets a new non-null session.
     */
    CallSession currentCall;
    /**
     * May be null; each pstn path checks this and only logs an error when it is missing.
     */
    final PstnCallManager pstnService;

    /**
     * Prompt names keyed by small integers. setPromptNames and every reader lock this map, since
     * reads run inside session callbacks while writes come from the API caller. A missing key
     * yields null, which is handed to playPrompt as is.
     */
    HashMap<Integer, String> promptNames = new HashMap<>();

    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created by startDurationTimer and cancelled by stopDurationTimer; the cancelled instance
     * stays in the field until the next start replaces it.
     */
    Timer callDurationTimer;

    /**
     * Session handlers call this without a null check, so it must be set through
     * setCallBackListener before any call event can arrive.
     */
    CallListener callListener;
    final Context context;
    int screenHeight;
    int screenWidth;
    private int screenOrientation;

    private int remoteMediaState = REMOTE_MEDIA_STATE_NONE; // 0 none, 1 stage one, 2 stage two, 3 stage three

    /**
     * setLogSuffix rebuilds this from the base name plus the suffix, so repeated calls do not
     * stack suffixes.
     */
    String logTag = "CallApiImpl";

    /**
     * Progress flags of the current call, cleared by resetCallState: alerted is set in
     * onCallAlerting, answered in answerCall and onCallAccept, established in onCallEstablished.
     * Besides the is* getters, playEndRingTone reads established and answered to choose a prompt.
     */
    private boolean alerted = false, answered = false, established = false;
    /**
     * recorderStarted makes onMsRecorderStarted run its tone logic once per call and lets
     * onCallAlerting know the recorder is up; ringbackPending marks that the key-1 prompt was
     * started and not yet replaced by playCallingTone.
     */
    private boolean recorderStarted = false;
    boolean ringbackPending = false;
    /**
     * Starts true, but resetCallState sets it to false, so within a call the first remote pause
     * plays the key-5 prompt; it then stays true until onCallRemoteResume clears it.
     */
    private boolean remotePauseHandled = true;

    private boolean remoteMuted = false;
    private boolean remoteVideoPaused = false;
    /**
     * Media flags set by session events: firstVoiceReceived by onMsFirstVoiceReceived,
     * localVideoPaused by onMsSdkBound, recorderDataZero by onMsRecorderDataAllZero and
     * voiceQualityBad by onMsVoiceQuality.
     */
    boolean firstVoiceReceived = false;
    private boolean localVideoPaused = false;
    private boolean recorderDataZero = false;
    private boolean voiceQualityBad = false;
    private boolean callBusy = false;
    /**
     * Read through getCallDuration; reset to 0 by resetCallState and again each time
     * startDurationTimer starts a timer.
     */
    int callDuration = 0;

    /**
     * getCallInfo and getCallRecord return these whatever id is asked. currentCallInfo is rebuilt
     * whenever a session becomes current, while callRecord is replaced only when startOutgoingCall
     * runs in mode 0.
     */
    CallInfoImpl currentCallInfo;
    CallRecordImpl callRecord;

    /**
     * Used by setVideoViews only when greater than 0; defaults to 2.
     */
    private int previewMode = 2;

    /**
     * Builds the service-level CallManager from the context as passed, takes its pstn service and
     * call controller, and registers this object as the controller's listener so session events
     * reach the handlers below. this.context keeps the application context, which
     * getNetworkOperatorCode uses. The initial CallInfoImpl and CallRecordImpl are empty
     * placeholders that getCallInfo and getCallRecord return until a call replaces them.
     */
    public CallApiImpl(Context context, CallConfig callServiceConfig,
                       ICallService serviceCallback, boolean isProductionEnv) throws RemoteException {
        this.context = context.getApplicationContext();
        this.mServiceCallback = serviceCallback;
        callService = new sg.bigo.sdk.call.CallManager(context, callServiceConfig, serviceCallback, isProductionEnv);
        pstnService = callService.getPstnService();
        callController = callService.getCallController();
        callController.setListener(this);
        currentCallInfo = new CallInfoImpl();
        callRecord = new CallRecordImpl();
    }

    public void setServiceConfig(CallConfig callServiceConfig) {
        callService.setServiceConfig(callServiceConfig);
    }

    /**
     * Runs at each call site only after startCall or getIncomingCall has returned a non-null
     * session, so a failed start leaves the previous call's flags intact. remotePauseHandled is
     * set to false here, not back to its initial true, which arms the pause prompt for the new
     * call.
     */
    final void resetCallState() {
        alerted = false;
        answered = false;
        established = false;

        recorderStarted = false;
        ringbackPending = false;
        remotePauseHandled = false;
        firstVoiceReceived = false;
        localVideoPaused = false;
        recorderDataZero = false;
        voiceQualityBad = false;
        callBusy = false;

        callDuration = 0;
        remoteMuted = false;
        remoteVideoPaused = false;
        remoteMediaState = REMOTE_MEDIA_STATE_NONE;
    }

    // ===================================================================================
    // General Call API
    // ===================================================================================
    @Override
    public void setCallBackListener(CallListener listener) {
        DebugLogger.verbose(logTag, "addCallBackListener");
        this.callListener = listener;
    }

    /**
     * set boardCast to initCallService
     */
    @Override
    public void setIncomingCallBroadcast(String boardCast) {
        DebugLogger.verbose(logTag, "setIncomingCallBoardCast boardCast(" + boardCast + ")");
        // The broadcast is passed straight to the controller; nothing is stored here.
        callController.setIncomingCallBroadcast(boardCast);
    }

    /**
     * With no PstnCallManager the account is dropped and only an error is logged, so a later pstn
     * call has no account from this method.
     */
    @Override
    public void setPstnAccount(String pstnAccount) {
        // With no PstnCallManager the account is dropped and only an error is logged.
        if (pstnService != null) {
            pstnService.setAccount(pstnAccount);
        } else {
            DebugLogger.error(logTag, "sorry, you must enable Pstn2Pstn first.");
        }
    }

    @Override
    public void setScreenSize(int widthPixels, int heightPixels, int rotation) {
        this.screenWidth = widthPixels;
        this.screenHeight = heightPixels;
        this.screenOrientation = rotation;
    }

    @Override
    public void setVideoMode(int videoMode) {
        callController.setVideoMode(videoMode);
    }

    /**
     * @param previewMode a value greater than 0 is applied to the preview view in {@link #setVideoViews}.
     */
    @Override
    public void setPreviewMode(int previewMode) {
        this.previewMode = previewMode;
    }

    /**
     * A call counts as active from the moment it becomes current until its state reaches
     * TERMINATED, so a ringing or held call still counts.
     */
    @Override
    public boolean isCalling() {
        DebugLogger.verbose(logTag, "isCalling");
        return (currentCall != null
                && currentCall.getState() != CallState.TERMINATED);
    }

    @Override
    public boolean isIncomingCall() {
        return (currentCall != null
                && currentCall.getDirection() == CallDirection.INCOMING);
    }

    @Override
    public int getCallId() {
        // 0 means no current call; a terminated call's id is still returned until another session
        // replaces it.
        return (currentCall != null ? currentCall.getCallId() : 0);
    }

    @Override
    public void setPromptNames(HashMap<Integer, String> promptNames) {
        // Clear and putAll run under one lock, so a callback that reads a prompt sees either the
        // complete old set or the complete new one. The entries are copied, so later changes to
        // the caller's map have no effect here.
        synchronized (this.promptNames) {
            this.promptNames.clear();
            this.promptNames.putAll(promptNames);
        }
    }

    // ===================================================================================
    // Call State API
    // ===================================================================================
    @Override
    public CallInfo getCallInfo(int callId) {
        // The callId is not used; the info of whichever session is current, or the empty
        // placeholder from the constructor, is returned.
        return currentCallInfo;
    }

    @Override
    public CallRecord getCallRecord(int callId) {
        // Also ignores callId; the record is the one created by the last mode-0 start, or the
        // constructor's placeholder.
        return callRecord;
    }

    /**
     * Copies recognised entries of extraInfos onto the params and returns the same object. Each
     * key is parsed on its own, so a bad value only skips that field and leaves its prior value.
     * Example: "key_byte_use_month_fee" set to "300" is outside the byte range, so Byte.parseByte
     * throws, the trace is printed and useMonthFee keeps its value. Unknown keys are ignored and a
     * null map changes nothing.
     */
    CallParams applyExtraInfo(CallParams callParams, Map<String, String> extraInfos) {
        if (extraInfos != null) {
            if (extraInfos.containsKey("key_int_rtt")) {
                try {
                    callParams.rtt = Integer.parseInt(extraInfos.get("key_int_rtt"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (extraInfos.containsKey("key_int_vip_trial")) {
                try {
                    callParams.vipTrial = Integer.parseInt(extraInfos.get("key_int_vip_trial"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (extraInfos.containsKey("key_int_service_id")) {
                try {
                    callParams.serviceId = Integer.parseInt(extraInfos.get("key_int_service_id"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (extraInfos.containsKey("key_int_channel_id")) {
                try {
                    callParams.channelId = Integer.parseInt(extraInfos.get("key_int_channel_id"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Longitude and latitude are parsed with Integer.parseInt, so a value with a
            // fractional part such as "103.8" throws and the field stays as it was.
            if (extraInfos.containsKey("key_long_longtitude")) {
                try {
                    callParams.longitude = Integer.parseInt(extraInfos.get("key_long_longtitude"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (extraInfos.containsKey("key_long_latitude")) {
                try {
                    callParams.latitude = Integer.parseInt(extraInfos.get("key_long_latitude"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (extraInfos.containsKey("key_byte_use_month_fee")) {
                try {
                    callParams.useMonthFee = Byte.parseByte(extraInfos.get("key_byte_use_month_fee"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (extraInfos.containsKey("key_byte_emulator_bits")) {
                try {
                    callParams.emulatorBits = Byte.parseByte(extraInfos.get("key_byte_emulator_bits"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Boolean.parseBoolean never throws: anything other than "true", ignoring case, gives
            // false, so "1" or "yes" sets the flag to false rather than leaving it unchanged.
            if (extraInfos.containsKey("key_boolean_manual_switch")) {
                try {
                    callParams.manualSwitch = Boolean.parseBoolean(extraInfos.get("key_boolean_manual_switch"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (extraInfos.containsKey("key_boolean_auto_switch")) {
                try {
                    callParams.autoSwitch = Boolean.parseBoolean(extraInfos.get("key_boolean_auto_switch"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (extraInfos.containsKey("key_boolean_is_vip")) {
                try {
                    callParams.isVip = Boolean.parseBoolean(extraInfos.get("key_boolean_is_vip"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (extraInfos.containsKey("key_boolean_has_sim_card")) {
                try {
                    callParams.hasSimCard = Boolean.parseBoolean(extraInfos.get("key_boolean_has_sim_card"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (extraInfos.containsKey("key_boolean_has_mic_permission")) {
                try {
                    callParams.hasMicPermission = Boolean.parseBoolean(extraInfos.get("key_boolean_has_mic_permission"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (extraInfos.containsKey("key_boolean_is_air_plane_mode")) {
                try {
                    callParams.isAirPlaneMode = Boolean.parseBoolean(extraInfos.get("key_boolean_is_air_plane_mode"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return callParams;
    }

    // ===================================================================================
    // Outgoing Call API
    // ===================================================================================

    /**
     * Starts an outgoing call.
     *
     * @param callMode 0 lets the service decide the mode, 1 and 2 start an ip call, 3 and 4 a pstn call.
     * @param isVideoCall whether this call is a video call
     * @param myUid my app_uid
     * @param myPhoneNumber the phoneNumber of the caller side
     * @param peerUid the peer side user's app_uid
     * @param peerPhoneNumber the peerPhoneNumber of the peer side user
     * @return the id of the new call, or 0.
     */
    @Override
    public int startOutgoingCall(int callMode, boolean isVideoCall, int myUid, final String myPhoneNumber,
                                 int peerUid, final String peerPhoneNumber, Map<String, String> extraInfos) {
        DebugLogger.verbose(logTag, "getCallout callMode(" + callMode + ") video("
                + isVideoCall + ") myUid(" + CallUtil.formatId(myUid) + ") myPhone("
                + myPhoneNumber + ") peerUid(" + CallUtil.formatId(peerUid) + ") peerPhone(" + peerPhoneNumber + ")");
        // The extra entries are listed only when CallUtil.debugEnabled is on and the map is
        // non-empty.
        if (CallUtil.debugEnabled && (extraInfos != null && extraInfos.size() > 0)) {
            StringBuilder sb = new StringBuilder();
            sb.append("getCallout extraInfos ");
            for (String key : extraInfos.keySet()) {
                sb.append("(" + key + ", " + extraInfos.get(key) + ") ");
            }
            DebugLogger.verbose(logTag, sb.toString());
        }

        CallParams params = new CallParams();
        int result = 0;
        params.callerUid = myUid;
        params.callerPhone = myPhoneNumber;
        params.calleeUid = peerUid;
        params.calleePhone = peerPhoneNumber;
        params.callMode = callMode;
        // startElapsedTime uses elapsedRealtime, which keeps counting through sleep and does not
        // jump when the wall clock is changed.
        params.startElapsedTime = SystemClock.elapsedRealtime();

        params = applyExtraInfo(params, extraInfos);

        // Any nonzero mode is started here directly and recorded in triedCallModes; mode 0 instead
        // asks the service for a mode and finishes in CallModeCallback.
        if (params.callMode != 0) {
            params.triedCallModes.add(callMode);
            if (callMode == 1) {
                // Mode 1 starts the session locally as AUDIO_VIDEO, with the peer type taken from
                // isVideoCall, and lists the callee as a uid user whose mediaType is 1 for video
                // and 0 for audio.
                CallType peerCallMode = (isVideoCall ? CallType.AUDIO_VIDEO : CallType.AUDIO_ONLY);

                CallUidUser callUidUser = new CallUidUser();
                callUidUser.uid = params.calleeUid;
                if (peerCallMode == CallType.AUDIO_VIDEO) {
                    callUidUser.mediaType = 1;
                } else {
                    callUidUser.mediaType = 0;
                }
                params.uidUsers.add(callUidUser);

                HashMap<String, Object> callingExtras =  new HashMap<>();
                // An empty byte array and an empty map are passed to startCall as feedback and
                // extras.
                byte[] feedback = "".getBytes();
                // The id is generated before startCall so the session can carry it; if startCall
                // returns null, this id is dropped and the method falls through to return 0.
                result = callService.generateCallId();

                CallSession call = callController.startCall(result, callingExtras, feedback, params, CallType.AUDIO_VIDEO, peerCallMode);
                if (call != null) {
                    // Flags are reset only once the session exists; then it becomes current and is
                    // told to report its info to this object.
                    resetCallState();
                    currentCall = call;
                    currentCall.setCallInfo(this);

                    currentCallInfo = new CallInfoImpl();
                    currentCallInfo.peerUid = peerUid;
                    currentCallInfo.peerPhone = peerPhoneNumber;

                    // For a video peer the remote camera is marked on from the start, both in the
                    // info and in the video controller, before any remote camera event has
                    // arrived.
                    if (peerCallMode == CallType.AUDIO_VIDEO) {
                        currentCallInfo.remoteCameraOn = true;
                        currentCall.getVideoController().setRemoteVideoOn(true);
                    }
                    return result;
                }
            } else if (callMode == 2) {
                // Mode 2 is audio-only on both sides; the new info records only the peer phone, so
                // peerUid keeps its default there.
                HashMap<String, Object> callingExtras =  new HashMap<>();
                byte[] feedback = "".getBytes();
                result = callService.generateCallId();

                CallSession call = callController.startCall(result, callingExtras, feedback, params, CallType.AUDIO_ONLY, CallType.AUDIO_ONLY);
                if (call != null) {
                    resetCallState();
                    currentCall = call;
                    currentCall.setCallInfo(this);

                    currentCallInfo = new CallInfoImpl();
                    currentCallInfo.peerPhone = peerPhoneNumber;
                    currentCallInfo.remoteCameraOn = false;
                    if (currentCall.getVideoController() != null) {
                        currentCall.getVideoController().setRemoteVideoOn(false);
                    }
                    return result;
                }
            } else {
                // Modes 3 and 4 go through the pstn service under a fresh id and a uuid built from
                // the caller uid and that id; DeleteBuddyCallbackAdapter receives the outcome.
                if (callMode == 3 || callMode == 4) {
                    // Without a PstnCallManager, modes 3 and 4 only log an error, and 0 is returned
                    // below.
                    if (pstnService != null) {
                        int pstnCallId = callService.generateCallId();
                        String uuid = CallUtil.buildUuid(params.callerUid, pstnCallId);
                        pstnService.startCall(callMode, pstnCallId, uuid, params,
                                new DeleteBuddyCallbackAdapter(this));
                    } else {
                        DebugLogger.error(logTag, "sorry, you must enable Pstn2Pstn first.");
                    }
                }
            }
            // Every nonzero mode that did not return early ends here with 0: a failed ip start, an
            // unknown mode, or any pstn start. Example: callMode 3 with pstnService present starts
            // the pstn call and still returns 0.
            result = 0;
        } else {
            // Mode 0 sends the network operator code with the request, creates a new
            // CallRecordImpl for a fresh id and returns that id at once, while CallModeCallback
            // later receives the mode the service chose.
            params.networkOperator = getNetworkOperatorCode(context);
            result = callService.generateCallId();

            callRecord = new CallRecordImpl();
            callRecord.callId = result;

            callService.requestCallMode(params, new CallModeCallback(this, result, params));
        }
        return result;
    }

    // ===================================================================================
    // Incoming Call API *
    // ===================================================================================
    @Override
    public boolean attachIncomingCall(int callId) {
        // Returns true without change when callId is already the current call. Otherwise the
        // controller is asked for a pending incoming session, and if there is none the method
        // returns false and keeps the previous current call.
        boolean result = true;
        DebugLogger.verbose(logTag, "getCallIn callId=" + CallUtil.formatId(callId));
        if (currentCall == null || currentCall.getCallId() != callId) {
            CallSession call = callController.getIncomingCall(callId);
            if (call != null) {
                resetCallState();
                currentCall = call;
                currentCall.setCallInfo(this);
                currentCallInfo = new CallInfoImpl();

                // On an incoming call the peer is the caller, so the peer fields come from
                // callerUid and callerPhone of the session params.
                currentCallInfo.callId = callId;
                currentCallInfo.stopReason = call.getStopReason();
                currentCallInfo.peerUid = currentCall.getParams().callerUid;
                currentCallInfo.peerCallType = currentCall.getParams().peerCallType;
                currentCallInfo.peerPhone = currentCall.getParams().callerPhone;

                // The remote camera is assumed on when the session expects AUDIO_VIDEO; when a
                // video controller exists it gets the matching remote-video flag, and its local
                // and remote video states are copied into the info.
                if (currentCall.getExpectedType() == CallType.AUDIO_VIDEO) {
                    currentCallInfo.remoteCameraOn = true;
                }

                if (currentCall.getVideoController() != null) {
                    if (currentCall.getExpectedType() == CallType.AUDIO_VIDEO) {
                        currentCall.getVideoController().setRemoteVideoOn(true);
                    } else {
                        currentCall.getVideoController().setRemoteVideoOn(false);
                    }
                }

                if (currentCall.getVideoController() != null) {
                    currentCallInfo.localVideoState = currentCall.getVideoController().getLocalVideoState();
                    currentCallInfo.remoteVideoState = currentCall.getVideoController().getRemoteVideoState();
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    public void answerCall(int callId, boolean isVideoCall) {
        DebugLogger.verbose(logTag, "answer callId=" + CallUtil.formatId(callId) + ", video=" + isVideoCall);
        // Only marks the call answered and sets its type, AUDIO_VIDEO when isVideoCall is true; an
        // id that is not the current live call is ignored.
        if (currentCall != null
                && currentCall.getState() != CallState.TERMINATED
                && currentCall.getCallId() == callId) {
            answered = true;
            currentCall.setCallType(isVideoCall ? CallType.AUDIO_VIDEO : CallType.AUDIO_ONLY);
        }
    }

    @Override
    public void hangupCall(int callId, Map<String, String> extras) {
        DebugLogger.verbose(logTag, "hangup callId=" + CallUtil.formatId(callId));
        // For the current live call the extras go onto the session, playEndRingTone stops media
        // and picks the end prompt with hangup false, and the duration timer stops.
        if (currentCall != null
                && currentCall.getState() != CallState.TERMINATED
                && currentCall.getCallId() == callId) {
            currentCall.putExtras(extras);
            playEndRingTone(currentCall.getCallFlag(), callId, false);
            stopDurationTimer();
        } else if (extras != null && extras.containsKey("extra_key_boolean_busy_for_incoming_call")) {
            boolean busy = false;
            try {
                busy = Boolean.parseBoolean(extras.get("extra_key_boolean_busy_for_incoming_call"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (busy) {
                callController.rejectIncomingCall(callId, 6400);
            }
        }
    }

    @Override
    public boolean isVideoCall(int callId) {
        // Reads the type the session expects, so it stays true for a video call after termination
        // until another session replaces it.
        return (currentCall != null
                && currentCall.getCallId() == callId
                && currentCall.getExpectedType() == CallType.AUDIO_VIDEO);
    }

    // ===================================================================================
    // General Call Information
    // ===================================================================================
    private void startDurationTimer() {
        DebugLogger.verbose(logTag, "startCallDuring");
        // Any earlier timer is cancelled first so only one ticks, then callDuration is reset and
        // NeighborCallbackAdapter runs at once and every 1000 ms on the Timer's own background
        // thread.
        if (callDurationTimer != null) {
            callDurationTimer.cancel();
        }
        callDuration = 0;
        callDurationTimer = new Timer();
        callDurationTimer.schedule(new NeighborCallbackAdapter(this), 0, 1000);
    }

    private void stopDurationTimer() {
        DebugLogger.verbose(logTag, "stopCallDuring");
        // Cancelling again later is harmless, since Timer.cancel may be called more than once.
        if (callDurationTimer != null) {
            callDurationTimer.cancel();
        }

    }

    @Override
    public int getCallDuration(int callId) {
        // The counter is returned for the matching id even after the call ended, and 0 for any
        // other id.
        return (currentCall != null
                && currentCall.getCallId() == callId ? callDuration : 0);
    }

    @Override
    public boolean isRemoteMuted(int callId) {
        // This and the next four getters check only the id, not the state, so after the call ends
        // they keep the last value until another session becomes current.
        return (currentCall != null
                && currentCall.getCallId() == callId ? remoteMuted : false);
    }

    @Override
    public boolean isRemoteVideoPaused(int callId) {
        return (currentCall != null
                && currentCall.getCallId() == callId ? remoteVideoPaused : false);
    }

    @Override
    public boolean isAlerted(int callId) {
        return (currentCall != null
                && currentCall.getCallId() == callId ? alerted : false);
    }

    @Override
    public boolean isAnswered(int callId) {
        return (currentCall != null
                && currentCall.getCallId() == callId ? answered : false);
    }

    @Override
    public boolean isEstablished(int callId) {
        return (currentCall != null
                && currentCall.getCallId() == callId ? established : false);
    }

    @Override
    public boolean isRinging(int callId) {
        // True only while the session state is exactly RINGING and the id matches.
        return (currentCall != null
                && currentCall.getState() == CallState.RINGING
                && currentCall.getCallId() == callId);
    }

    @Override
    public int getCallReason(int callId) {
        // Unlike the other getters, an unknown id gives -1 here; for the current call the
        // session's call flag is returned, the same value playEndRingTone uses.
        return (currentCall != null
                && currentCall.getCallId() == callId ? currentCall.getCallFlag() : -1);
    }

    @Override
    public int getCallMode(int callId) {
        return (currentCall != null
                && currentCall.getCallId() == callId ? currentCall.getParams().callMode : 0);
    }

    // ===================================================================================
    // Utility Call API for mic/speaker/video
    // ===================================================================================
    @Override
    public boolean isRecording(int callId) {
        // Asks the data session only for the current live call; otherwise false.
        return (currentCall != null
                && currentCall.getState() != CallState.TERMINATED
                && currentCall.getCallId() == callId ? currentCall.getDataSession().isRecording() : false);
    }

    @Override
    public void setMicMuted(int callId, boolean muted) {
        if (currentCall != null && currentCall.getState() != CallState.TERMINATED
                && currentCall.getCallId() == callId) {

            if (muted) {
                currentCall.getDataSession().muteMic();
            } else {
                currentCall.getDataSession().unmuteMic();
            }
        }
    }

    @Override
    public boolean isMicMuted(int callId) {
        return (currentCall != null
                && currentCall.getState() != CallState.TERMINATED
                && currentCall.getCallId() == callId
                ? currentCall.getDataSession().isMicMuted() : false);
    }

    /**
     * Switches the speaker and sends the local screen info to the peer.
     *
     * @param callId the callId of this call.
     * @param isSpeakerOn the status of speaker, true for on, false for not.
     */
    @Override
    public void setSpeakerOn(int callId, boolean isSpeakerOn) {
        // After the output switch, the current mic-muted and local-camera-closed states are sent
        // to the peer through exchangeScreenInfo. With no video controller the camera counts as
        // closed.
        if (currentCall != null && currentCall.getState() != CallState.TERMINATED
                && currentCall.getCallId() == callId) {
            if (isSpeakerOn) {
                currentCall.getDataSession().turnSpeakerOn();
            } else {
                currentCall.getDataSession().turnSpeakerOff();
            }
            // bleClosed holds the mic-muted state, and it becomes the mic value inside the screen
            // info.
            boolean bleClosed = currentCall.getDataSession().isMicMuted();
            boolean localVideoClosed = true;
            if (currentCall.getVideoController() != null) {
                localVideoClosed = currentCall.getVideoController().isLocalVideoClosed();
            }
            exchangeScreenInfo(localVideoClosed, bleClosed);
        }
    }

    @Override
    public int switchAudioDevice(int callId, boolean toSpeaker, boolean toBle) {
        // 0 when the id does not match a live call; otherwise the data session's own return value
        // is passed through.
        int result = 0;
        if (currentCall != null && currentCall.getState() != CallState.TERMINATED
                && currentCall.getCallId() == callId) {
            result = currentCall.getDataSession().switchAudioDevice(toSpeaker, toBle);
        }
        return result;
    }

    @Override
    public boolean isVideoStarted(int callId) {
        // True only when a video controller exists and reports the local video not closed.
        return (currentCall != null
                && currentCall.getState() != CallState.TERMINATED
                && currentCall.getCallId() == callId
                && currentCall.getVideoController() != null
                && !currentCall.getVideoController().isLocalVideoClosed());
    }

    /**
     * Close/Open the camera on caller side for this call.
     *
     * @param callId the callId of this call.
     * @param closeCamera the status of caller side's camera, true for closing, false for not.
     */
    @Override
    public void setLocalVideo(int callId, boolean closeCamera) {
        if (currentCall != null
                && currentCall.getState() != CallState.TERMINATED
                && currentCall.getCallId() == callId) {
            // Sessions without a video controller, such as those started audio-only when none is
            // created, ignore this request.
            if (currentCall.getVideoController() != null) {
                if (closeCamera) {
                    currentCall.getVideoController().closeCamera();
                } else {
                    currentCall.getVideoController().openCamera();
                }
            }
        }
    }

    @Override
    public boolean isFrontCamera(int callId) {
        return (currentCall != null
                && currentCall.getState() != CallState.TERMINATED
                && currentCall.getCallId() == callId
                && currentCall.getVideoController() != null
                && currentCall.getVideoController().isFrontCamera());
    }

    @Override
    public void pauseLocalVideo(int callId) {
        if (currentCall != null
                && currentCall.getState() != CallState.TERMINATED
                && currentCall.getCallId() == callId) {
            if (currentCall.getVideoController() != null) {
                currentCall.getVideoController().pauseLocalVideo();
            }
        }
    }

    /**
     * Set the views for displaying the videos of this call.
     * Only applied while the call has not been initiated.
     *
     * @param callId the ID of this call.
     * @param localView a SurfaceView instance.
     * @param remoteView a GLSurfaceView instance; the preview mode is applied to it.
     * @param previewView a GLSurfaceView instance.
     */
    @Override
    public void setVideoViews(int callId, SurfaceView localView, GLSurfaceView remoteView, GLSurfaceView previewView) {
        // Views are taken only while the call is live and isInitiated() is false, and only when a
        // video controller exists; in any other case the views are silently ignored.
        if (currentCall != null
                && currentCall.getState() != CallState.TERMINATED
                && currentCall.getCallId() == callId
                && !currentCall.isInitiated()
                && currentCall.getVideoController() != null) {
            currentCall.getVideoController().setVideoViews(localView, remoteView, previewView);
            // The preview mode is applied to the remote view, as the javadoc states, not to
            // previewView.
            if (previewMode > 0) {
                currentCall.getVideoController().setPreviewMode(remoteView, previewMode);
            }
        }
    }

    @Override
    public boolean isUsingFrontCamera(int callId) {
        return (currentCall != null
                && currentCall.getState() != CallState.TERMINATED
                && currentCall.getCallId() == callId
                && currentCall.getVideoController() != null
                && currentCall.getVideoController().isUsingFrontCamera());
    }

    /**
     * Set the flag of using front camera or using backward camera.
     *
     * @param callId the callId of this call.
     * @param isFrontCamera true for using front camera, false for using backward camera.
     */
    @Override
    public void switchCamera(int callId, boolean isFrontCamera) {
        if (currentCall != null
                && currentCall.getState() != CallState.TERMINATED
                && currentCall.getCallId() == callId) {
            if (currentCall.getVideoController() != null) {
                // Switches only when the camera in use differs from the wanted one, because
                // switchCamera on the controller toggles. Example: front camera in use and
                // isFrontCamera true, so nothing happens; false would switch to the back camera.
                if (isUsingFrontCamera(callId) != isFrontCamera) {
                    currentCall.getVideoController().switchCamera();
                }
            }
        }
    }

    @Override
    public boolean isVideoMirrored(int callId) {
        return (currentCall != null
                && currentCall.getState() != CallState.TERMINATED
                && currentCall.getCallId() == callId
                && currentCall.getVideoController() != null
                && currentCall.getVideoController().isMirrored());
    }

    @Override
    public void flipCamera(int callId) {
        if (currentCall != null
                && currentCall.getState() != CallState.TERMINATED
                && currentCall.getCallId() == callId) {
            if (currentCall.getVideoController() != null) {
                currentCall.getVideoController().flipCamera();
            }
        }
    }

    // ===================================================================================
    // Call Actions
    // ===================================================================================
    @Override
    public void holdCall(int callId) {
        if (currentCall != null
                && currentCall.getState() != CallState.TERMINATED
                && currentCall.getCallId() == callId) {
            currentCall.hold();
        }
    }

    @Override
    public void resumeCall(int callId) {
        if (currentCall != null
                && currentCall.getState() != CallState.TERMINATED
                && currentCall.getCallId() == callId) {
            currentCall.resume();
        }
    }

    @Override
    public boolean isHoldPending(int callId) {
        // Returns the flag that onMsSdkBound sets, for the current live call only.
        return (currentCall != null
                && currentCall.getState() != CallState.TERMINATED
                && currentCall.getCallId() == callId ? localVideoPaused : false);
    }

    @Override
    public boolean isCallPending(int callId) {
        // Returns the last all-zero recorder report from onMsRecorderDataAllZero, even after the
        // call has ended.
        return (currentCall != null
                && currentCall.getCallId() == callId ? recorderDataZero : false);
    }

    @Override
    public boolean isVideoSuppressed(int callId) {
        // True after onMsVoiceQuality reported bad quality, until it reports good again or a new
        // call resets the flag.
        return (currentCall != null
                && currentCall.getState() != CallState.TERMINATED
                && currentCall.getCallId() == callId
                && voiceQualityBad);
    }

    @Override
    public boolean isCallBusy(int callId) {
        return (currentCall != null
                && currentCall.getState() != CallState.TERMINATED
                && currentCall.getCallId() == callId ? callBusy : false);
    }

    @Override
    public boolean isRemoteMediaReady(int callId) {
        // Ready only at stage ONE; once stage TWO or THREE arrives this turns false again.
        if (currentCall != null
                && currentCall.getState() != CallState.TERMINATED
                && currentCall.getCallId() == callId
                && remoteMediaState == REMOTE_MEDIA_STATE_ONE) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isRemoteMediaConnected(int callId) {
        return (currentCall != null
                && currentCall.getState() != CallState.TERMINATED
                && currentCall.getCallId() == callId ? remoteMediaState == REMOTE_MEDIA_STATE_THREE : false);
    }

    @Override
    public int setMediaEnabled(int callId, boolean enable) {
        // 0 when the id does not match a live call; otherwise the data session's result is
        // returned.
        return (currentCall != null
                && currentCall.getState() != CallState.TERMINATED
                && currentCall.getCallId() == callId
                ? currentCall.getDataSession().setMediaEnabled(enable) : 0);
    }

    @Override
    public long getCallTrafficBytes(int callId) {
        // Adds the data session's byte count and, when a video controller exists, its byte count;
        // no state check, so totals stay readable after the call ends.
        long result = 0;
        if (currentCall != null && currentCall.getCallId() == callId) {
            result = currentCall.getDataSession().getTrafficBytes();
            if (currentCall.getVideoController() != null) {
                result += currentCall.getVideoController().getTrafficBytes();
            }
        }
        return result;
    }

    @Override
    public void appendCallStats(int callId, StringBuilder sb) {
        if (currentCall != null
                && currentCall.getState() != CallState.TERMINATED
                && currentCall.getCallId() == callId) {
            // Audio stats are appended first, then video stats when a video controller exists.
            currentCall.getDataSession().appendStats(sb);

            if (currentCall.getVideoController() != null) {
                currentCall.getVideoController().appendStats(sb);
            }
        }
    }

    @Override
    public void setCallNotification(int callId, int notifyId, Notification notification) {
        if (currentCall != null
                && currentCall.getState() != CallState.TERMINATED
                && currentCall.getCallId() == callId) {
            currentCall.getDataSession().setNotification(notifyId, notification);
        }
    }

    @Override
    public boolean playPrompt(int callId, String promptName) {
        if (currentCall != null
                && currentCall.getState() != CallState.TERMINATED
                && currentCall.getCallId() == callId) {
            // An empty or null name returns false without touching the session; otherwise true is
            // returned as soon as the request is handed over, and ContactsDeltaCallbackAdapter
            // receives the result.
            if (TextUtils.isEmpty(promptName)) {
                return false;
            }
            currentCall.getDataSession().playPrompt(promptName, new ContactsDeltaCallbackAdapter(this, promptName), false);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean sendCustomInfo(int callId, String name, String value) {
        if (currentCall != null
                && currentCall.getState() != CallState.TERMINATED
                && currentCall.getCallId() == callId) {
            // Stored on the session with putExtra, the same path exchangeScreenInfo uses.
            // onCallExchangeInfo treats a received key equal to SCREEN_INFO_KEY as screen state,
            // so custom names need to differ from it.
            currentCall.putExtra(name, value);
            return true;
        } else {
            return false;
        }
    }

    // ===================================================================================
    // Non Call API
    // ===================================================================================

    @Override
    public void onAppPause() {
        // Forwarded to the controller; no state here changes.
        callController.onAppPause();
    }

    @Override
    public void release() {
        // Releases the controller and, when present, the pstn service; currentCall and the flags
        // here are left as they are.
        callController.release();
        if (pstnService != null) {
            pstnService.release();
        }
    }

    @Override
    public void setBitrateConfig(Map<Integer, Integer> audioBitrates, Map<Integer, Integer> videoBitrates) {
        callController.setBitrateConfig(audioBitrates, videoBitrates);
    }

    @Override
    public void setLogSuffix(boolean debug, String suffix) {
        // The new tag applies to later log lines from this object and the suffix is passed on to
        // the service.
        logTag = "CallApiImpl" + suffix;
        callService.setLogSuffix(debug, suffix);
    }

    // ===================================================================================
    // Inherited data exchange methods *
    // ===================================================================================
    @Override
    public void onCallStopped(int reason) {
        // Forwarded without any id check or state change.
        callListener.onCallStopped(reason);
    }

    @Override
    public void onCallTypeChanged(int callType, int oldCallId, CallType call_Type) {
        boolean isVideoCall = (call_Type == CallType.AUDIO_VIDEO);
        // The argument order is swapped when forwarded: the listener gets oldCallId first, then
        // callType, then whether the new type is AUDIO_VIDEO.
        callListener.onCallTypeChanged(oldCallId, callType, isVideoCall);
    }

    @Override
    public void onCallAlerting(CallSession call) {
        DebugLogger.verbose(logTag, "onCallAlerting");
        // Events from non-current sessions are ignored. If the recorder has already started, the
        // calling tone plays now; otherwise onMsRecorderStarted plays it when it sees ALERTING, so
        // the tone starts on whichever of the two events comes second.
        if (isCurrentCall(call.getCallId())) {
            alerted = true;
            if (recorderStarted) {
                playCallingTone(currentCall.getCallId());
            }
            currentCallInfo.stopReason = call.getStopReason();
            CallParams callParams = call.getParams();
            // For a call that is not initiated, the first uidUsers entry whose uid equals
            // calleeUid supplies the peer's media type.
            if (!call.isInitiated()) {
                for (CallUidUser callUidUser : callParams.uidUsers) {
                    if (callParams.calleeUid == callUidUser.uid) {
                        currentCallInfo.peerCallType = callUidUser.mediaType;
                        break;
                    }
                }
            }
            callListener.onCallAlerting(currentCall.getCallId());
        }
    }

    @Override
    public void onCallReject(CallSession call) {
        DebugLogger.verbose(logTag, "onCallReject");
        if (isCurrentCall(call.getCallId())) {
            // Only stops media and plays the end prompt with hangup true; the listener is not
            // called from here.
            playEndRingTone(currentCall.getCallFlag(), currentCall.getCallId(), true);
        }
    }

    @Override
    public void onCallAccept(CallSession call) {
        DebugLogger.verbose(logTag, "onCallAccept");
        // The prompt is stopped, media started only for an initiated call, and the local camera
        // follows the remote one: opened when the info says the remote camera is on, closed
        // otherwise.
        if (isCurrentCall(call.getCallId())) {
            answered = true;
            currentCall.getDataSession().stopPrompt();
            if (currentCall.isInitiated()) {
                currentCall.getDataSession().startMedia();
            }
            if (currentCallInfo.isRemoteCameraOn()) {
                setLocalVideo(currentCall.getCallId(), false);
            } else {
                setLocalVideo(currentCall.getCallId(), true);
            }
            callListener.onCallAccepted(currentCall.getCallId());
        }
    }

    @Override
    public void onCallEstablished(CallSession call) {
        DebugLogger.verbose(logTag, "onCallEstablished");
        if (isCurrentCall(call.getCallId())) {
            // The duration timer starts here, so the duration counts from establishment; the
            // listener is told whether the expected type is AUDIO_VIDEO.
            established = true;
            currentCall.getDataSession().stopPrompt();
            if (currentCall.isInitiated()) {
                currentCall.getDataSession().startMedia();
            }
            startDurationTimer();
            boolean isVideoCall = (call.getExpectedType() == CallType.AUDIO_VIDEO);
            callListener.onCallEstablished(currentCall.getCallId(), isVideoCall);
        }
    }

    @Override
    public void onCallReconnecting(CallSession call) {
        DebugLogger.verbose(logTag, "onCallReconnecting");
        // A reconnect is reported through the same onCallEstablished callback, but the timer and
        // flags are left untouched.
        if (isCurrentCall(call.getCallId())) {
            boolean isVideoCall = (call.getExpectedType() == CallType.AUDIO_VIDEO);
            callListener.onCallEstablished(currentCall.getCallId(), isVideoCall);
        }
    }

    @Override
    public void onCallEnd(CallSession call) {
        DebugLogger.verbose(logTag, "onCallEnd");
        // The timer stops before the listener hears of the end, and the end prompt is picked
        // afterwards from the session's final flag.
        if (isCurrentCall(call.getCallId())) {
            stopDurationTimer();
            callListener.onCallEnded(currentCall.getCallId(), currentCall.getCallFlag());
            playEndRingTone(currentCall.getCallFlag(), currentCall.getCallId(), true);
        }
    }

    @Override
    public void onCallModeChange(CallSession call, int newMode) {
        // The old session's params are reused for the next attempt under a freshly generated id,
        // after its prompt is stopped: session id, participants and uid users are cleared and the
        // mode is replaced.
        final int old = call.getCallId();
        final int newCallId = callService.generateCallId();
        DebugLogger.verbose(logTag, "onCallModeChange callId(" + CallUtil.formatId(old) + ") newCallId("+ CallUtil.formatId(newCallId) + ")");
        final String uuid;
        if(call.getDataSession() != null){
            call.getDataSession().stopPrompt();
        }
        CallParams params= call.getParams();
        params.sessionId = 0;
        params.participants.clear();
        params.uidUsers.clear();
        // The cast makes this remove the mode value as an object; with a plain int argument a List
        // would pick remove(int index) instead. Example: triedCallModes [1] and callMode 1 empties
        // the list, while remove(1) as an index would throw.
        params.triedCallModes.remove((Integer) params.callMode);
        params.callMode = newMode;
        // Mode 2 starts a session with local AUDIO_VIDEO and peer AUDIO_ONLY; if it is null,
        // currentCall and the flags stay those of the old session.
        if(newMode == 2) {
            HashMap<String, Object> callingExtras =  new HashMap<String, Object>();
            byte[] feedback = "".getBytes();
            CallSession peerCall = callController.startCall(newCallId, callingExtras, feedback, params, CallType.AUDIO_VIDEO, CallType.AUDIO_ONLY);
            if (peerCall != null) {
                resetCallState();
                currentCall = peerCall;
                currentCall.setCallInfo(this);

                currentCallInfo = new CallInfoImpl();
                currentCallInfo.peerPhone = params.calleePhone;
            }
        } else if (newMode == 3 || newMode == 4) {
            // Without a PstnCallManager, no new call is started, but the listener is still told about
            // the mode change.
            if (pstnService != null) {
                uuid = CallUtil.buildUuid(params.callerUid, newCallId);
                pstnService.startCall(newMode, newCallId, uuid, params, new BusinessCardCallbackAdapter(this));
            }  else {
                DebugLogger.error(logTag, "sorry, you must enable Pstn2Pstn first.");
            }
        }
        // The listener always learns of the change with the old and new ids, even when no new
        // session started, such as a null mode-2 session or a mode other than 2, 3 or 4.
        callListener.onCallModeChanged(old, newCallId, newMode, params.modeChangeExtra);
    }

    @Override
    public void onCallExchangeInfo(CallSession call, String key, String value) {
        DebugLogger.verbose(logTag, "onCallExchangeInfo");
        // Screen info carries camera-closed and mic-muted booleans; optBoolean gives false for a
        // missing key. The change flags compare the received values with the stored ones before
        // storing, so only real changes reach the listener.
        if (SCREEN_INFO_KEY.equals(key)) {
            boolean new_in_camera = false, new_in_mic = false;
            boolean in_camera_enable = false, in_mic_enable = false;
            try {
                JSONObject content = new JSONObject(value);
                in_camera_enable = content.optBoolean(CAMERA_KEY);
                in_mic_enable = content.optBoolean(MIC_KEY);

                // Example: remoteCameraOn true and camera true gives !true != true, a change;
                // remoteCameraOn becomes false and onRemoteCameraChanged receives false.
                new_in_camera = (!currentCallInfo.isRemoteCameraOn() != in_camera_enable);
                new_in_mic = (currentCallInfo.isRemoteMicMuted() != in_mic_enable);
                currentCallInfo.remoteMicMuted = in_mic_enable;
                currentCallInfo.remoteCameraOn = !in_camera_enable;

                DebugLogger.verbose(logTag, "onCallExchangeInfo in("
                        + in_camera_enable + ", " + in_mic_enable + ") "
                        + "(" + new_in_camera + ", " + new_in_mic + ")");

                if (new_in_camera) {
                    // camera
                    callListener.onRemoteCameraChanged(currentCall.getCallId(), !in_camera_enable);
                }

                // The listener receives the inverse of the muted value, that is, whether the
                // remote mic is on.
                if (new_in_mic) {
                    // mic
                    callListener.onRemoteMicChanged(currentCall.getCallId(), !(in_mic_enable));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Any other key goes to the listener as custom info under the current call's id.
            callListener.onCustomInfoReceived(currentCall.getCallId(), key, value);
        }
    }

    @Override
    public void onRemoteCameraOpen(CallSession call) {
        DebugLogger.verbose(logTag, "onRemoteCameraOpen");

        // No isCurrentCall check here; the current session's info and video controller are updated
        // whichever session reported.
        currentCallInfo.remoteCameraOn = true;
        if (currentCall.getVideoController() != null)
            currentCall.getVideoController().setRemoteVideoOn(true);

        callListener.onRemoteCameraChanged(currentCall.getCallId(), true);
    }

    @Override
    public void onRemoteCameraClose(CallSession call) {
        DebugLogger.verbose(logTag, "onRemoteCameraClose");

        currentCallInfo.remoteCameraOn = false;
        if (currentCall.getVideoController() != null)
            currentCall.getVideoController().setRemoteVideoOn(false);


        callListener.onRemoteCameraChanged(currentCall.getCallId(), false);
    }

    @Override
    public void onRemoteRequestOpenVideo(CallSession call) {
        DebugLogger.verbose(logTag, "onRemoteRequestOpenVideo");
    }

    @Override
    public void onRemoteRequestCloseVideo(CallSession call) {
        DebugLogger.verbose(logTag, "onRemoteRequestCloseVideo");
    }

    @Override
    public void onCallRetry(CallSession call, int reason, boolean alerting) {}

    @Override
    public void onCallRemotePause(CallSession call) {
        DebugLogger.verbose(logTag, "onCallRemotePause");
        if (isCurrentCall(call.getCallId())) {
            remoteVideoPaused = true;

            // The key-5 prompt plays once per pause: the earlier prompt is stopped first so the
            // two do not overlap, and remotePauseHandled blocks repeats until the next resume. The
            // listener is told on every pause.
            if (!remotePauseHandled) {
                String stopSound;
                synchronized (promptNames) {
                    stopSound = promptNames.get(5);
                }
                currentCall.getDataSession().stopPrompt();
                currentCall.getDataSession().playPrompt(stopSound, new CoordinateCallbackAdapter(this), false);
                remotePauseHandled = true;
            }

            // Notify remote pause
            callListener.onCallRemotePause(currentCall.getCallId());
        }
    }

    @Override
    public void onCallRemoteResume(CallSession call) {
        DebugLogger.verbose(logTag, "onCallRemoteResume");
        if (isCurrentCall(call.getCallId())) {
            remoteVideoPaused = false;
            // Clearing remotePauseHandled lets the next remote pause play its prompt again.
            remotePauseHandled = false;

            // Notify remote resume
            callListener.onCallRemoteResume(currentCall.getCallId());
        }
    }

    @Override
    public void onCallRemoteEndSinceSystemCall(CallSession call) {
        DebugLogger.verbose(logTag, "onCallRemoteEndSinceSystemCall");

        if (isCurrentCall(call.getCallId())) {
            callListener.onCallRemoteEndSinceSystemCall(currentCall.getCallId());
        }
    }

    @Override
    public void onRemoteMuteStart(CallSession call) {
        if (isCurrentCall(call.getCallId())) {
            // The remote-mute flag read by isRemoteMuted follows these start and end events.
            remoteMuted = true;
            callListener.onRemoteMuteStart(currentCall.getCallId());
        }
    }

    @Override
    public void onRemoteMuteEnd(CallSession call) {
        if (isCurrentCall(call.getCallId())) {
            remoteMuted = false;
            callListener.onRemoteMuteEnd(currentCall.getCallId());
        }
    }

    @Override
    public void onMsSdkBound(CallSession call) {
        DebugLogger.verbose(logTag, "onMSSDKBound");
        if (isCurrentCall(call.getCallId())) {
            localVideoPaused = true;
            callListener.onMsSdkBound(currentCall.getCallId());
        }
    }

    @Override
    public void onMsRecorderStarted(CallSession call) {
        DebugLogger.verbose(logTag, "onMSRecorderStarted");
        // Runs once per call because of recorderStarted. For an outgoing call still INITIATING,
        // ALERTING or CONNECTING it plays the calling tone if already alerting, or else starts the
        // key-1 prompt with true as third argument and sets ringbackPending. Incoming calls and
        // later states play nothing here.
        if (isCurrentCall(call.getCallId()) && !recorderStarted) {
            recorderStarted = true;
            if (currentCall.getDirection() == CallDirection.OUTGOING
                    && (currentCall.getState() == CallState.INITIATING
                    || currentCall.getState() == CallState.ALERTING
                    || currentCall.getState() == CallState.CONNECTING)) {

                if (currentCall.getState() == CallState.ALERTING) {
                    playCallingTone(currentCall.getCallId());
                } else {
                    String ringbackTone;
                    synchronized (promptNames) {
                        ringbackTone = promptNames.get(1);
                    }
                    currentCall.getDataSession().playPrompt(ringbackTone, null, true);
                    ringbackPending = true;
                }
            }
        }
    }

    @Override
    public void onMsFirstVoiceReceived(CallSession call) {
        DebugLogger.verbose(logTag, "onMsFirstVoiceReceived");
        if (isCurrentCall(call.getCallId())) {
            firstVoiceReceived = true;
            // Stops the key-1 prompt only for an initiated call while ringbackPending is still
            // set, that is, before playCallingTone replaced it.
            if (currentCall.isInitiated() && ringbackPending) {
                currentCall.getDataSession().stopPrompt();
            }
        }
    }

    @Override
    public void onMsVoiceQuality(CallSession call, boolean good) {
        DebugLogger.verbose(logTag, "onMsVoiceQuality");
        if (isCurrentCall(call.getCallId())) {
            // Stored inverted, so isVideoSuppressed is true while quality is bad; the listener
            // gets the original value.
            voiceQualityBad = !good;
            callListener.onVoiceQuality(currentCall.getCallId(), good);
        }
    }

    @Override
    public void onMsRecorderDataAllZero(CallSession call, boolean allZero) {
        DebugLogger.verbose(logTag, "onMsRecorderDataAllZero");
        if (isCurrentCall(call.getCallId())) {
            recorderDataZero = allZero;
            callListener.onRecorderDataAllZero(currentCall.getCallId(), allZero);
        }
    }

    @Override
    public void onVideoFirstIFrameReceived(CallSession call) {
        DebugLogger.verbose(logTag, "onVideoFirstIFrameReceived");
        if (isCurrentCall(call.getCallId())) {
            callListener.onVideoFirstIFrameReceived(currentCall.getCallId());
        }
    }

    @Override
    public void onVideoBadQuality(CallSession call) {
        DebugLogger.verbose(logTag, "onVideoBadQuality");
        if (isCurrentCall(call.getCallId())) {
            // Here the listener's boolean is true for bad quality and false for good, the reverse
            // of onVoiceQuality.
            callListener.onVideoQuality(currentCall.getCallId(), true);
        }
    }

    @Override
    public void onVideoGoodQuality(CallSession call) {
        if (isCurrentCall(call.getCallId())) {
            callListener.onVideoQuality(currentCall.getCallId(), false);
        }
    }

    @Override
    public void onRemoteMediaStateOne(CallSession call) {
        if (isCurrentCall(call.getCallId())) {
            // Each stage overwrites the last; whatever order the stages arrive in, the getters
            // look only at the most recent one.
            remoteMediaState = REMOTE_MEDIA_STATE_ONE;
            callListener.onRemoteMediaStateChanged(currentCall.getCallId());
        }
    }

    @Override
    public void onRemoteMediaStateTwo(CallSession call) {
        if (isCurrentCall(call.getCallId())) {
            remoteMediaState = REMOTE_MEDIA_STATE_TWO;
            callListener.onRemoteMediaStateChanged(currentCall.getCallId());
        }
    }

    @Override
    public void onRemoteMediaStateThree(CallSession call) {
        if (isCurrentCall(call.getCallId())) {
            remoteMediaState = REMOTE_MEDIA_STATE_THREE;
            callListener.onRemoteMediaStateChanged(currentCall.getCallId());
        }
    }

    @Override
    public void onVideoResumed(CallSession call) {
        if (isCurrentCall(call.getCallId())) {
            callListener.onVideoResumed(currentCall.getCallId());
        }
    }
    // ===================================================================================
    // Utility methods for this class
    // ===================================================================================
    private void exchangeScreenInfo(boolean in_camera_enable, boolean in_mic_enable) {
        DebugLogger.verbose(logTag, "exchangeScreenInfo (" + in_camera_enable + ", " + in_mic_enable + ")");
        // Sent only for a live call whose isInitiated() is false and only when the controller
        // reports no hold; a JSON failure drops the message. The value looks like
        // {"camera":true,"mic":false}, where true means closed or muted.
        if (currentCall != null
                && currentCall.getState() != CallState.TERMINATED
                && !currentCall.isInitiated()) {
            if (callController.isCallHeld()) {
                DebugLogger.verbose(logTag, "exchangeScreenInfo return for mCallController is in callhold state.");
                return;
            }

            JSONObject content = new JSONObject();
            try {
                content.put(CAMERA_KEY, in_camera_enable);
                content.put(MIC_KEY, in_mic_enable);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            currentCall.putExtra(SCREEN_INFO_KEY, content.toString());
        }
    }

    private void playCallingTone(int callId) {
        // Callers have already checked currentCall. ringbackPending is cleared and any prompt
        // stopped before the new tone, so it replaces the key-1 prompt. Key 3 for a VIP call, key
        // 4 for an initiated call whose flag passes isPstnCallFlag, key 2 otherwise. Example:
        // isVip false, pstn flag, initiated gives key 4.
        FrozenStatusCallbackAdapter frozenListener = new FrozenStatusCallbackAdapter(this, callId);

        ringbackPending = false;
        currentCall.getDataSession().stopPrompt();
        String tone;

        CallParams callParams = currentCall.getParams();
        synchronized (promptNames) {
            if (callParams.isVip) {
                tone = promptNames.get(3);
            } else if (isPstnCallFlag(callParams.callFlag)
                    && currentCall.isInitiated()) {
                tone = promptNames.get(4);
            } else {
                tone = promptNames.get(2);
            }
        }
        currentCall.getDataSession().playPrompt(tone, frozenListener, false);
    }

    // Picks the prompt to play for the end reason of the call.
    private void playEndRingTone(int callFlag, int callId, boolean hangup) {
        // Media and any prompt stop first, then a prompt key is chosen from callFlag and the call
        // state; the first matching branch wins and key 17 is the default when none matches.
        boolean isOutgoing = (currentCall.getDirection() == CallDirection.OUTGOING);
        boolean isPstnCall = isPstnCallFlag(currentCall.getParams().callFlag);
        String terminateReason = null;

        currentCall.getDataSession().stopMedia();
        currentCall.getDataSession().stopPrompt();

        DebugLogger.verbose(logTag, "playEndRingTone reason(" + callFlag + ")");

        synchronized (promptNames) {
            terminateReason = promptNames.get(17);

            // Flags 3328 and 1792 give null, and the null is still passed to playPrompt together
            // with the listener.
            if (callFlag == 3328
                    || callFlag == 1792) {
                terminateReason = null;
            } else if (callFlag == 12288
                    || callFlag == 12544) {
                terminateReason = promptNames.get(6);
            } else if (callFlag == 3840) {
                terminateReason = promptNames.get(7);
            } else if (isOutgoing
                    && !currentCall.isInitiated() && (callFlag == 2560 || callFlag == 10496)) {
                terminateReason = promptNames.get(8);
            } else if (isOutgoing && (
                    callFlag == 6144
                            || callFlag == 6400
                            || callFlag == 6656
                            || callFlag == 6912
                            || callFlag == 7168)) {
                terminateReason = promptNames.get(9);
            } else if (isOutgoing
                    && callFlag == 5888) {
                terminateReason = promptNames.get(10);
            } else if (isOutgoing
                    && callFlag == 9472) {
                terminateReason = promptNames.get(11);
            } else if (isOutgoing
                    && callFlag == 3072) {
                terminateReason = promptNames.get(10);
            } else if (isOutgoing
                    && callFlag == 1536) {
                // Example: an outgoing call ending with flag 1536 plays key 12 when its params
                // flag passes isPstnCallFlag and it is initiated, and key 13 otherwise.
                if (isPstnCall && currentCall.isInitiated()) {
                    terminateReason = promptNames.get(12);
                } else {
                    terminateReason = promptNames.get(13);
                }
            } else if (isOutgoing
                    && callFlag == 2048) {
                terminateReason = promptNames.get(14);
            } else if (!established
                    && callFlag == 8704) {
                terminateReason = promptNames.get(15);
            } else if (!established
                    && (callFlag == 256 || callFlag == 5632)) {
                terminateReason = promptNames.get(17);
            } else if (!established && isOutgoing) {
                terminateReason = promptNames.get(16);
            } else if (!established && !isOutgoing && !answered) {
                terminateReason = promptNames.get(18);
            }
        }
        // EndRingToneListener receives hangup, id and flag; hangup is false from hangupCall and
        // true from onCallReject and onCallEnd.
        currentCall.getDataSession().playPrompt(terminateReason, new EndRingToneListener(this, hangup, callId, callFlag), false);
    }

    /**
     * Matches by id only; a terminated current call still counts.
     */
    final boolean isCurrentCall(int callId) {
        if (currentCall != null && currentCall.getCallId() == callId) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * (callFlag & 0x2000000) >> 24 equals 2 exactly when bit 25 is set; bit 16 must also be set,
     * and at least one of bits 8 and 9. Example: 0x2010100 passes, while 0x2010000 fails because
     * bits 8 and 9 are clear.
     */
    private static boolean isPstnCallFlag(int callFlag) {
        return (2 == ((callFlag & 0x2000000) >> 24)
                && 1 == ((callFlag & 0x10000) >> 16)
                && ((callFlag & 0x300) > 0));
    }

    private static boolean isAudioOnlyFlag(int callFlag) {
        int callIdType = ((callFlag & 0x10000) >> 16);

        return (!(2 == ((callFlag & 0x2000000) >> 24)
                && 1 == callIdType
                && ((callFlag & 0x300) > 0))
                && 1 == ((callFlag & 0x1000000) >> 24)
                && 1 == callIdType);
    }

    /**
     * Returns the operator string from TelephonyManager when every character is a digit, "0" when
     * any is not, and an empty or null value as is. Example: "46000" is returned unchanged,
     * "46A00" becomes "0".
     */
    private static String getNetworkOperatorCode(Context context) {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String netMCC = telephonyManager.getNetworkOperator();
        if (!TextUtils.isEmpty(netMCC)) {
            for (int i = 0; i < netMCC.length(); i++) {
                if (!Character.isDigit(netMCC.charAt(i))) {
                    return "0";
                }
            }
        }
        return netMCC;
    }

}
