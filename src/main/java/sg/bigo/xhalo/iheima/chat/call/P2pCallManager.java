/*
 * Manages one-to-one voice and video calls as a single process-wide object that sits between the
 * call screen and the SDK's CallSession. initCallSession builds the session, registers this object
 * as its listener, and loads the sound prompts and server config into it. startCall places a call
 * and onIncomingCall takes one in; both begin by clearing the per-call flags through
 * resetCallState. Each session event updates a few flags here and is passed on to every listener
 * registered through addCallListener. When a call ends, handleCallEnd removes the notification,
 * receivers and ringer, then writeCallLog and reportCallResult record the call once per call. Most
 * accessors read the session's current call id, so the session must be built before they are used.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.hardware.Camera;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.yy.hiidostatis.defs.obj.Property;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.chunk.Logger;
import sg.bigo.common.AppContext;
import sg.bigo.sdk.call.CallConfig;
import sg.bigo.sdk.call.ICallService;
import sg.bigo.sdk.call.data.CallState;
import sg.bigo.sdk.call.session.CallListener;
import sg.bigo.sdk.call.session.CallSession;
import sg.bigo.sdk.call.session.CallStatInfo;
import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.svcapi.AppConfig;
import sg.bigo.svcapi.NetworkStateListener;
import sg.bigo.svcapi.util.FileUtils;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.calllog.CallLogManager;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalo.iheima.ipcoutlets.ContactSyncOutlet;
import sg.bigo.xhalo.iheima.ipcoutlets.NotifiCationBr;
import sg.bigo.xhalolib.NotificationChannels;
import sg.bigo.xhalolib.iheima.PhoneStateManager;
import sg.bigo.xhalolib.iheima.content.CallRecordUtils;
import sg.bigo.xhalolib.iheima.datatypes.CallLogEntry;
import sg.bigo.xhalolib.iheima.datatypes.MessageRecord;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.image.ImageCacheManager;
import sg.bigo.xhalolib.iheima.outlets.AudioOutlet;
import sg.bigo.xhalolib.iheima.outlets.ChatMessageOutlet;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.sdk.config.SdkConfigListener;
import sg.bigo.xhalolib.sdk.dialback.CallbackPullResListener;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.outlet.DialbackHelper;
import sg.bigo.xhalolib.sdk.outlet.SdkConfigOutlet;
import sg.bigo.xhalolib.sdk.service.NotifyUtil;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import sg.bigo.talriria.iheima.chat.call.CallStateListener;

/**
 * One instance takes session events, network-state changes and group-call callbacks; getInstance
 * creates it and the constructor subscribes it to the network receiver.
 */
public final class P2pCallManager implements CallListener, NetworkStateListener, GroupController.GroupCallListener {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static P2pCallManager instance;
    /**
     * A copy-on-write list, so each dispatch loop walks a snapshot and a listener may add or
     * remove itself inside a callback without a ConcurrentModificationException.
     */
    private static List<CallStateListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Static, so the state survives between calls; onCallMsRecorderDataAllZero, setRecorderFlags
     * and resetRecorderFlags write it, and the static and instance getters read it.
     */
    private static AtomicBoolean recorderDataAllZero = new AtomicBoolean(false);
    /**
     * Set together with recorderDataAllZero when the recorder reports a failure; isRecorderProblem
     * and isSpeakerSuppressed expose it to the call screen.
     */
    private static AtomicBoolean recorderProblemFlag = new AtomicBoolean(false);
    /**
     * The id that markIpCall most recently recorded as new.
     */
    private static int lastIpCallId = 0;
    /**
     * Avatar used in the notification; setCallerAvatar stores it already scaled, and
     * cancelCallNotification clears it.
     */
    private Bitmap callerAvatar;
    /**
     * Non-null only while registered: setNotifyCallback sets it and unregisterNotifyReceiver
     * clears it after a successful unregister.
     */
    private NotifiCationBr notifyReceiver;
    /**
     * Null until initCallSession manages to build it; many accessors below dereference it without
     * checking.
     */
    public CallSession callSession;
    boolean connected;
    Context context;
    public String callerName;
    String avatarUrl;
    /**
     * Compared against nothing in the code shown; it is public so other classes can read and write
     * it directly.
     */
    public long lastCallTime;
    /**
     * Text shown in the notification; showCallNotification also compares it with the remote-ended
     * string to choose which notification to post.
     */
    String callStatusText;
    /**
     * Adds the hand-off message button to the ringing notification in fillCallNotification.
     */
    boolean handoffEnabled;
    /**
     * Records that a notification was asked for; acceptCall refreshes the notification only when
     * this is set.
     */
    public boolean notificationShown;
    /**
     * Bound to the main looper, so tasks posted by writeCallLog run on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    RingtonePlayer callAudioHelper;
    /**
     * Replaced as a whole by setCallParams, so callers holding an older reference no longer see
     * later changes.
     */
    P2pCallParams callParams = new P2pCallParams();
    /**
     * Once true, reportCallResult returns at once, so the log entry and the statistics are
     * produced at most once per call.
     */
    private boolean callLogWritten = false;
    /**
     * When true, reportCallResult skips the log entry but still sends the statistics.
     */
    private boolean skipCallEndLog = false;
    /**
     * Set together with outgoingCallPending when startCall runs with accept false;
     * reportCallResult types a ringing call 0 only when both are set.
     */
    boolean outgoingCallFlag = false;
    boolean outgoingCallPending = false;
    /**
     * True only after startCall succeeds, so it marks a call placed by this side; it decides
     * whether the callee or the caller fields name the peer.
     */
    boolean callActive = false;
    boolean ringtonePlayed = false;
    /**
     * Set when the recorder reports all-zero data; it unlocks both the private-line tip and the
     * end-of-call recorder report.
     */
    private boolean recorderCheckPending = false;
    private boolean recorderProblemReported = false;
    private boolean privateLineSwitchPlayed = false;
    /**
     * Network type at the last traffic sample; it decides whether the bytes since that sample
     * count toward trafficBytes.
     */
    private int networkType = 5;
    /**
     * Network type written into the call-log entry; it moves on only to a type that counts for
     * traffic.
     */
    private int networkTypeAtStart = 5;
    /**
     * Stored as the log entry's seq; resetCallState sets it back to 0.
     */
    int callStateCode = 0;
    /**
     * Running total of counted traffic; lastTrafficBytes holds the session's byte counter at the
     * previous sample, so each sample adds only the difference.
     */
    private long trafficBytes = 0;
    private long lastTrafficBytes = 0;
    /**
     * Uptime in milliseconds when startCall ran; reportCallResult subtracts it to get the ring
     * time.
     */
    private long callStartUptime = 0;
    /**
     * Id of the call this manager follows; onCallEnded and onCallPrepareEnd drop events that carry
     * another id.
     */
    int callId = 0;
    /**
     * CallConfigListener replaces both maps, each under its own lock, and both are passed to the
     * session together.
     */
    Map<Integer, Integer> callConfig = new HashMap<>();
    Map<Integer, Integer> callConfigBackup = new HashMap<>();
    /**
     * Shows or hides the accept, reject and hand-off buttons that fillCallNotification adds.
     */
    boolean acceptButtonVisible = true;
    /**
     * The notification is posted only while this is true; setForeground controls it.
     */
    boolean showNotification = false;
    /**
     * Picks the default icon in setCallerIcon: null or "2", "1" and "0" each choose a drawable,
     * and any other value leaves the layout's image in place.
     */
    String gender = "2";
    public boolean enabled = true;
    /**
     * Wall-clock time of the first notification fill; 0 means not started yet.
     * cancelCallNotification resets it, and getCallQualityScore measures its 8-second window from
     * it.
     */
    private long chronometerBase = 0;
    /**
     * While pending and within 8 seconds of chronometerBase, a negative local MOS is replaced by a
     * fixed value; no shown code sets it to true.
     */
    private boolean micCheckPending = false;
    private boolean speakerCheckPending = false;
    boolean videoNotification = false;
    /**
     * The filter and receiver are built once in the constructor; registerHeadsetReceiver and
     * unregisterHeadsetReceiver use the flag to register each at most once.
     */
    private IntentFilter headsetFilter;
    private BroadcastReceiver headsetReceiver;
    private boolean headsetReceiverRegistered;
    /**
     * Set once the remote-ended notification has been posted, so it is posted at most once per
     * call; resetCallState clears it.
     */
    private boolean remoteEndNotified = false;
    /**
     * Mirrors the last value passed to setSpeakerOn, not the device's audio route.
     */
    boolean speakerOn = false;
    // What the session last reported for the current call; resetCallState clears them.
    private boolean callAlerting;
    private boolean callAccepted;
    private boolean callEstablished;
    private boolean mediaBound;
    /** The peer's video is taken as on until it tells otherwise (onCallCameraOption). */
    private boolean remoteVideoOn = true;
    /**
     * Updated by onCallRemotePause and onCallRemoteResume; together with localPaused it decides
     * the pause hint and the background colour.
     */
    private boolean remotePaused;
    private boolean localPaused;
    /**
     * Taken once by endCall and then cleared, so a set of extras goes with only one hangup.
     */
    private Map<String, String> extraInfo;

    /**
     * Turns the speaker off when a headset is plugged in during a call and then tells every
     * listener; an unplug event (state 0) does nothing.
     */
    class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing state extra reads as 0, so only an explicit plug-in counts; the isInCall
            // check assumes callSession is already built.
            if (intent.getAction().equals("android.intent.action.HEADSET_PLUG") && intent.getIntExtra("state", 0) == 1 && P2pCallManager.this.callSession.isInCall()) {
                P2pCallManager.this.setSpeakerOn(false);
                if (P2pCallManager.listeners != null) {
                    for (CallStateListener onHeadsetPlug : P2pCallManager.listeners) {
                        onHeadsetPlug.onHeadsetPlug();
                    }
                }
            }
        }
    }

    /**
     * Receives config pushes from the SDK, copies them into both maps and hands them to the
     * session when one exists.
     */
    class CallConfigListener extends SdkConfigListener.Stub {
        @Override
        public final void onConfigChanged(Map map) {
            try {
                // Each map is replaced while its own monitor is held, so a reader that locks the
                // same map never sees it half filled.
                synchronized (P2pCallManager.this.callConfig) {
                    P2pCallManager.this.callConfig.clear();
                    P2pCallManager.this.callConfig.putAll(map);
                }
                synchronized (P2pCallManager.this.callConfigBackup) {
                    P2pCallManager.this.callConfigBackup.clear();
                    P2pCallManager.this.callConfigBackup.putAll(map);
                }
                // Before initCallSession has run, the maps are still filled, and initCallSession
                // passes them to the new session itself.
                if (P2pCallManager.this.callSession != null) {
                    P2pCallManager.this.callSession.setCallConfig(P2pCallManager.this.callConfig, P2pCallManager.this.callConfigBackup);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Posted five seconds after each call-log write; it unregisters the dialback listener by
     * registering null.
     */
    class ClearDialbackListenerTask implements Runnable {
        @Override
        public final void run() {
            try {
                DialbackHelper.registerDialbackListener((CallbackPullResListener) null);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops the session's media client directly; this does nothing before the session exists.
     */
    @Override
    public final void stopCallServices() {
        CallSession session = this.callSession;
        if (session != null) {
            session.callController.mediaClient.stop();
        }
    }

    public static boolean isRecorderDataAllZero() {
        return recorderDataAllZero.get();
    }

    public static boolean isRecorderProblemFlag() {
        return recorderProblemFlag.get();
    }

    /**
     * Clears both static flags, for callers outside this class to use between calls.
     */
    public static void resetRecorderFlags() {
        recorderDataAllZero.set(false);
        recorderProblemFlag.set(false);
    }

    /**
     * Marks the recorder data as all zero but clears the problem flag; notifyCallEnd calls it when
     * the call type code is 8.
     */
    private static void setRecorderFlags() {
        recorderDataAllZero.set(true);
        recorderProblemFlag.set(false);
    }

    /**
     * Plays the switch-to-private-line prompt at most once per ringing phase, and only after the
     * recorder has reported all-zero data.
     */
    private void playPrivateLineSwitchTip() {
        if (!this.recorderCheckPending || this.privateLineSwitchPlayed || !this.callSession.isInCall()) {
            return;
        }
        // Outside ringing it returns without marking the tip as played, so acceptCall or a later
        // recorder report can try again.
        if (this.callSession.isCallRinging(this.callSession.getCurrentCallId())) {
            // The prompt is played only while the phone's own call state is idle.
            if (PhoneStateManager.getInstance().idle) {
                CallSession session = this.callSession;
                int currentCallId = session.getCurrentCallId();
                // The same guard used elsewhere: the current call exists, is not terminated and
                // carries the current id, so the prompt never goes to a finished or different
                // call.
                if (session.currentCall != null && session.currentCall.getState() != CallState.TERMINATED
                        && session.currentCall.getCallId() == currentCallId
                        && !TextUtils.isEmpty("switch_to_private_line.wav")) {
                    session.currentCall.getAudioController().playFile("switch_to_private_line.wav",
                            new CallSession.PlayTipListener(session, "switch_to_private_line.wav"), false);
                }
            }
            // Marked even when the phone was not idle and nothing played, so the tip is not
            // retried during the same ringing phase.
            this.privateLineSwitchPlayed = true;
        }
    }

    /**
     * Sends the recorder-problem statistics once per call; handleCallEnd calls it, and it sends
     * nothing unless a recorder report set recorderCheckPending.
     */
    private void reportRecorderProblem() {
        if (!this.recorderCheckPending || this.recorderProblemReported) {
            return;
        }
        Property property = new Property();
        property.putString("Model", Build.MODEL);
        HiidoController.reportTimesEventWithProperty(StatConstants.CALL_MODULE, "RecorderDataIsAllZero", null, property);
        HiidoController.reportEvent(StatConstants.CALL_MODULE, "RecorderProblemTotal", null);
        this.recorderProblemReported = true;
    }

    final void registerHeadsetReceiver() {
        if (!this.headsetReceiverRegistered) {
            // The flag is set before registering, so a repeated call between start and end does
            // not register the same receiver twice.
            this.headsetReceiverRegistered = true;
            this.context.registerReceiver(this.headsetReceiver, this.headsetFilter);
        }
    }

    /**
     * Paired with registerHeadsetReceiver; handleCallEnd calls it, so the receiver lives from
     * startCall to the end of the call.
     */
    private void unregisterHeadsetReceiver() {
        if (this.headsetReceiverRegistered) {
            this.context.unregisterReceiver(this.headsetReceiver);
            this.headsetReceiverRegistered = false;
        }
    }

    /**
     * Removing first and then adding moves a listener that is already present to the end instead
     * of adding it twice, so dispatch follows the order of the latest registration.
     */
    public static synchronized void addCallListener(CallStateListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
            listeners.add(listener);
        }
    }

    /**
     * Removing a listener that is absent does nothing.
     */
    public static synchronized void removeCallListener(CallStateListener listener) {
        if (listeners != null && listeners.indexOf(listener) >= 0) {
            listeners.remove(listener);
        }
    }

    public static synchronized boolean hasCallListener(CallStateListener l) {
        return listeners != null && listeners.indexOf(l) >= 0;
    }

    /**
     * Only the context passed on the first call is used; later arguments are ignored because the
     * instance already exists.
     */
    public static synchronized P2pCallManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new P2pCallManager(ctx);
        }
        return instance;
    }

    private P2pCallManager(Context cxt) {
        // Keeps the application context, so the singleton holds no activity beyond its lifetime.
        this.context = cxt.getApplicationContext();
        this.callAudioHelper = new RingtonePlayer(this.context);
        // From here on every network change reaches onNetworkStateChanged, in a call or not.
        NetworkReceiver.getInstance().addNetworkStateListener(this);
        this.headsetFilter = new IntentFilter();
        this.headsetFilter.addAction("android.intent.action.HEADSET_PLUG");
        // The headset receiver is built here but registered only from startCall onward.
        this.headsetReceiver = new HeadsetPlugReceiver();
        this.headsetReceiverRegistered = false;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CONFIGURATION_CHANGED");
        // Registered for configuration changes for the rest of the process; this class keeps no
        // reference to the receiver.
        this.context.registerReceiver(new CallReceiver(this), intentFilter);
    }

    // Maps each call prompt id to its sound file in the app's files directory.
    void initSoundFileMap() {
        Logger.v("TAG", "");
        if (this.callSession != null) {
            // Each path is the files directory plus a separator and the file name, so the prompts
            // must sit directly in that directory.
            String format = this.context.getFilesDir().getAbsolutePath() + File.separator;
            Map hashMap = new HashMap();
            hashMap.put(Integer.valueOf(1), format + "ringback_msbound.wav");
            hashMap.put(Integer.valueOf(2), format + "call_alerting2.wav");
            hashMap.put(Integer.valueOf(3), format + "vipuser_alerting.wav");
            // Ids 3 and 4 share the same file.
            hashMap.put(Integer.valueOf(4), format + "vipuser_alerting.wav");
            hashMap.put(Integer.valueOf(5), format + "ringpause_remote_systemcall.wav");
            hashMap.put(Integer.valueOf(6), format + "remote_switch_to_private_line_suggest.wav");
            hashMap.put(Integer.valueOf(7), format + "signal_worse_call_end.wav");
            hashMap.put(Integer.valueOf(8), format + "ringend_remote_not_online2.wav");
            hashMap.put(Integer.valueOf(9), format + "ringend_remote_busy.wav");
            hashMap.put(Integer.valueOf(10), format + "call_no_answer.wav");
            hashMap.put(Integer.valueOf(11), format + "ringend_remote_mic_err.wav");
            hashMap.put(Integer.valueOf(12), format + "vip_trial_balance_not_enough.wav");
            hashMap.put(Integer.valueOf(13), format + "balance_not_enough2.wav");
            hashMap.put(Integer.valueOf(14), format + "call_line_busy.wav");
            hashMap.put(Integer.valueOf(15), format + "ringend_remote_reject.wav");
            hashMap.put(Integer.valueOf(16), format + "free_call_fail_other.wav");
            hashMap.put(Integer.valueOf(17), format + "ringend_normal.wav");
            hashMap.put(Integer.valueOf(18), format + "sorry_raw.wav");
            CallSession session = this.callSession;
            // The session's map is cleared and refilled under its own lock, so a reader that locks
            // it sees the old set or the new one, not a mix.
            synchronized (session.soundFiles) {
                session.soundFiles.clear();
                session.soundFiles.putAll(hashMap);
            }
        }
    }

    public final int getCallActiveCode() {
        // 1 for a call placed here, 0 otherwise; it reads the same flag as getCallDirection.
        return this.callActive ? 1 : 0;
    }

    public final int getCallMode() {
        // 2 for a video call, 1 for voice; fillCallNotification chooses the accept button by this
        // value.
        return this.callSession.isVideoMode(this.callSession.getCurrentCallId()) ? 2 : 1;
    }

    public final int getCallQuality() {
        // Outside a call it returns -1 instead of asking the quality monitor.
        if (this.callSession.isInCall()) {
            return this.callSession.qualityMonitor.getLevel();
        }
        return -1;
    }

    /**
     * Places the call described by callParams and returns the session's call id, where 0 means the
     * call was not placed.
     */
    public final int startCall(boolean accept) {
        String str;
        String str2 = "";
        Logger.v("TAG", "");
        // The group controller is prepared before the session places the call.
        GroupController.getInstance(this.context).prepareForP2pCall();
        // The ring time reported in reportCallResult is measured from here, so it includes the
        // setup time of makeCall.
        this.callStartUptime = SystemClock.uptimeMillis();
        int myUid = this.callParams.calleeUid;
        String name = this.callParams.calleePhone;
        int myStatus = 0;
        try {
            // If the service is unbound, status stays 0 and the phone falls back to the empty
            // str2, and the call is still placed.
            myStatus = ConfigServiceWrapper.getStatus();
            str = "" + ConfigServiceWrapper.getFormattedPhone();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            str = str2;
        }
        // The peer's uid and phone come from callParams, so setCallParams or startCall(video,
        // accept) must fill them first.
        int callResult = this.callSession.makeCall(this.callParams.callType, accept, myStatus, str, myUid, name, null);
        // Registered whatever makeCall returned; handleCallEnd removes it.
        registerHeadsetReceiver();
        if (callResult != 0) {
            // resetCallState runs before the new values are set, because it clears callActive and
            // both outgoing flags.
            resetCallState();
            this.callActive = true;
            this.callId = callResult;
            Logger.v("TAG", "");
            // With accept false the call starts as a pending outgoing call, which reportCallResult
            // uses to type a call that ends while ringing.
            if (!accept) {
                this.outgoingCallPending = true;
                this.outgoingCallFlag = true;
            }
        }
        return callResult;
    }

    /**
     * Silences the ringer first, accepts the current call, tries the private-line tip and
     * refreshes a shown notification into its in-call form.
     */
    public final void acceptCall(boolean isVideo) {
        this.callAudioHelper.stopRingtone();
        this.callAudioHelper.stopVibrate();
        CallSession session = this.callSession;
        session.acceptCall(session.getCurrentCallId(), isVideo);
        // The call is still marked ringing at this point, so a tip held back during ringing can
        // play now.
        playPrivateLineSwitchTip();
        // The accept button goes and the status becomes "calling" only when a notification was
        // already asked for.
        if (this.notificationShown) {
            this.acceptButtonVisible = false;
            if (this.context != null) {
                this.callStatusText = AppContext.getContext().getString(R.string.talriria_calling);
                showCallNotification();
            }
        }
    }

    /**
     * A local hangup: handleCallEnd also tells the session, with no extras.
     */
    public final void hangup() {
        Logger.i("P2pCallActivity", "hangup");
        handleCallEnd(true, null);
    }

    /**
     * The teardown shared by local and remote ends; report is true only when this side hangs up,
     * so only then is the session told to hang up.
     */
    final void handleCallEnd(boolean report, Map<String, String> map) {
        Logger.i("P2pCallActivity", "handleCallEnd");
        // The notification, notification receiver, headset receiver, ringtone and vibration are
        // stopped before anything else, so none of them outlives the call even if reporting fails.
        cancelCallNotification();
        unregisterNotifyReceiver();
        unregisterHeadsetReceiver();
        this.callAudioHelper.stopRingtone();
        this.callAudioHelper.stopVibrate();
        if (report && this.callSession != null) {
            CallSession session = this.callSession;
            session.hangup(session.getCurrentCallId(), map);
        }
        // Runs on both paths; the callLogWritten guard keeps a second end of the same call from
        // writing a second entry.
        reportCallResult(getCallDuration());
        // Runs after the call's results are reported and sends anything only if a recorder problem
        // was seen during this call.
        reportRecorderProblem();
    }

    /**
     * A session callback that ends the call screen without marking the quality as bad.
     */
    public final void onCallFinished() {
        notifyCallEnd(false);
    }

    public final void notifyCallEnd(boolean isQaulityBad) {
        // getCallTypeCode reads the session, so this needs callSession built.
        if (getCallTypeCode() == 8) {
            setRecorderFlags();
        }
        // Every listener receives onCallEnd with the same quality flag.
        if (listeners != null) {
            for (CallStateListener callStateListener : listeners) {
                callStateListener.onCallEnd(isQaulityBad);
            }
        }
    }

    /**
     * Clears every per-call flag at the start of a call; startCall and onIncomingCall call it, so
     * state from the previous call never reaches the next log entry.
     */
    final void resetCallState() {
        this.callActive = false;
        this.callLogWritten = false;
        this.skipCallEndLog = false;
        this.outgoingCallPending = false;
        this.outgoingCallFlag = false;
        this.callStateCode = 0;
        this.privateLineSwitchPlayed = false;
        this.connected = false;
        this.trafficBytes = 0;
        this.lastTrafficBytes = 0;
        // The network is sampled again so that traffic counting starts from the current
        // connection, and the log entry's type starts from it too.
        this.networkType = FileUtils.getNetworkType(this.context);
        this.networkTypeAtStart = this.networkType;
        this.recorderProblemReported = false;
        this.recorderCheckPending = false;
        this.ringtonePlayed = false;
        this.remoteEndNotified = false;
        // The displayed call states are cleared as well, through clearCallState.
        clearCallState();
    }

    /**
     * False before the session exists, so callers can use it as a null-safe in-call check.
     */
    public final boolean isCallAvailable() {
        CallSession session = this.callSession;
        if (session == null) {
            return false;
        }
        return session.isInCall();
    }

    /**
     * 0 before the session exists; otherwise the current call's duration as the session reports
     * it, which getDurationText treats as seconds.
     */
    private int getCallDuration() {
        return this.callSession != null ? this.callSession.getCallDuration(this.callSession.getCurrentCallId()) : 0;
    }

    public final boolean isMicMuted() {
        return this.callSession.isMicMuted(this.callSession.getCurrentCallId());
    }

    public final boolean isCameraOff() {
        return this.callSession.isCameraOff(this.callSession.getCurrentCallId());
    }

    public final boolean isCallRinging() {
        return this.callSession.isCallRinging(this.callSession.getCurrentCallId());
    }

    public final boolean isVideoCall() {
        return this.callSession.isVideoCall(this.callSession.getCurrentCallId());
    }

    /**
     * Unlike mute and camera, this does not check isInCall; speakerOn records the request even
     * when the session ignores it.
     */
    public final void setSpeakerOn(boolean on) {
        CallSession session = this.callSession;
        session.setSpeakerOn(session.getCurrentCallId(), on);
        this.speakerOn = on;
    }

    public final boolean isCallHeld() {
        return this.callSession.isCallHeld(this.callSession.getCurrentCallId());
    }

    /**
     * Ignored outside a call.
     */
    public final void setMicMuted(boolean micMute) {
        if (this.callSession.isInCall()) {
            CallSession session = this.callSession;
            session.setMicMuted(session.getCurrentCallId(), micMute);
        }
    }

    public final boolean isCameraSwitched() {
        return this.callSession.isCameraSwitched(this.callSession.getCurrentCallId());
    }

    /**
     * Ignored outside a call; pauseCapture and resumeCapture come through here.
     */
    public final void setCameraOff(boolean cameraOff) {
        if (this.callSession.isInCall()) {
            CallSession session = this.callSession;
            session.setCameraOff(session.getCurrentCallId(), cameraOff);
        }
    }

    /**
     * Reports the mic as enabled outside a call.
     */
    public final boolean isMicEnabled() {
        return this.callSession.isInCall() ? this.callSession.isMicEnabled(this.callSession.getCurrentCallId()) : true;
    }

    /**
     * Re-attaches the screen's three views to the current video call, for example after the
     * activity is recreated.
     */
    public final void resumeSurfaceView(SurfaceView surfaceView, GLSurfaceView largeVideoView, GLSurfaceView smallVideoView) {
        if (isCallAvailable()) {
            try {
                CallSession session = this.callSession;
                int currentCallId = this.callSession.getCurrentCallId();
                // Views are attached only to a live, matching call that is not audio-only and has
                // a video controller.
                if (session.currentCall != null && session.currentCall.getState() != CallState.TERMINATED
                        && session.currentCall.getCallId() == currentCallId && !session.currentCall.isAudioOnly()
                        && session.currentCall.getVideoController() != null) {
                    session.currentCall.getVideoController().setSurfaceViews(surfaceView, largeVideoView, smallVideoView);
                    // An orientation of 0 or less is treated as unset and not applied.
                    if (session.videoOrientation > 0) {
                        session.currentCall.getVideoController().setOrientation(largeVideoView, session.videoOrientation);
                    }
                }
            } catch (IllegalStateException e) {
                Logger.e("P2pCallActivity", "resumeSurfaceView exception " + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Ignored outside a call; true pauses the current call's video and false resumes it.
     */
    public final void setVideoPaused(boolean videoPaused) {
        if (this.callSession.isInCall()) {
            if (videoPaused) {
                CallSession session = this.callSession;
                session.pauseVideo(session.getCurrentCallId());
            } else {
                CallSession session = this.callSession;
                session.resumeVideo(session.getCurrentCallId());
            }
        }
    }

    /**
     * Reads the quality monitor directly, so it needs the session built even outside a call.
     */
    public final boolean isNetworkOk() {
        return !this.callSession.qualityMonitor.isBad();
    }

    /**
     * Outside a call it is false; otherwise recording means the session's recorder for the current
     * call has not stopped.
     */
    public final boolean isRecording() {
        if (!this.callSession.isInCall()) {
            return false;
        }
        CallSession session = this.callSession;
        boolean recording = !session.isRecorderStopped(session.getCurrentCallId());
        Logger.v("TAG", "");
        return recording;
    }

    public static boolean isDebugMode() {
        return DebugFlags.debugMode;
    }

    public final boolean isVideoEnabled() {
        return this.callSession.isVideoEnabled(this.callSession.getCurrentCallId());
    }

    public final boolean isFrontCamera() {
        return this.callSession.isFrontCamera(this.callSession.getCurrentCallId());
    }

    /**
     * Ignored outside a call.
     */
    public final void switchCamera() {
        if (this.callSession.isInCall()) {
            CallSession session = this.callSession;
            session.switchCamera(session.getCurrentCallId());
        }
    }

    /**
     * On each reconnect during a call, counts the traffic used since the last sample if that
     * stretch was on a counted network, then samples the new network type.
     */
    @Override
    public final void onNetworkStateChanged(boolean isOk) {
        if (isOk && this.callSession.isInCall()) {
            CallSession session = this.callSession;
            // The session's counter is a running total, so only the difference from
            // lastTrafficBytes is added. Example: last 1000, now 5000 on a counted type: 4000 is
            // added and last becomes 5000.
            long trafficCurrent = session.getTrafficBytes(session.getCurrentCallId());
            // Only mobile-data traffic is accumulated.
            if (this.networkType == 2 || this.networkType == 3) {
                this.trafficBytes += trafficCurrent - this.lastTrafficBytes;
            }
            // The baseline moves even when nothing was added, so traffic on an uncounted network
            // is never counted later.
            this.lastTrafficBytes = trafficCurrent;
            this.networkType = FileUtils.getNetworkType(this.context);
            if (this.networkType == 2 || this.networkType == 3) {
                // networkTypeAtStart follows the latest counted type and keeps its value when the
                // device moves to another type.
                this.networkTypeAtStart = this.networkType;
            }
        }
    }

    /**
     * False outside a call.
     */
    public final boolean isSpeakerAvailable() {
        if (this.callSession.isInCall()) {
            return this.callSession.isSpeakerAvailable(this.callSession.getCurrentCallId());
        }
        return false;
    }

    /**
     * Creates the session on the first call; later calls rebind the call service. Every call
     * registers a fresh config listener.
     */
    public final void initCallSession() {
        if (this.callSession == null) {
            try {
                // The first call builds the session; later calls only rebind the call service and
                // reconnect. Any exception while building is logged, which leaves callSession
                // null.
                int wtIpCall = AppPreferences.getDefIpCallWaitTs(this.context);
                // Both wait times come from preferences and are read before the session is built;
                // setWaitTimes passes them with 0 as the third value.
                int wtDirectCall = AppPreferences.getDefDirectCallWaitTs(this.context);
                // The CallConfig supplies the uid, app id and phone from the bound service on
                // demand, and each getter returns 0 when the remote call fails.
                this.callSession = new CallSession(this.context, ICallService.Stub.asInterface(YYGlobals.getService().getCallServiceBinder()), new CallConfig() {
                    @Override
                    public final int getUid() {
                        try {
                            return YYGlobals.getService().getConfig().getUid();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            return 0;
                        }
                    }

                    @Override
                    public final int getAppId() {
                        try {
                            return YYGlobals.getService().getConfig().getAppId();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            return 0;
                        }
                    }

                    @Override
                    public final long getPhoneNo() {
                        try {
                            return YYGlobals.getService().getConfig().getPhone();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            return 0L;
                        }
                    }
                }, true);
                // The listener is set before anything else on the new session, so its events reach
                // this object from then on.
                this.callSession.setCallListener(this);
                this.callSession.setIncomingCallAction("sg.bigo.xhalo.action.INCOMING_CALL.action.INCOMING_CALL");
                this.callSession.setWaitTimes(wtIpCall, wtDirectCall, 0);
                this.callSession.setAppConfig(AppConfig.current);
                // Whatever config arrived before the session existed is passed in here.
                this.callSession.setCallConfig(this.callConfig, this.callConfigBackup);
                // Recording is turned off only when the debug flag asks to skip it.
                this.callSession.setRecordEnabled(!DebugFlags.skipRecording, "");
                // This runs after callSession is assigned, because initSoundFileMap does nothing
                // while it is null.
                initSoundFileMap();
                // Group-call callbacks are taken only after the session is built.
                GroupController.getInstance(this.context).groupCallListener = this;
            } catch (Exception e1) {
                Logger.w("P2pCallActivity", "initCallSession failed", e1);
            }
        } else {
            try {
                // Rebinds the existing session to the current service binder and reconnects,
                // keeping its listener, config and sound map.
                this.callSession.setCallService(ICallService.Stub.asInterface(YYGlobals.getService().getCallServiceBinder()));
                this.callSession.reconnect();
            } catch (Exception e12) {
                e12.printStackTrace();
            }
        }
        try {
            // A new listener object is registered every time; an unbound service is logged and
            // config pushes then stop arriving.
            SdkConfigOutlet.setConfigListener(new CallConfigListener());
        } catch (YYServiceUnboundException e2) {
            Logger.w("P2pCallActivity", "SdkConfigLet setListener failed", e2);
        }
    }

    /**
     * Combines whether this side placed the call, mute, ringing and the end reason into a record
     * type through MessageRecord.resolveMessageType; it needs callSession built.
     */
    public final int getCallTypeCode() {
        return MessageRecord.resolveMessageType(this.callActive, isMicMuted(), isCallRinging(), this.callSession.getCallEndReason(this.callSession.getCurrentCallId()), false);
    }

    /**
     * Resets per-call state, remembers the id and opens the call screen for it.
     */
    @Override
    public final void onIncomingCall(int incomingCallId) {
        Logger.i("P2pCallActivity", "onIncomingCall");
        resetCallState();
        // Cleared so hasActiveCall stays false until the call screen takes the call up through
        // setSessionActive.
        this.sessionActive = false;
        // From here on, end events for any other id are ignored.
        this.callId = incomingCallId;
        Intent intent = new Intent(this.context, P2pCallActivity.class);
        intent.putExtra("extra_callid", incomingCallId);
        intent.putExtra("extra_from_bgreceiver", false);
        // NEW_TASK is required because the context is the application context and not an activity;
        // CLEAR_TOP and SINGLE_TOP reuse a call screen that is already open.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        Logger.v("TAG", "");
        this.context.startActivity(intent);
    }

    /**
     * Writes the call-log entry and sends the call statistics, unless an entry was already written
     * for this call or no session exists.
     */
    private void reportCallResult(int callDuration) {
        if (this.callLogWritten) {
            return;
        }
        if (this.callSession == null) {
            return;
        }
        // The peer is the callee for a call placed here and the caller otherwise.
        int peerUid = this.callParams.callerUid;
        if (this.callActive) {
            peerUid = this.callParams.calleeUid;
        }
        int callType;
        // For callType 2 the peer uid is dropped and the record type becomes 4, unless the call is a
        // video call (startCall(true, ...) sets callType 2): that one keeps its peer and is typed by
        // its mode, as an incoming video call is. A ringing call is typed 0 only when startCall ran
        // with accept false; otherwise it is typed 1.
        if (this.callParams.callType != 2 || this.callSession.isVideoMode(this.callSession.getCurrentCallId())) {
            if (this.callSession.isCallRinging(this.callSession.getCurrentCallId())) {
                // outgoingCallPending and outgoingCallFlag are set only together by startCall with
                // accept false, so a ringing call is typed 0 only for that case.
                callType = (this.outgoingCallPending && this.outgoingCallFlag) ? 0 : 1;
            } else if (this.callSession.isVideoMode(this.callSession.getCurrentCallId())) {
                callType = 1;
            } else {
                callType = 0;
            }
        } else {
            peerUid = 0;
            callType = 4;
        }
        // The type code, traffic and end reason are read before the log is written, and the final
        // traffic sample uses the same rule as onNetworkStateChanged.
        int calltypecode = getCallTypeCode();
        long trafficCurrent = this.callSession.getTrafficBytes(this.callSession.getCurrentCallId());
        if (this.networkType == 2 || this.networkType == 3) {
            this.trafficBytes += trafficCurrent - this.lastTrafficBytes;
        }
        // Moving the baseline means a second report for the same call adds no traffic twice.
        this.lastTrafficBytes = trafficCurrent;
        int endReason = this.callSession.getCallEndReason(this.callSession.getCurrentCallId());
        // With this end reason, or with skipCallEndLog set, no entry is written and callLogWritten
        // stays false, so a later end of the same call reports again.
        if (endReason != 3328 && !this.skipCallEndLog) {
            // The phone shown in the log follows the same peer choice as peerUid: the callee's
            // phone when this side placed the call, else the caller's.
            writeCallLog(callDuration, peerUid, this.callActive ? this.callParams.calleePhone : this.callParams.callerPhone, this.callStateCode, calltypecode, this.callActive, callType, this.trafficBytes);
        }
        // Seconds since startCall, which still includes the talk time at this point.
        long ringDuring = (SystemClock.uptimeMillis() - this.callStartUptime) / 1000;
        JSONObject jSONObject = new JSONObject();
        // These end reasons count as a successful call.
        if (!(endReason == 256 || endReason == 768 || endReason == 2304 || endReason == 2816 || endReason == 3072 || endReason == 3584 || endReason == 5120 || endReason == 5376 || endReason == 5632 || endReason == 5888 || endReason == 6144 || endReason == 6400 || endReason == 6656 || endReason == 6912 || endReason == 7168 || endReason == 7680 || endReason == 8192 || endReason == 8704 || endReason == 10240 || endReason == 10496 || endReason == 10752 || endReason == 11008)) {
            // A failed call reports the full elapsed time as ring time; a JSON error returns
            // before CallTotal is counted.
            try {
                jSONObject.put("CallResult", false);
                jSONObject.put("RingDuringTime", ringDuring);
                jSONObject.put("CallDuringTime", callDuration);
                jSONObject.put("CallType", callType);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            HiidoController.reportContent(StatConstants.CALL_MODULE, "CallResultAndRingDuring", jSONObject.toString());
            HiidoController.reportEvent(StatConstants.CALL_MODULE, "CallFail", null);
            Logger.e("P2pCallActivity", "Call failed with CallEndReason: " + endReason);
        } else {
            // Ring time is the elapsed time minus the talk time, capped at 120 seconds. Example:
            // 200 s elapsed and 50 s talk gives 150, capped to 120; 200 s and 150 s gives 50.
            if (ringDuring - ((long) callDuration) > 120) {
                ringDuring = 120;
            } else {
                ringDuring -= (long) callDuration;
            }
            try {
                jSONObject.put("CallResult", true);
                jSONObject.put("RingDuringTime", ringDuring);
                jSONObject.put("CallDuringTime", callDuration);
                jSONObject.put("CallType", callType);
            } catch (JSONException e2) {
                e2.printStackTrace();
                return;
            }
            HiidoController.reportContent(StatConstants.CALL_MODULE, "CallResultAndRingDuring", jSONObject.toString());
            HiidoController.reportEvent(StatConstants.CALL_MODULE, "CallSuccess", null);
        }
        // Counted once for each report that reaches this point, whether the call succeeded or
        // failed.
        HiidoController.reportEvent(StatConstants.CALL_MODULE, "CallTotal", null);
        // This end reason also counts as a recorder problem, whatever the success result.
        if (endReason == 4352) {
            Property property = new Property();
            property.putString("Model", Build.MODEL);
            HiidoController.reportTimesEventWithProperty(StatConstants.CALL_MODULE, "RecorderIsBusy", null, property);
            HiidoController.reportEvent(StatConstants.CALL_MODULE, "RecorderProblemTotal", null);
        }
    }

    /**
     * Builds one call-log entry from the given values, inserts it into the peer's chat and raises
     * the missed-call notification when needed.
     */
    private void writeCallLog(int during, int remoteId, String remoteNumber, int callStateCode, int calltypecode, boolean outgoing, int voicedata, long trafficBytes) {
        String phoneNumber = remoteNumber;
        Logger.v("TAG", "");
        CallLogEntry messageRecord = new CallLogEntry();
        messageRecord.uid = remoteId;
        messageRecord.seq = callStateCode;
        // Direction 0 means outgoing and 1 incoming.
        messageRecord.direction = outgoing ? 0 : 1;
        // Only an incoming entry with type code 6 starts unread; everything else is stored as
        // read.
        if (!outgoing && calltypecode == 6) {
            messageRecord.isRead = false;
        } else {
            messageRecord.isRead = true;
        }
        messageRecord.type = voicedata;
        messageRecord.duration = during;
        messageRecord.endReason = calltypecode;
        // The uid is taken as an unsigned 32-bit number for the chat id. Example: uid -1 gives
        // 4294967295.
        messageRecord.chatId = ((long) messageRecord.uid) & 4294967295L;
        messageRecord.date = System.currentTimeMillis();
        messageRecord.network = this.networkTypeAtStart;
        messageRecord.trafficStat = trafficBytes;
        // A "00" international prefix becomes "+": "0086…" becomes "+86…". A null number skips
        // every step and is stored as null.
        if (remoteNumber != null && remoteNumber.startsWith("00")) {
            phoneNumber = "+" + remoteNumber.substring(2);
        }
        // Mainland China numbers get a leading 0 restored for landlines.
        if (phoneNumber != null && phoneNumber.startsWith("+86")) {
            String localNumber = phoneNumber.substring(3);
            // 9 or 10 digits not starting with 0, or 11 digits starting with neither 1 nor 0, get
            // a 0. Example: "+862012345678" becomes "+8602012345678"; "+8613812345678" stays as it
            // is.
            if (localNumber.length() < 11 && localNumber.length() >= 9 && !localNumber.startsWith("0")) {
                localNumber = "0" + localNumber;
            } else if (localNumber.length() == 11 && !localNumber.startsWith("1") && !localNumber.startsWith("0")) {
                localNumber = "0" + localNumber;
            }
            messageRecord.cbFormatPhone = "+86" + localNumber;
        } else {
            // Numbers outside +86 are kept with only the "00" conversion.
            messageRecord.cbFormatPhone = phoneNumber;
        }
        // phone keeps the number after the "00" conversion but without the added 0; only
        // cbFormatPhone carries it.
        messageRecord.phone = phoneNumber;
        // Marks the call-log list as out of date before the insert.
        CallLogManager.getInstance().stale = true;
        Logger.v("P2pCallActivity", "P2pCallManager writeLog outgoing(" + outgoing + ") during(" + during + ") callType(" + voicedata + ") endreason(" + messageRecord.endReason + ") chatId(" + messageRecord.chatId + ") uid(" + (((long) remoteId) & 4294967295L) + ") networktype(" + this.networkTypeAtStart + ") traffic(" + trafficBytes + ") phoneNumber(" + phoneNumber + ")");
        // The insert fills messageRecord.id, which the checks below read.
        CallRecordUtils.insertCallLogForChat(this.context, messageRecord, messageRecord.chatId);
        // Set only when the insert succeeds (a failed insert leaves id -1). Once set,
        // reportCallResult returns immediately for the rest of this call, and that includes the
        // statistics.
        if (messageRecord.id != -1) {
            this.callLogWritten = true;
        } else {
            Logger.e("P2pCallActivity", "P2pCallManager writeLog insert failed");
        }
        // The missed-call notification is raised only for an incoming code-6 entry that was
        // actually inserted.
        if (!outgoing && calltypecode == 6 && messageRecord.id != -1) {
            NotifyUtil.notifyMissCall(this.context, messageRecord);
        }
        // If the call is still ringing, the chat is marked read and, when the service is bound,
        // the notification with id 1002 is cancelled.
        if (this.callSession.isCallRinging(this.callSession.getCurrentCallId())) {
            CallRecordUtils.markChatRead(this.context, messageRecord.chatId);
            if (YYGlobals.isBound()) {
                NotifyUtil.cancelNotification(this.context, 1002);
            }
        }
        // Every write, including a failed insert, posts the dialback listener clear five seconds
        // later.
        this.mainHandler.postDelayed(new ClearDialbackListenerTask(), 5000);
    }

    /**
     * Turns the MOS of the local or remote side into a 0 to 100 score, with forced values for an
     * unavailable recorder, an early missing reading and a remote status of 2.
     */
    public final double getCallQualityScore(boolean isLocal) {
        int mosValue = 0;
        CallSession session = this.callSession;
        if (session.isInCall()) {
            int currentCallId = session.getCurrentCallId();
            // The MOS is read only from the live, matching call; otherwise it stays 0.
            if (session.currentCall != null && session.currentCall.getState() != CallState.TERMINATED && session.currentCall.getCallId() == currentCallId) {
                mosValue = session.currentCall.getAudioController().getMos(isLocal);
            }
        }
        if (isLocal) {
            // When the platform reports recording unavailable, the local MOS is forced to 900.
            if (!AudioOutlet.isRecordAvailable()) {
                mosValue = 900;
            } else if (!this.micCheckPending || System.currentTimeMillis() - this.chronometerBase > 8000) {
                this.micCheckPending = false;
            } else if (mosValue >= 0) {
                this.micCheckPending = false;
            } else {
                mosValue = 29;
            }
        } else if (!this.speakerCheckPending || System.currentTimeMillis() - this.chronometerBase > 8000) {
            this.speakerCheckPending = false;
        } else if (mosValue >= 0) {
            this.speakerCheckPending = false;
        } else {
            mosValue = 29;
        }
        int currentCallId = session.getCurrentCallId();
        // The remote status is read even outside a call, as long as the current call object
        // carries the current id.
        int remoteStatus = (session.currentCall != null && session.currentCall.getCallId() == currentCallId) ? session.currentCall.getCallInfo().remoteStatus : 0;
        // For the remote side, a remote status of 2 overrides the reading with 29.
        if (remoteStatus == 2 && !isLocal) {
            mosValue = 29;
        }
        // A negative reading or one of 1000 or more gives a score of 0.
        if (mosValue < 0 || mosValue >= 1000) {
            return 0.0d;
        }
        // The division runs in float and then widens to double. Example: 29 gives 0.029 and a
        // score of about 97.1; 900 gives about 10.0.
        double ratio = mosValue / 1000.0f;
        return (1.0d - ratio) * 100.0d;
    }

    /**
     * Registers the notification-button receiver once; while one is registered, later callbacks
     * are ignored until unregisterNotifyReceiver runs at call end.
     */
    public final void setNotifyCallback(NotifiCationBr.NotifyCallback l) {
        if (this.notifyReceiver == null && this.context != null) {
            try {
                this.notifyReceiver = new NotifiCationBr(l);
                IntentFilter intentFilter = new IntentFilter();
                // The intent filter lists six notification actions, including the hand-off and
                // refuse broadcasts that fillCallNotification creates.
                intentFilter.addAction("sg.bigo.xhalolib.iheima.ipcoutlets.notificationbr.handoffmsg");
                intentFilter.addAction("sg.bigo.xhalolib.iheima.ipcoutlets.notificationbr.refuse");
                intentFilter.addAction("sg.bigo.xhalolib.iheima.ipcoutlets.notificationbr.acceptmute");
                intentFilter.addAction("sg.bigo.xhalolib.iheima.ipcoutlets.notificationbr.speaker");
                intentFilter.addAction("sg.bigo.xhalolib.iheima.ipcoutlets.notificationbr.mute");
                intentFilter.addAction("sg.bigo.xhalolib.iheima.ipcoutlets.notificationbr.handoff");
                if (Build.VERSION.SDK_INT >= 33) {
                    // Context.RECEIVER_NOT_EXPORTED: only the app's own notification intents reach it.
                    this.context.registerReceiver(this.notifyReceiver, intentFilter, 4);
                } else {
                    // On older platforms the receiver is registered without the export flag.
                    this.context.registerReceiver(this.notifyReceiver, intentFilter);
                }
            } catch (Exception e) {
            }
        }
    }

    private void unregisterNotifyReceiver() {
        if (this.notifyReceiver != null && this.context != null) {
            try {
                this.context.unregisterReceiver(this.notifyReceiver);
                // The reference is cleared only after a successful unregister.
                this.notifyReceiver = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Stores a scaled copy of the avatar for the notification; null or recycled bitmaps are stored
     * as given, so setCallerIcon then falls back to the cache.
     */
    public final void setCallerAvatar(Bitmap avatar) {
        if (avatar == null || avatar.isRecycled()) {
            this.callerAvatar = avatar;
            return;
        }
        // Scales to a 50 dp square, rounded. Example: density 3.0 gives 150.5 and so 150 pixels.
        int sizeMax = (int) (this.context.getResources().getDisplayMetrics().density * 50.0f + 0.5f);
        this.callerAvatar = FileUtils.scaleBitmap(avatar, sizeMax, sizeMax);
    }

    /**
     * Builds and posts the call notification from the current name, status, avatar and button
     * state; nothing is posted unless showNotification is set.
     */
    public final void showCallNotification() {
        if (this.context != null) {
            // Marked as shown even when showNotification is false, so acceptCall still calls back
            // into this method.
            this.notificationShown = true;
            if (this.showNotification) {
                Logger.v("TAG", "");
                Intent intent = new Intent("sg.bigo.xhalo.OPEN_P2P_CHAT");
                intent.putExtra("extra_resume_call", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Tapping the notification reopens the call screen with the resume extra.
                PendingIntent cPendingIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                RemoteViews remoteView = new RemoteViews(this.context.getPackageName(), R.layout.talriria_call_notification);
                // fillCallNotification also starts the timer, so the first post shows the clock
                // time and later posts show the running chronometer.
                fillCallNotification(remoteView);
                NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(this.context, NotificationChannels.getChannelId(AppContext.getContext(), R.string.channel_low_priority)).setSmallIcon(NotifyUtil.getSmallIconRes()).setContentTitle(this.callerName).setTicker(this.callerName).setContentText(this.callStatusText).setAutoCancel(false);
                // The in-call notification is made ongoing by the flag added below, not by the
                // builder.
                mNotificationBuilder.setOngoing(false);
                mNotificationBuilder.setContentIntent(cPendingIntent);
                NotificationManager notificationManager = (NotificationManager) this.context.getSystemService("notification");
                try {
                    Notification callNotification = mNotificationBuilder.build();
                    // The custom view replaces the builder's content view for both the normal and
                    // the expanded layout.
                    callNotification.contentView = remoteView;
                    if (Build.VERSION.SDK_INT >= 16) {
                        callNotification.bigContentView = remoteView;
                        callNotification.priority = Notification.PRIORITY_HIGH;
                    }
                    // The id depends on videoNotification, so setVideoFlag must be called before
                    // showing for cancelCallNotification to cancel the same id.
                    int notifyId = this.videoNotification ? 1000 : 999;
                    // A posted remote-ended notification is cancelled on each later refresh; if
                    // the status is still remote-ended, nothing new is posted because
                    // remoteEndNotified is already set.
                    if (this.remoteEndNotified) {
                        notificationManager.cancel(1005);
                    }
                    // Any status other than remote-ended is posted as ongoing, through the
                    // session, under the call notification id.
                    if (this.callStatusText == null || !this.callStatusText.equals(AppContext.getContext().getString(R.string.talriria_remote_ended))) {
                        callNotification.flags |= Notification.FLAG_ONGOING_EVENT;
                        this.callSession.showNotification(this.callSession.getCurrentCallId(), notifyId, callNotification);
                        return;
                    } else if (!this.remoteEndNotified) {
                        this.remoteEndNotified = true;
                        callNotification.flags |= Notification.FLAG_AUTO_CANCEL;
                        notificationManager.notify(1005, callNotification);
                        return;
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    Logger.i("P2pCallActivity", "showCallInfoNotification fail", e);
                    return;
                }
            }
        }
    }

    /**
     * Clears the call notification and the timer and avatar, then sets the next notification back
     * to the voice id.
     */
    public final void cancelCallNotification() {
        if (this.context != null) {
            this.chronometerBase = 0;
            this.notificationShown = false;
            // getInstance returns this same object, so this clears this manager's own avatar.
            getInstance(this.context).setCallerAvatar(null);
            NotificationManager notificationManager = (NotificationManager) this.context.getSystemService("notification");
            try {
                // Only the id for the current video flag is cancelled; the remote-ended notice is
                // not touched here.
                notificationManager.cancel(this.videoNotification ? 1000 : 999);
            } catch (Exception e) {
            }
            this.videoNotification = false;
        }
    }

    /**
     * Fills the notification's name, status, time, icon and, while ringing, its buttons.
     */
    private void fillCallNotification(RemoteViews remoteView) {
        remoteView.setTextViewText(R.id.tv_calling_people, this.callerName);
        remoteView.setTextViewText(R.id.tv_call_status, this.callStatusText);
        remoteView.setImageViewResource(R.id.iv_notification_label, R.drawable.notification_icon);
        // The first fill records the start time and shows it as HH:mm; later fills switch to a
        // running chronometer from that start.
        if (this.chronometerBase == 0) {
            this.chronometerBase = System.currentTimeMillis();
            Date date = new Date(this.chronometerBase);
            remoteView.setTextViewText(R.id.tv_part_time, new SimpleDateFormat("HH:mm").format(date));
        } else {
            remoteView.setViewVisibility(R.id.tv_part_time, View.GONE);
            remoteView.setViewVisibility(R.id.chronometer, View.VISIBLE);
            // The chronometer base is measured on the elapsed-realtime clock.
            remoteView.setLong(R.id.chronometer, "setBase", this.chronometerBase + (SystemClock.elapsedRealtime() - System.currentTimeMillis()));
            // Starts the chronometer counting from the base set above. Example: started at wall
            // clock 1,000,000 ms, now 1,060,000 ms with elapsed realtime 500,000 ms: the base is
            // 440,000 and the display shows one minute.
            remoteView.setBoolean(R.id.chronometer, "setStarted", true);
        }
        setCallerIcon(remoteView);
        if (this.acceptButtonVisible) {
            remoteView.setViewVisibility(R.id.call_action_layout, View.VISIBLE);
            // A video call gets the camera accept button, whose intent carries cameraaccept; a
            // voice call carries the accept extra.
            if (getCallMode() != 1) {
                remoteView.setImageViewResource(R.id.iv_call_accept, R.drawable.talriria_drawable_slide_call_accept_has_camera_normal);
                Intent intent = new Intent("sg.bigo.xhalo.OPEN_P2P_CHAT");
                intent.putExtra("extra_resume_call", true);
                intent.putExtra("cameraaccept", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Both accept intents use request code 1 and the same action, so
                // FLAG_UPDATE_CURRENT replaces the earlier intent's extras with the latest one's.
                remoteView.setOnClickPendingIntent(R.id.iv_call_accept, PendingIntent.getActivity(this.context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            } else {
                remoteView.setImageViewResource(R.id.iv_call_accept, R.drawable.talriria_drawable_slide_call_accept_normal);
                Intent intent = new Intent("sg.bigo.xhalo.OPEN_P2P_CHAT");
                intent.putExtra("extra_resume_call", true);
                intent.putExtra("sg.bigo.xhalolib.iheima.ipcoutlets.notificationbr.accept", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                remoteView.setOnClickPendingIntent(R.id.iv_call_accept, PendingIntent.getActivity(this.context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
            // The hand-off button is added only while ringing and when handoffEnabled is set.
            if (this.handoffEnabled) {
                remoteView.setImageViewResource(R.id.iv_call_busy, R.drawable.talriria_drawable_slide_call_msg_normal);
                remoteView.setViewVisibility(R.id.iv_call_busy, View.VISIBLE);
                Intent intent = new Intent("sg.bigo.xhalolib.iheima.ipcoutlets.notificationbr.handoffmsg");
                remoteView.setOnClickPendingIntent(R.id.iv_call_busy, PendingIntent.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
            remoteView.setImageViewResource(R.id.iv_call_reject, R.drawable.talriria_drawable_slide_call_rejust_normal);
            // Reject sends the refuse broadcast that the receiver from setNotifyCallback listens
            // for.
            Intent intent = new Intent("sg.bigo.xhalolib.iheima.ipcoutlets.notificationbr.refuse");
            remoteView.setOnClickPendingIntent(R.id.iv_call_reject, PendingIntent.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
    }

    /**
     * Sets the caller icon: first the stored avatar, then the avatar cache by URL, then a
     * gender-based default, starting an async load when the URL is valid.
     */
    private void setCallerIcon(final RemoteViews remoteView) {
        if (this.callerAvatar == null) {
            // On a cache hit the bitmap is kept in callerAvatar, so later fills skip the lookup.
            this.callerAvatar = ImageCacheManager.getInstance().avatarCache.getBitmap(this.avatarUrl);
        }
        if (this.callerAvatar == null || this.callerAvatar.isRecycled()) {
            if (this.gender == null || this.gender.equals("2")) {
                remoteView.setImageViewResource(R.id.iv_call_in_icon, R.drawable.talriria_default_contact_icon);
            } else if (this.gender.equals("1")) {
                remoteView.setImageViewResource(R.id.iv_call_in_icon, R.drawable.talriria_default_contact_icon_female_circle);
            } else if (this.gender.equals("0")) {
                remoteView.setImageViewResource(R.id.iv_call_in_icon, R.drawable.talriria_default_contact_icon_male_circle);
            }
            if (!TextUtils.isEmpty(this.avatarUrl) && URLUtil.isValidUrl(this.avatarUrl)) {
                // Volley's ImageLoader calls onResponse at once with a null bitmap when the image
                // is not cached, and again when it arrives; the null check skips the first call.
                ImageCacheManager.getInstance().avatarLoader.get(this.avatarUrl, new ImageLoader.ImageListener() {
                    @Override
                    public final void onResponse(ImageLoader.ImageContainer response, boolean fromCache) {
                        Bitmap avatarBitmap = response.getBitmap();
                        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
                            // The bitmap is set on the same RemoteViews object the notification
                            // was built from.
                            remoteView.setImageViewBitmap(R.id.iv_call_in_icon, avatarBitmap);
                        }
                    }

                    @Override
                    public final void onErrorResponse(VolleyError error) {
                    }
                });
                return;
            }
            return;
        }
        remoteView.setImageViewBitmap(R.id.iv_call_in_icon, this.callerAvatar);
    }

    /**
     * Wraps a hex message string in a YYMessage and sends it to the given chat; an empty string,
     * or one createValidatedInstance rejects, sends nothing.
     */
    public static void sendChatMessage(long chatId, String msgHex) throws YYServiceUnboundException {
        if (!TextUtils.isEmpty(msgHex)) {
            YYMessage message = YYMessage.createValidatedInstance(msgHex);
            if (message != null) {
                int state = ConfigServiceWrapper.getStatus();
                message.chatId = chatId;
                message.uid = state;
                message.direction = 0;
                // The message is stored as outgoing with status 1, with the hex string as its
                // content and the current time.
                message.status = 1;
                message.content = msgHex;
                message.time = System.currentTimeMillis();
                // The id returned by the outlet is stored back on the message.
                message.id = ChatMessageOutlet.sendMessage(message);
            }
        }
    }

    /**
     * Records a call id in private preferences and returns true only the first time that id is
     * seen.
     */
    public final boolean markIpCall(int cid) {
        String key = String.valueOf(cid);
        SharedPreferences sp = this.context.getSharedPreferences("ip_call_table", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A stored value other than 0 means the id was recorded before, so nothing changes.
        if (sp.getInt(key, 0) != 0) {
            return false;
        }
        editor.putInt(key, cid);
        // commit writes synchronously, so a second call right after already sees the id.
        editor.commit();
        lastIpCallId = cid;
        return true;
    }

    /**
     * The flag is set before listeners run, so a listener that calls isCallAccepted already sees
     * true.
     */
    @Override
    public final void onCallAccept() {
        this.callAccepted = true;
        if (listeners != null) {
            for (CallStateListener callStateListener : listeners) {
                callStateListener.onCallAccept();
            }
        }
    }

    /**
     * As with accept, the alerting flag is set first and then every listener is told.
     */
    @Override
    public final void onCallAlerting() {
        this.callAlerting = true;
        if (listeners != null) {
            for (CallStateListener callStateListener : listeners) {
                callStateListener.onCallAlerting();
            }
        }
    }

    /**
     * A ring writes a code-6 entry right away, with no duration, number or traffic; a successful
     * insert sets callLogWritten, so reportCallResult skips both the log and the statistics for
     * this call.
     */
    @Override
    public final void onCallRing(int lcauseCode, int cid, boolean isIncoming) {
        writeCallLog(0, cid, null, lcauseCode, 6, false, isIncoming ? 1 : 0, 0);
    }

    /**
     * Ignores end events for any call id other than the one followed; handleCallEnd gets report
     * false, so the session is not asked to hang up again.
     */
    @Override
    public final void onCallEnded(int lcauseCode) {
        Logger.v("TAG", "");
        if (this.callId != lcauseCode) {
            return;
        }
        handleCallEnd(false, null);
        // Listeners are told after the notification and receivers are gone and the call has been
        // reported.
        notifyCallEnd(false);
    }

    /**
     * The same id filter as onCallEnded; listeners get the second id.
     */
    @Override
    public final void onCallPrepareEnd(int lcauseCode, int cid) {
        Logger.v("TAG", "");
        if (this.callId != lcauseCode) {
            return;
        }
        if (listeners != null) {
            for (CallStateListener onCallPrepareEnd : listeners) {
                onCallPrepareEnd.onCallPrepareEnd(cid);
            }
        }
    }

    /**
     * The established flag is set before listeners are told, so isVideoReconnecting and
     * isVideoConnectionBroken can use it at once.
     */
    @Override
    public final void onCallEstablished(boolean ip) {
        this.callEstablished = true;
        if (listeners != null) {
            for (CallStateListener onCallEstablished : listeners) {
                onCallEstablished.onCallEstablished(ip);
            }
        }
    }

    @Override
    public final void onCallShowDuring(int dataLen) {
        if (listeners != null) {
            for (CallStateListener onCallShowDuring : listeners) {
                onCallShowDuring.onCallShowDuring(dataLen);
            }
        }
    }

    @Override
    public final void onCallMicOption(boolean status) {
        if (listeners != null) {
            for (CallStateListener onCallMicOption : listeners) {
                onCallMicOption.onCallMicOption(status);
            }
        }
    }

    /**
     * Stores the peer's camera state before telling listeners, so isRemoteVideoOpen already
     * reflects it in their callbacks.
     */
    @Override
    public final void onCallCameraOption(boolean status) {
        this.remoteVideoOn = status;
        if (listeners != null) {
            for (CallStateListener onCallCameraOption : listeners) {
                onCallCameraOption.onCallCameraOption(status);
            }
        }
    }

    @Override
    public final void onCallVideoFirstFrameArrived() {
        if (listeners != null) {
            for (CallStateListener onCallVideoFirstFrameArrived : listeners) {
                onCallVideoFirstFrameArrived.onCallVideoFirstFrameArrived();
            }
        }
    }

    @Override
    public final void onCallVideoBadQuality(boolean bad) {
        if (listeners != null) {
            for (CallStateListener onCallVideoBadQuality : listeners) {
                onCallVideoBadQuality.onCallVideoBadQuality(bad);
            }
        }
    }

    @Override
    public final void onCallVideoCameraError() {
        if (listeners != null) {
            for (CallStateListener onCallVideoCameraError : listeners) {
                onCallVideoCameraError.onCallVideoCameraError();
            }
        }
    }

    /**
     * Every listener receives a state of 0.
     */
    @Override
    public final void onCallVideoConnStateChange() {
        if (listeners != null) {
            for (CallStateListener onCallVideoConnStateChange : listeners) {
                onCallVideoConnStateChange.onCallVideoConnStateChange(0);
            }
        }
    }

    /**
     * The local pause flag is set first, so isPauseHintNeeded is already true when the listeners
     * run.
     */
    @Override
    public final void onCallPause() {
        this.localPaused = true;
        if (listeners != null) {
            for (CallStateListener onCallPause : listeners) {
                onCallPause.onCallPause();
            }
        }
    }

    @Override
    public final void onCallResume() {
        this.localPaused = false;
        if (listeners != null) {
            for (CallStateListener onCallResume : listeners) {
                onCallResume.onCallResume();
            }
        }
    }

    /**
     * Paired with onCallRemoteResume; both update remotePaused before telling listeners.
     */
    @Override
    public final void onCallRemotePause() {
        this.remotePaused = true;
        if (listeners != null) {
            for (CallStateListener onCallRemotePause : listeners) {
                onCallRemotePause.onCallRemotePause();
            }
        }
    }

    @Override
    public final void onCallRemoteResume() {
        this.remotePaused = false;
        if (listeners != null) {
            for (CallStateListener onCallRemoteResume : listeners) {
                onCallRemoteResume.onCallRemoteResume();
            }
        }
    }

    @Override
    public final void onCallRemoteEndSinceSystemCall() {
        if (listeners != null) {
            for (CallStateListener onCallRemoteEndSinceSystemCall : listeners) {
                onCallRemoteEndSinceSystemCall.onCallRemoteEndSinceSystemCall();
            }
        }
    }

    /**
     * Once set, isRemoteReady becomes true and isWaitingForMedia becomes false.
     */
    @Override
    public final void onCallMediaSdkBound() {
        this.mediaBound = true;
        if (listeners != null) {
            for (CallStateListener onCallMediaSdkBound : listeners) {
                onCallMediaSdkBound.onCallMediaSdkBound();
            }
        }
    }

    /**
     * Reports outside a call are dropped without telling listeners.
     */
    @Override
    public final void onCallMsRecorderDataAllZero(boolean success) {
        Logger.v("TAG", "");
        if (this.callSession.isInCall()) {
            // A good report clears both static flags and the pending check, so no tip plays and no
            // recorder problem is reported at the end.
            if (success) {
                recorderDataAllZero.set(false);
                recorderProblemFlag.set(false);
                this.recorderCheckPending = false;
            } else {
                recorderDataAllZero.set(true);
                recorderProblemFlag.set(true);
                this.recorderCheckPending = true;
                // A bad report tries the private-line tip at once; it plays only if the call is
                // still ringing and the phone is idle.
                playPrivateLineSwitchTip();
            }
            if (listeners != null) {
                for (CallStateListener onCallMsRecorderDataAllZero : listeners) {
                    onCallMsRecorderDataAllZero.onCallMsRecorderDataAllZero(success);
                }
            }
        }
    }

    @Override
    public final void onCallMsVoiceQuality(boolean isSpeaker) {
        if (listeners != null) {
            for (CallStateListener onCallMsVoiceQuality : listeners) {
                onCallMsVoiceQuality.onCallMsVoiceQuality(isSpeaker);
            }
        }
    }

    /**
     * Copies the session's stat ids into callParams and takes over a call type other than 0; a
     * type of 0 keeps the current type.
     */
    @Override
    public final void onCallModeChange(int oldMode, int newMode, int callType, int extraCode) {
        Logger.v("TAG", "");
        CallStatInfo info = this.callSession.statInfo;
        this.callParams.stat.sid = info.getSid();
        this.callParams.stat.msSid = info.getMsSid();
        this.callParams.stat.vsSid = info.getVsSid();
        if (callType != 0) {
            this.callParams.callType = callType;
        }
        if (listeners != null) {
            for (CallStateListener onCallModeChange : listeners) {
                onCallModeChange.onCallModeChange(oldMode, newMode, callType, extraCode);
            }
        }
    }

    // The call screen's view of the current call, on the fields and session above.
    public final boolean isInCall() {
        return isCallAvailable();
    }

    /** A live call the call screen has taken up (performCallLayout marks it through setSessionActive). */
    public final boolean hasActiveCall() {
        return this.sessionActive && isCallAvailable();
    }

    /**
     * True only for a live call whose current id is the given one.
     */
    public final boolean hasCall(int cid) {
        return isCallAvailable() && this.callSession.getCurrentCallId() == cid;
    }

    /** Extras that the next endCall hands to the hangup (e.g. the manual-switch flag). */
    public final void setExtraInfo(Map<String, String> extras) {
        this.extraInfo = extras;
    }

    /**
     * Hangs up like hangup, but passes and uses up the extras set through setExtraInfo.
     */
    public final void endCall() {
        Map<String, String> extras = this.extraInfo;
        this.extraInfo = null;
        Logger.i("P2pCallActivity", "hangup");
        handleCallEnd(true, extras);
    }

    /**
     * The screen's end of a call: the states it shows go, while what the call's record is written from (its
     * direction, whether it was logged) stays until the next call begins (resetCallState).
     */
    public final void clearCallState() {
        this.callAlerting = false;
        this.callAccepted = false;
        this.callEstablished = false;
        this.mediaBound = false;
        this.remoteVideoOn = true;
        this.remotePaused = false;
        this.localPaused = false;
    }

    public final P2pCallParams getCallParams() {
        return this.callParams;
    }

    /**
     * The new object takes effect for the next startCall and for all reporting, which reads the
     * peer fields from it.
     */
    public final void setCallParams(P2pCallParams params) {
        this.callParams = params;
    }

    /**
     * The type from callParams, which startCall(video, accept) and onCallModeChange can change.
     */
    public final int getCallType() {
        return this.callParams.callType;
    }

    /** 1 for a call this side placed (startCall succeeded), 0 for an incoming one. */
    public final int getCallDirection() {
        return this.callActive ? 1 : 0;
    }

    public final int getPeerUid() {
        // For a call placed here the peer comes from callParams; otherwise from the session for
        // the current call.
        return this.callActive ? this.callParams.calleeUid : this.callSession.getPeerUid(this.callSession.getCurrentCallId());
    }

    /**
     * Returns an empty string when the service is unbound.
     */
    public final String getLocalNumber() {
        try {
            return ConfigServiceWrapper.getFormattedPhone();
        } catch (YYServiceUnboundException e) {
            return "";
        }
    }

    /**
     * The raw end reason that reportCallResult also reads for its success test.
     */
    public final int getEndCode() {
        return this.callSession.getCallEndReason(this.callSession.getCurrentCallId());
    }

    public final boolean isCallPending() {
        return this.outgoingCallPending;
    }

    public final boolean isAlerting() {
        return this.callAlerting;
    }

    public final boolean isCallAccepted() {
        return this.callAccepted;
    }

    public final boolean isCallEstablished() {
        return this.callEstablished;
    }

    public final boolean isMediaBound() {
        return this.mediaBound;
    }

    /** The call screen asks whether the peer's video is closed (it then shows the remote-closed-camera hint). */
    public final boolean isRemoteVideoOn() {
        return !this.remoteVideoOn;
    }

    /**
     * True while the peer's camera is on, or before the peer has said otherwise.
     */
    public final boolean isRemoteVideoOpen() {
        return this.remoteVideoOn;
    }

    /** The call screen asks whether its own video is paused (the camera off: it then pauses or resumes capture). */
    public final boolean isLocalVideoOn() {
        return isCallAvailable() && isCameraOff();
    }

    /**
     * False outside a call; inside one, true when the camera is not off.
     */
    public final boolean isLocalVideoOpen() {
        return isCallAvailable() && !isCameraOff();
    }

    /**
     * Whether the screen renders the peer's picture (the other version's setVideoRenderEnabled): the pictures are the
     * media engine's (a device), and the camera stays as the screen's capture calls (pauseCapture, resumeCapture)
     * leave it.
     */
    public final void setLocalVideoEnabled(boolean enabled) {
    }

    public final boolean isRemotePaused() {
        return this.remotePaused;
    }

    public final boolean isLocalPaused() {
        return this.localPaused;
    }

    public final boolean isSpeakerOn() {
        return this.speakerOn;
    }

    public final boolean isRecorderProblem() {
        return recorderProblemFlag.get();
    }

    public final boolean isBadQuality() {
        return !isNetworkOk();
    }

    public final void setCallStatusText(String text) {
        this.callStatusText = text;
    }

    public final void setDisplayName(String name) {
        this.callerName = name;
    }

    public final void setAvatarUrl(String url) {
        this.avatarUrl = url;
    }

    /** While ringing, the call notification offers the accept button. */
    public final void setRinging(boolean ringing) {
        this.acceptButtonVisible = ringing;
    }

    /**
     * The call screen marks itself from onCreate to onDestroy; the call notification it asks for
     * is posted only in that span.
     */
    public final void setForeground(boolean foreground) {
        this.showNotification = foreground;
    }

    /** The camera switch button is offered only on a device with more than one camera. */
    public final boolean isCameraSwitchable() {
        // Asks the platform camera API for the device's camera count.
        return Camera.getNumberOfCameras() > 1;
    }

    /**
     * An instance entry to the static sendChatMessage; it throws when the service is unbound.
     */
    public final void sendTextMessage(long chatId, String msgHex) throws YYServiceUnboundException {
        sendChatMessage(chatId, msgHex);
    }

    /**
     * callInitiated, activityStarted and chatId are only written by their setters in the code
     * shown; sessionActive feeds hasActiveCall.
     */
    private boolean callInitiated;
    private boolean activityStarted;
    private boolean sessionActive;
    private long chatId;
    /**
     * Read by getPeerVideoWidth and getPeerVideoHeight.
     */
    private int peerVideoWidth;
    private int peerVideoHeight;

    /** startCall with the call's kind: video (callType 2) or voice (callType 1). */
    public final int startCall(boolean video, boolean accept) {
        // The kind is written into the shared callParams, so it stays after the call and applies
        // to reporting and to the next call unless changed.
        this.callParams.callType = video ? 2 : 1;
        return startCall(accept);
    }

    /** BaseActivity asks for this once the service is bound: the session and its listeners. */
    public final void registerListeners() {
        // Runs initCallSession, so calling it again rebinds the existing session.
        initCallSession();
    }

    /** Re-reads what the session holds: outside a call the per-call flags no longer apply. */
    public final void syncCallState() {
        // Only accepted, established and the peer's video state are reset; alerting, media and
        // pause flags stay until clearCallState.
        if (!isCallAvailable()) {
            this.callAccepted = false;
            this.callEstablished = false;
            this.remoteVideoOn = true;
        }
    }

    /** The video notification (id 1000) stands for a video call, the voice one (999) otherwise. */
    public final void setVideoFlag(boolean video) {
        this.videoNotification = video;
    }

    /**
     * Resumes video through setVideoPaused, so it does nothing outside a call.
     */
    public final void startVideoCapture() {
        setVideoPaused(false);
    }

    public final void pauseCapture() {
        setCameraOff(true);
    }

    public final void resumeCapture() {
        setCameraOff(false);
    }

    /** The video screen's status strip is black while no remote picture shows behind it, else transparent. */
    public final boolean getBackgroundColor() {
        // True when the peer's video is off or paused; before any camera report the peer counts as
        // on.
        return !this.remoteVideoOn || this.remotePaused;
    }

    /** The push to the callee failed when it came back with a reason code. */
    public final boolean hasPushFailure() {
        // A non-zero reason in the push result counts as a failure.
        return this.callParams != null && this.callParams.pushResult.reason != 0;
    }

    /** The caller gave up while the call was still pending: it is logged as an unanswered call to that peer. */
    public final void sendMissedCallNotice(int peerUid) {
        // Written as outgoing, so the entry is stored as read and raises no missed-call
        // notification; a successful insert also stops the end-of-call report for this call.
        writeCallLog(0, peerUid, this.callParams.calleePhone, this.callStateCode, 6, true, this.callParams.callType, 0);
    }

    /** The peer can take video once the media engine is bound. */
    public final boolean isRemoteReady() {
        return this.mediaBound;
    }

    /**
     * Established but with the quality monitor reporting bad; needs callSession built.
     */
    public final boolean isVideoReconnecting() {
        return isCallEstablished() && this.callSession.qualityMonitor.isBad();
    }

    /**
     * Established according to the flag, but the session no longer has a call.
     */
    public final boolean isVideoConnectionBroken() {
        return isCallEstablished() && !isCallAvailable();
    }

    public final boolean isRemoteVideoOpening() {
        return this.remoteVideoOn;
    }

    /** Waiting for the media engine after the call was placed. */
    public final boolean isWaitingForMedia() {
        // True from a successful startCall until the media engine reports bound.
        return this.callActive && !this.mediaBound;
    }

    /** The speaker is not turned on by the proximity logic while the recorder has a problem. */
    public final boolean isSpeakerSuppressed() {
        // Reads the same static flag as isRecorderProblem.
        return recorderProblemFlag.get();
    }

    /** The duration shows in place of the pause hint while one side has paused. */
    public final boolean isPauseHintNeeded() {
        // Either side's pause is enough.
        return this.localPaused || this.remotePaused;
    }

    /** The call's running time as mm:ss. */
    public final String getDurationText() {
        // Splits the duration into minutes and seconds. Example: 125 gives "02:05"; 3725 gives
        // "62:05" because hours are not split out.
        int seconds = getCallDuration();
        // Locale.US keeps the digits ASCII on any device locale.
        return String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** While ringing, either volume key silences the ringer. */
    public final void volumeDown() {
        // Both volume keys stop the ringtone and vibration, in a call or not.
        this.callAudioHelper.stopRingtone();
        this.callAudioHelper.stopVibrate();
    }

    public final void volumeUp() {
        volumeDown();
    }

    /**
     * Steps the call volume one notch; -1 outside a call (the key goes to the system), else the
     * new level.
     */
    public final int adjustVolume(boolean up, boolean showUi) {
        // Outside a call nothing changes and -1 tells the caller to leave the key to the system.
        if (!isCallAvailable()) {
            return -1;
        }
        android.media.AudioManager am = (android.media.AudioManager) this.context
                .getSystemService(Context.AUDIO_SERVICE);
        // Moves the voice-call stream one step; showUi decides whether the system volume panel
        // appears.
        am.adjustStreamVolume(android.media.AudioManager.STREAM_VOICE_CALL,
                up ? android.media.AudioManager.ADJUST_RAISE : android.media.AudioManager.ADJUST_LOWER,
                showUi ? android.media.AudioManager.FLAG_SHOW_UI : 0);
        // Returns the stream's level after the step, on the stream's own scale.
        return am.getStreamVolume(android.media.AudioManager.STREAM_VOICE_CALL);
    }

    /** While the call screen is started its own views show the call; the notification stands in otherwise. */
    public final void onActivityStart() {
        // The notification is cancelled whenever the screen starts, so only one of the two shows
        // the call.
        this.activityStarted = true;
        cancelCallNotification();
    }

    /**
     * The notification comes back only for a live call, and only when setForeground has enabled
     * it.
     */
    public final void onActivityStop() {
        this.activityStarted = false;
        if (isCallAvailable()) {
            showCallNotification();
        }
    }

    public final void setCallInitiated(boolean initiated) {
        this.callInitiated = initiated;
    }

    /** Accepting from the incoming screen shows the accept button no more. */
    public final void setAcceptFlag(boolean accepted) {
        // An accepted call hides the notification's accept buttons; passing false shows them
        // again.
        this.acceptButtonVisible = !accepted;
    }

    public final void setChatId(long chatId) {
        this.chatId = chatId;
    }

    /**
     * Read only by hasActiveCall; onIncomingCall clears it for each new call.
     */
    public final void setSessionActive(boolean active) {
        this.sessionActive = active;
    }

    public final int getPeerVideoWidth() {
        return this.peerVideoWidth;
    }

    public final int getPeerVideoHeight() {
        return this.peerVideoHeight;
    }
}
