/*
 * Sends channel control requests for calls (request, join, leave, re-get media server, fetch call
 * config) through a ProtocolSender and routes the server's replies back to per-request callbacks.
 * Each public method builds a protocol message and stores its callback in pendingCallbacks under
 * the request's seqId. It then sends the message with retry and schedules a timeout on the main
 * handler. onData, registered as push listener for the five reply ids, decodes a reply and removes
 * the callback by seqId; whichever of the reply or the timeout removes the entry first delivers
 * the one result, the timeout with resCode 13. requestChannel also keeps its call mode in
 * pendingModes, which picks how much of the reply is copied and lets unmatched replies be
 * recognised as stale.
 */
package sg.bigo.sdk.call.channel;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import sg.bigo.chunk.Logger;
import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.channel.CallResponseCallback.CallResponse;
import sg.bigo.sdk.call.data.CallFlags;
import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallType;
import sg.bigo.sdk.call.data.CallUidUser;
import sg.bigo.sdk.call.data.MssdkCallConfigsInfo;
import sg.bigo.sdk.call.proto.PCS_GetMSCallConfig;
import sg.bigo.sdk.call.proto.PCS_GetMSCallConfigRes;
import sg.bigo.sdk.call.proto.PJoinChannel;
import sg.bigo.sdk.call.proto.PJoinChannelRes;
import sg.bigo.sdk.call.proto.PLeaveChannel;
import sg.bigo.sdk.call.proto.PLeaveChannelRes;
import sg.bigo.sdk.call.proto.PMemberInfo;
import sg.bigo.sdk.call.proto.PReGetMediaServer;
import sg.bigo.sdk.call.proto.PReGetMediaServerRes;
import sg.bigo.sdk.call.proto.PRequestChannel2;
import sg.bigo.sdk.call.proto.PRequestChannel2Res;
import sg.bigo.sdk.call.proto.PUidInfo;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.svcapi.AccountInfoProvider;
import sg.bigo.svcapi.NetConstants;
import sg.bigo.svcapi.NetTypes;
import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.svcapi.stat.NetworkClient;
import sg.bigo.svcapi.stat.StatEvent;
import sg.bigo.svcapi.util.FileUtils;
import sg.bigo.svcapi.util.MainHandler;

public final class ChannelManager implements CallEventSender, PushListener {
    /**
     * Keyed by seqId for every kind of request, so ids must be unique across all outstanding
     * requests; a second put with the same id replaces the first callback, which then never fires.
     * Values can be null when a caller passes no callback, and a null entry makes both the reply
     * path and the timeout do nothing.
     */
    Map<Integer, Object> pendingCallbacks;
    /**
     * Holds the callMode only for requestChannel; onData uses its presence to tell a live reply
     * from a stale one, and its value to pick which fields to copy.
     */
    Map<Integer, Integer> pendingModes;
    private AccountInfoProvider session;
    private ProtocolSender sender;
    private Context appContext;
    private ChannelErrorListener errorListener;
    /**
     * sid of the last reply matched to a pending requestChannel, whatever its resCode; starts at
     * 0. Unmatched secure replies naming this same sid are not reported as invalid.
     */
    private int lastChannelId;
    /**
     * Not assigned anywhere in this class; while it stays null, requestChannel timeouts send no
     * statistics.
     */
    NetworkClient statsReporter;

    public interface ChannelErrorListener {
        /**
         * Called from onData when a requestChannel reply arrives with no pending request and names
         * a secure one-to-one channel other than the current one; remoteUid is the first
         * media-server uid that is not the local user.
         */
        void onInvalidResponse(int sid, int remoteUid);
    }

    public ChannelManager(Context context, AccountInfoProvider session, ProtocolSender sender,
                          ChannelErrorListener channelErrorListener) {
        pendingCallbacks = Collections.synchronizedMap(new HashMap<Integer, Object>());
        pendingModes = Collections.synchronizedMap(new HashMap<Integer, Integer>());

        // Keeps the application context rather than the passed one, so the manager does not hold
        // an activity alive; it is used for device id and network type lookups.
        appContext = context.getApplicationContext();
        this.session = session;
        this.sender = sender;
        this.errorListener = channelErrorListener;
        // Each id here must equal the response id passed to sender.send for the matching request,
        // or replies never reach onData.
        sender.addPushListener(4808, this);
        sender.addPushListener(1224, this);
        sender.addPushListener(1736, this);
        sender.addPushListener(5832, this);
        sender.addPushListener(515351, this);
    }

    /**
     * Builds the request for callMode 1: the local user first in uidInfos, then one entry per
     * params.uidUsers with clientVersion 0, carrying the call token but no phone numbers.
     * params.uidUsers must be non-null since it is iterated. Flags start at 17 and gain bit 2 for
     * AUDIO_VIDEO, giving 19.
     */
    private PRequestChannel2 buildTypedRequest(int reqId, CallType callType, CallParams params) {
        PRequestChannel2 req = new PRequestChannel2();
        req.seqId = reqId;
        req.uid = session.uid();
        req.appId = session.appId();
        req.uidInfos = new Vector<>();
        PUidInfo fromUid = new PUidInfo();
        fromUid.uid = session.uid();
        fromUid.clientVersion = session.clientVersion();
        fromUid.terminalType = 4;
        req.uidInfos.add(fromUid);
        req.flags = 17;
        if (callType == CallType.AUDIO_VIDEO) {
            req.flags |= 2;
        }

        for(CallUidUser userItem:params.uidUsers){
            PUidInfo uid = new PUidInfo();
            uid.uid =  userItem.uid;
            uid.clientVersion = 0;
            uid.terminalType = 4;
            req.uidInfos.add(uid);

        }
        req.callToken = params.callToken;
        req.callInfo.deviceId = FileUtils.getDeviceId(appContext);
        req.callInfo.callSource = (byte) params.callSource;
        req.callInfo.countryCode = params.countryCode;
        req.callInfo.clientVersion = params.clientVersion;
        req.callInfo.appFlags = params.appFlags;

        return req;
    }

    /**
     * Builds the request for callMode 2: both sides are named by formatted phone number, only the
     * local user is in uidInfos and no call token is set. It matches buildLiteRequest except for
     * flags 273.
     */
    private PRequestChannel2 buildSecuredRequest(int reqId, CallParams params) {
        PRequestChannel2 req = new PRequestChannel2();
        req.seqId = reqId;
        req.uid = session.uid();
        req.appId = session.appId();
        req.uidInfos = new Vector<>();
        PUidInfo fromUid = new PUidInfo();
        fromUid.uid = session.uid();
        fromUid.clientVersion = session.clientVersion();
        fromUid.terminalType = 4;
        req.uidInfos.add(fromUid);
        req.flags = 273;

        // Both numbers go through CallUtils.formatPhoneNumber with "00" plus the session's phone
        // country code, e.g. code 44 gives "0044"; getBytes() with no charset uses the platform
        // default, UTF-8 on Android.
        String myPhone = CallUtils.formatPhoneNumber(params.selfPhone, "00" + session.phoneCountryCode());
        String othPhone = CallUtils.formatPhoneNumber(params.peerPhone, "00" + session.phoneCountryCode());
        req.peerPhone = othPhone.getBytes();
        req.selfPhone = myPhone.getBytes();

        req.callInfo.deviceId = FileUtils.getDeviceId(appContext);
        req.callInfo.callSource = (byte) params.callSource;
        req.callInfo.countryCode = params.countryCode;
        req.callInfo.clientVersion = params.clientVersion;
        req.callInfo.appFlags = params.appFlags;
        return req;
    }

    /**
     * Builds the request for callMode 3, with the same fields as buildSecuredRequest and flags 529
     * instead of 273.
     */
    private PRequestChannel2 buildLiteRequest(int reqId, CallParams params) {
        PRequestChannel2 req = new PRequestChannel2();
        req.seqId = reqId;
        req.uid = session.uid();
        req.flags = 529;
        req.appId = session.appId();
        req.uidInfos = new Vector<>();
        PUidInfo fromUid = new PUidInfo();
        fromUid.uid = session.uid();
        fromUid.clientVersion = session.clientVersion();
        fromUid.terminalType = 4;
        req.uidInfos.add(fromUid);

        String myPhone = CallUtils.formatPhoneNumber(params.selfPhone, "00" + session.phoneCountryCode());
        String othPhone = CallUtils.formatPhoneNumber(params.peerPhone, "00" + session.phoneCountryCode());
        req.peerPhone = othPhone.getBytes();
        req.selfPhone = myPhone.getBytes();

        req.callInfo.deviceId = FileUtils.getDeviceId(appContext);
        req.callInfo.callSource = (byte) params.callSource;
        req.callInfo.countryCode = params.countryCode;
        req.callInfo.clientVersion = params.clientVersion;
        req.callInfo.appFlags = params.appFlags;
        return req;
    }

    /**
     * Builds the request for callMode 0, the richest one: it adds device details (app, OS and SDK
     * versions, screen size, CPU, network type, model) and feature bits in callInfo.flags.
     * req.flags is never assigned here, so it keeps the value PRequestChannel2 starts with, unlike
     * the other three builders.
     */
    private PRequestChannel2 buildFullRequest(int reqId, CallParams params) {
        PRequestChannel2 req = new PRequestChannel2();
        req.seqId = reqId;
        req.uid = session.uid();
        req.appId = session.appId();
        req.uidInfos = new Vector<>();
        PUidInfo fromUid = new PUidInfo();
        fromUid.uid = session.uid();
        fromUid.clientVersion = session.clientVersion();
        fromUid.terminalType = 4;
        req.uidInfos.add(fromUid);
        String myPhone = CallUtils.formatPhoneNumber(params.selfPhone, "00" + session.phoneCountryCode());
        String othPhone = CallUtils.formatPhoneNumber(params.peerPhone, "00" + session.phoneCountryCode());
        req.peerPhone = othPhone.getBytes();
        req.selfPhone = myPhone.getBytes();

        req.extra = "";
        req.callToken = params.callToken;

        req.callInfo.appVersion = params.appVersion;
        req.callInfo.osVersion = params.osVersion;
        // The narrowing casts keep only the low bits: a screen width above 32767 turns negative as
        // a short, and a cpuCount above 127 turns negative as a byte.
        req.callInfo.sdkVersion = (short) params.sdkVersion;
        req.callInfo.clientVersion = params.clientVersion;
        req.callInfo.screenWidth = (short) params.screenWidth;
        req.callInfo.screenHeight = (short) params.screenHeight;
        req.callInfo.cpuCount = (byte) params.cpuCount;
        // Network type is read at build time and mapped to the protocol's numbering by
        // NetTypes.toProtoType.
        req.callInfo.netType = (byte) NetTypes.toProtoType(FileUtils.getNetworkType(appContext));
        req.callInfo.cpuInfo = params.cpuInfo;
        req.callInfo.model = Build.MODEL;
        // Feature bits announced to the media server
        if (params.encryptEnabled) {
            // Bits are ORed onto callInfo.flags, so with encryption and port scanning both on, 4 |
            // 1 adds 5 to whatever bits it already held.
            req.callInfo.flags |= 4;
        }
        if (params.scanPortEnabled) {
            req.callInfo.flags |= 1;
        }
        if (params.peerRateEnabled) {
            req.callInfo.flags |= 2;
        }
        if (params.majorLossEnabled) {
            req.callInfo.flags |= 0x10;
        }
        if (params.videoHardenEnabled) {
            req.callInfo.flags |= 8;
        }
        req.callInfo.deviceId = FileUtils.getDeviceId(appContext);
        req.callInfo.callSource = (byte) params.callSource;
        req.callInfo.countryCode = params.countryCode;
        req.callInfo.reserved = 0;
        req.callInfo.appFlags = params.appFlags;
        return req;
    }

    /**
     * Chooses a builder by callMode (0 full, 1 typed, 2 secured, 3 lite). Any other mode answers
     * the callback at once with resCode 1 and stores or sends nothing.
     */
    @Override
    public void requestChannel(final int reqId, int callMode, CallType callType,
                          final CallParams params, final CallResponseCallback callback) {
        Logger.v("sdk-call", "requestChannel from:" + CallUtils.toUnsigned(session.uid())
                + " callmode:" + callMode);
        PRequestChannel2 req = null;
        if (callMode == 0) {
            req = buildFullRequest(reqId, params);
        } else if (callMode == 1) {
            req = buildTypedRequest(reqId, callType, params);
        } else if (callMode == 2) {
            req = buildSecuredRequest(reqId, params);
        } else if (callMode == 3) {
            req = buildLiteRequest(reqId, params);
        }
        if (req == null) {
            Logger.e("sdk-call", "requestChannel callmode(" + callMode + ") err.");
            if (callback != null) {
                CallResponse resp = new CallResponse();
                resp.resCode = 1;
                callback.onResponse(resp);
            }
            return;
        }
        Logger.v("sdk-call", "requestChannel req2("
                + req.toString() + ")");

        // Both entries are stored before sending; a reply handled before these puts would find no
        // mode and be treated as stale.
        pendingCallbacks.put(reqId, callback);
        pendingModes.put(reqId, callMode);
        // Encoded under request id 4552; reply 4808 is the one the constructor registered for this
        // request.
        sender.sendWithRetry(ProtoEncoder.encode(4552, req),
                4808, 5);
        // Captures connection state right after sending, not at timeout; timeout stats are
        // reported only when this was true, so a timeout while offline is not counted.
        final boolean sent = sender.isConnected();
        final int mode = callMode;
        // After NetConstants.TIMEOUT * 2 the runnable removes the mode and callback. If the
        // callback is still there no reply arrived, so it is answered with resCode 13; if onData
        // already removed it, remove returns null and nothing happens.
        MainHandler.get().postDelayed(new Runnable() {

            @Override
            public void run() {
                pendingModes.remove(reqId);

                Object oCallback = pendingCallbacks.remove(reqId);
                if (oCallback != null && oCallback instanceof CallResponseCallback) {
                    Logger.v("sdk-call",
                            "requestChannel timeout reqId(" + CallUtils.toUnsigned(reqId) + ")");
                    CallResponse res = new CallResponse();
                    res.resCode = 13;
                    ((CallResponseCallback)oCallback).onResponse(res);
                    if (statsReporter != null && sent) {
                        // The stat type string is mode + 1 for modes 0 to 2 and "4" for mode 3,
                        // e.g. mode 2 reports "3".
                        StatEvent stat = new StatEvent(4, 1, 4552);
                        if (mode == 0)
                            stat.put("type", "1");
                        else if (mode == 1)
                            stat.put("type", "2");
                        else if (mode == 2)
                            stat.put("type", "3");
                        else
                            stat.put("type", "4");
                        statsReporter.report(stat);
                    }
                }
            }
        }, NetConstants.TIMEOUT * 2);
    }

    /**
     * Joins an existing channel sid; flags start at 49 and become 51 for AUDIO_VIDEO. Request 5064
     * pairs with reply 1224, and the same reply-or-timeout race as in requestChannel decides the
     * callback, but no mode is stored and no timeout stats are sent.
     */
    @Override
    public void joinChannel(final int reqId, int sid, CallType callType,
                        final CallResponseCallback callback) {
        Logger.v("sdk-call", "joinChannel from:" + CallUtils.toUnsigned(session.uid())
                + " sid:" + CallUtils.toUnsigned(sid));
        PJoinChannel req = new PJoinChannel();
        req.seqId = reqId;
        req.sid = sid;
        req.flags = 49;
        if (callType == CallType.AUDIO_VIDEO) {
            req.flags |= 2;
        }
        req.appId = session.appId();
        req.uid = session.uid();
        req.clientVersion = session.clientVersion();
        req.protoVersion = 1;
        pendingCallbacks.put(reqId, callback);
        sender.sendWithRetry(ProtoEncoder.encode(5064, req),
                1224, 5);
        MainHandler.get().postDelayed(new Runnable() {

            @Override
            public void run() {
                Object oCallback = pendingCallbacks.remove(reqId);
                if (oCallback != null && oCallback instanceof CallResponseCallback) {
                    Logger.v("sdk-call",
                            "joinChannel timeout reqId(" + CallUtils.toUnsigned(reqId) + ")");
                    CallResponse res = new CallResponse();
                    res.resCode = 13;
                    ((CallResponseCallback)oCallback).onResponse(res);
                }
            }
        }, NetConstants.TIMEOUT * 2);
    }

    /**
     * The local uid fills both uid and fromUid. Request 1480 pairs with reply 1736; that reply
     * yields only the sid, and the callback sees resCode 0 whatever the server sent.
     */
    @Override
    public void leaveChannel(final int reqId, int sid, final CallResponseCallback callback) {
        int uid = session.uid();
        Logger.v("sdk-call", "leaveChannel from:" + CallUtils.toUnsigned(uid)
                + " sid:" + CallUtils.toUnsigned(sid) + " reqId = " + CallUtils.toUnsigned(reqId));
        PLeaveChannel req = new PLeaveChannel();
        req.seqId = reqId;
        req.sid = sid;
        req.uid = uid;
        req.fromUid = uid;
        pendingCallbacks.put(reqId, callback);
        sender.sendWithRetry(ProtoEncoder.encode(1480, req),
                1736, 5);
        MainHandler.get().postDelayed(new Runnable() {

            @Override
            public void run() {
                Object oCallback = pendingCallbacks.remove(reqId);
                if (oCallback != null && oCallback instanceof CallResponseCallback) {
                    Logger.v("sdk-call",
                            "leaveChannel timeout reqId(" + CallUtils.toUnsigned(reqId) + ")");
                    CallResponse res = new CallResponse();
                    res.resCode = 13;
                    ((CallResponseCallback)oCallback).onResponse(res);
                }
            }
        }, NetConstants.TIMEOUT * 2);
    }

    /**
     * Asks again for a media server for channel sid, with the same flags as joinChannel (49, or 51
     * for AUDIO_VIDEO); request 5576 pairs with reply 5832.
     */
    @Override
    public void regetChannel(final int reqId, int sid, CallType callType,
                  final CallResponseCallback callback) {
        Logger.v("sdk-call", "regetChannel from:" + CallUtils.toUnsigned(session.uid())
                + " sid:" + CallUtils.toUnsigned(sid) + " reqId = " + CallUtils.toUnsigned(reqId));

        int uid = session.uid();
        PReGetMediaServer req = new PReGetMediaServer();
        req.seqId = reqId;
        req.sid = sid;
        req.uid = uid;
        req.fromUid = uid;
        req.clientVersion = session.clientVersion();
        req.flags = 49;
        if (callType == CallType.AUDIO_VIDEO) {
            req.flags |= 2;
        }
        pendingCallbacks.put(reqId, callback);
        sender.sendWithRetry(ProtoEncoder.encode(5576, req),
                5832, 5);
        MainHandler.get().postDelayed(new Runnable() {

            @Override
            public void run() {
                Object oCallback = pendingCallbacks.remove(reqId);
                if (oCallback != null && oCallback instanceof CallResponseCallback) {
                    Logger.v("sdk-call",
                            "regetChannel timeout reqId(" + CallUtils.toUnsigned(reqId) + ")");
                    CallResponse res = new CallResponse();
                    res.resCode = 13;
                    ((CallResponseCallback)oCallback).onResponse(res);
                }
            }
        }, NetConstants.TIMEOUT * 2);
    }

    /**
     * callConfigsInfo must be non-null since its fields are read directly; request 515095 pairs
     * with reply 515351, whose configs come back as callConfigs.
     */
    @Override
    public void requestChannelConfig(final int reqId, MssdkCallConfigsInfo callConfigsInfo, final CallResponseCallback callback) {
        PCS_GetMSCallConfig req = new PCS_GetMSCallConfig();
        req.appId = session.appId();
        req.seqId = reqId;
        req.sdkVersion = callConfigsInfo.sdkVersion;
        req.platform = callConfigsInfo.platform;
        req.configNames = callConfigsInfo.configNames;

        Logger.v("sdk-call", "requestChannnelConfig msg=" + req.toString());
        pendingCallbacks.put(reqId, callback);
        sender.sendWithRetry(ProtoEncoder.encode(515095, req),
                515351, 5);
        MainHandler.get().postDelayed(new Runnable() {

            @Override
            public void run() {
                Object oCallback = pendingCallbacks.remove(reqId);
                if (oCallback != null && oCallback instanceof CallResponseCallback) {
                    Logger.v("sdk-call",
                            "requestChannnelConfig timeout reqId(" + CallUtils.toUnsigned(reqId) + ")");
                    CallResponse res = new CallResponse();
                    res.resCode = 13;
                    ((CallResponseCallback)oCallback).onResponse(res);
                }
            }
        }, NetConstants.TIMEOUT * 2);
    }

    /**
     * Dispatches on responseId to one decoder per reply type. A reply that fails to unmarshall is
     * logged and dropped, leaving its callback for the timeout to answer with 13. Each branch
     * looks up the callback by the decoded seqId, so a reply for an id that has already timed out
     * finds nothing.
     */
    @Override
    public void onData(int responseId, ByteBuffer payload, boolean proccessed) {
        // When the payload is flagged as already processed, decoding starts at byte 10, skipping
        // the first ten bytes; otherwise it starts at the buffer's current position.
        if (proccessed) {
            ((Buffer) payload).position(10);
        }
        if (4808 == responseId) {
            final PRequestChannel2Res resp = new PRequestChannel2Res();
            try {
                resp.unmarshall(payload);
            } catch (InvalidProtocolData e) {
                Logger.e("sdk-call", "PRequestChannel2Res unmarshall fail.");
                return;
            }
            Logger.v("sdk-call", "handleOnRequestChannelRes reqId=" + resp.seqId);
            // Both entries are removed before the check, so a duplicate reply for the same seqId
            // lands in the stale branch below.
            Integer mode = pendingModes.remove(resp.seqId);
            Object oCallback = pendingCallbacks.remove(resp.seqId);
            // A matched reply requires the mode. If it is gone, it is treated as a response to no
            // pending request.
            if (mode != null) {
                lastChannelId = resp.sid;
                CallResponse rsps = new CallResponse();
                rsps.resCode = resp.resCode;
                rsps.sid = resp.sid;
                // Every mode gets resCode, sid and media servers; only mode 0 replies are unpacked
                // further, so modes 1 to 3 leave the other fields at their defaults.
                rsps.mediaServers.addAll(resp.mediaServers);
                if (mode == 0) {
                    rsps.timestamp = resp.timestamp;
                    rsps.calleeUid = resp.channelInfo.calleeUid;
                    rsps.callerUid = resp.channelInfo.callerUid;
                    // pingInterval is multiplied by 1000, so 15 becomes 15000 ms.
                    rsps.pingIntervalMs = resp.pingInterval * 1000;
                    rsps.mediaKey = resp.mediaKey;
                    rsps.peerPhone = resp.channelInfo.peerPhone;
                    rsps.cookie = resp.cookie;
                    rsps.ticket = resp.ticket;
                    rsps.serverTime = resp.serverTime;
                    // callProps collects codes 1 to 4: 1 for multi-user and 2 for secure as
                    // decided by CallFlags, 3 and 4 from bits 2 and 4 of the channel flags read
                    // directly.
                    if (CallFlags.isMultiUser(resp.channelInfo.flags)) {
                        rsps.callProps.add(1);
                    }
                    if (CallFlags.isSecure(resp.channelInfo.flags)) {
                        rsps.callProps.add(2);
                    }
                    boolean peerrate = (resp.channelInfo.flags & 2) == 2;
                    if (peerrate) {
                        rsps.callProps.add(3);
                    }
                    boolean majorloss = (resp.channelInfo.flags & 4) == 4;
                    if (majorloss) {
                        rsps.callProps.add(4);
                    }
                    // Member order is the position in the reply cast to a byte, so the 129th
                    // member wraps to -128; sameApp is 1 when the member's appId matches the
                    // session's.
                    if (CallFlags.isMultiUser(resp.channelInfo.flags)) {
                        int i = 0;
                        for (PMemberInfo om : resp.channelInfo.members) {
                            CallUidUser uid = new CallUidUser();
                            uid.uid = om.uid;
                            uid.sameApp = (byte) (om.appId == session.appId() ? 1 : 0);
                            uid.order = (byte)i;
                            rsps.members.add(uid);
                            i++;
                        }
                    }
                    // The phone is parsed as a decimal number and prefixed with "+", so "0044123"
                    // becomes "+44123" as leading zeros drop; anything non-numeric or too long for
                    // a long clears it to empty.
                    if (!TextUtils.isEmpty(rsps.peerPhone)) {
                        try {
                            rsps.peerPhone = "+" + Long.valueOf(rsps.peerPhone);
                        } catch (Exception e) {
                            e.printStackTrace();
                            rsps.peerPhone = "";
                        }
                    }
                    rsps.relayServers.addAll(resp.relayServers);
                }
                // instanceof is false for null, so a request made without a callback is consumed
                // silently here.
                if (oCallback instanceof CallResponseCallback) {
                    final CallResponseCallback callback =
                            (CallResponseCallback) oCallback;
                    callback.onResponse(rsps);
                }
            } else {
                // Response to no pending request: report the remote peer of a stale secure call
                boolean bDuoke = CallFlags.isMultiUser(resp.channelInfo.flags);
                boolean bSecure = CallFlags.isSecure(resp.channelInfo.flags);
                // Reported only for secure, non-multi-user replies whose sid is neither 0, -1 nor
                // lastChannelId; e.g. with lastChannelId 7, a reply sid of 9 qualifies and a reply
                // sid of 7 does not.
                if (bSecure && !bDuoke && resp.sid != 0 && resp.sid != -1 && resp.sid != lastChannelId) {
                    int oldUid = 0;
                    // Needs at least two media servers; the first whose uid differs from the local
                    // uid becomes oldUid, e.g. uids [self, 500] give 500. If none differs, oldUid
                    // stays 0 and nothing is reported.
                    if (resp.mediaServers != null && resp.mediaServers.size() >  1) {
                        for (int i=0; i<resp.mediaServers.size(); i++) {
                            if (resp.mediaServers.get(i).uid != session.uid()) {
                                oldUid = resp.mediaServers.get(i).uid;
                                break;
                            }
                        }
                    }
                    if (oldUid != 0) {
                        Logger.e("sdk-call", "recv invaild requestchannel res remoteUid(" + CallUtils.toUnsigned(oldUid) + ")");
                        // errorListener is used without a null check, so the constructor must
                        // receive a non-null listener for this path.
                        errorListener.onInvalidResponse(resp.sid, oldUid);
                    }
                }
            }
        } else if (1224 == responseId) {
            final PJoinChannelRes resp = new PJoinChannelRes();
            try {
                resp.unmarshall(payload);
            } catch (InvalidProtocolData e) {
                Logger.e("sdk-call", "PJoinChannelRes unmarshall fail.");
                return;
            }
            Logger.v("sdk-call", "handleOnJoinChannelRes reqId=" + resp.seqId);
            Object oCallback = pendingCallbacks.remove(resp.seqId);
            if (oCallback != null && oCallback instanceof CallResponseCallback) {
                // The join reply's server fields are wrapped into a single media-server entry;
                // resCode is set to 0 rather than copied from the reply.
                PYYMediaServerInfo minfo = new PYYMediaServerInfo();
                minfo.uid = resp.uid;
                minfo.serverIp = resp.serverIp;
                minfo.tcpPorts = resp.tcpPorts;
                minfo.udpPorts = resp.udpPorts;
                minfo.timestamp = resp.timestamp;
                minfo.token = resp.token;
                CallResponse rsp = new CallResponse();
                rsp.sid = resp.sid;
                rsp.resCode = 0;
                rsp.mediaServers.add(minfo);
                final CallResponseCallback callback =
                        (CallResponseCallback) oCallback;
                callback.onResponse(rsp);
            }
        } else if (1736 == responseId) {
            PLeaveChannelRes resp = new PLeaveChannelRes();
            try {
                resp.unmarshall(payload);
            } catch (InvalidProtocolData e) {
                Logger.e("sdk-call", "PLeaveChannelRes unmarshall fail.");
                return;
            }
            Logger.v("sdk-call", "handleOnLeaveChannelRes reqId=" + CallUtils.toUnsigned(resp.seqId));
            Object oCallback = pendingCallbacks.remove(resp.seqId);
            if (oCallback != null && oCallback instanceof CallResponseCallback) {
                CallResponse rsp = new CallResponse();
                rsp.sid = resp.sid;
                rsp.resCode = 0;
                final CallResponseCallback callback =
                        (CallResponseCallback) oCallback;
                callback.onResponse(rsp);
            }
        } else if (5832 == responseId) {
            PReGetMediaServerRes resp = new PReGetMediaServerRes();
            try {
                resp.unmarshall(payload);
            } catch (InvalidProtocolData e) {
                Logger.e("sdk-call", "PReGetMediaServerRes unmarshall fail.");
                return;
            }
            Logger.v("sdk-call", "handleOnRegetChannelRes reqId=" + resp.seqId);
            Object oCallback = pendingCallbacks.remove(resp.seqId);
            if (oCallback != null && oCallback instanceof CallResponseCallback) {
                // Unlike the join reply, ports are not copied, so this entry keeps whatever port
                // values PYYMediaServerInfo starts with.
                PYYMediaServerInfo minfo = new PYYMediaServerInfo();
                minfo.uid = resp.uid;
                minfo.serverIp = resp.serverIp;
                minfo.timestamp = resp.timestamp;
                minfo.token = resp.token;
                CallResponse rsp = new CallResponse();
                rsp.sid = resp.sid;
                rsp.resCode = 0;
                rsp.mediaServers.add(minfo);
                final CallResponseCallback callback =
                        (CallResponseCallback) oCallback;
                callback.onResponse(rsp);
            }
        } else if (515351 == responseId) {
            final PCS_GetMSCallConfigRes resp = new PCS_GetMSCallConfigRes();
            try {
                resp.unmarshall(payload);
            } catch (InvalidProtocolData e) {
                Logger.e("sdk-call", "PCS_GetMSCallConfigRes unmarshall fail.");
                return;
            }
            Logger.v("sdk-call", "handleOnGetMSCallConfigRes seqId="
                    + resp.seqId + " res=" + resp.toString());
            Object oCallback = pendingCallbacks.remove(resp.seqId);

            if (oCallback != null && oCallback instanceof CallResponseCallback) {
                CallResponse rsps = new CallResponse();
                rsps.resCode = 0;
                // The reply's configs object is assigned directly to the response, so the callback
                // receives that same instance.
                rsps.callConfigs = resp.configs;
                final CallResponseCallback callback =
                        (CallResponseCallback) oCallback;
                callback.onResponse(rsps);
            }
        }
    }
}
