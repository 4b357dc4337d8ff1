/*
 * Drives one client's part in a group call: joining the group's call state, joining, re-fetching
 * and leaving a media channel, and turning server pushes into member-state and media-server
 * callbacks on an IGroupEventListener. Requests leave through ProtocolSender; every answer and
 * push comes back through onData, which decodes by uri and hands off to a handler. The handlers
 * share groupId, mediaSid, reqId and signalState with the request methods, and four lock-guarded
 * request maps let a new join cancel a pending leave for the same key, and the reverse. Timers on
 * a worker handler and the main handler end or leave the call when an answer never comes. A join
 * answer is accepted only while signalState is GCST_JOINING, which only joinGroupCall and
 * rejoinGroupCall set.
 */
package sg.bigo.xhalolib.sdk.module.group.call;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.util.SparseIntArray;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.stat.NetworkClient;
import sg.bigo.svcapi.stat.StatEvent;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.group.GroupManager;
import sg.bigo.xhalolib.sdk.module.group.IGroupEventListener;
import sg.bigo.xhalolib.sdk.module.group.data.GroupMemberStateInfo;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.proto.call.CallExtraInfo;
import sg.bigo.xhalolib.sdk.proto.call.CallHeader;
import sg.bigo.xhalolib.sdk.proto.call.CallMediaServerList;
import sg.bigo.xhalolib.sdk.proto.call.CallRequest;
import sg.bigo.xhalolib.sdk.proto.call.CallResponse;
import sg.bigo.xhalolib.sdk.proto.call.CallResponseHeader;
import sg.bigo.xhalolib.sdk.proto.call.PYYMediaServerInfo;
import sg.bigo.xhalolib.sdk.protocol.SeqDedupFilter;
import sg.bigo.xhalolib.sdk.protocol.groupchat.ChatRoomMemberReq;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupOpResult;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupStateReq;
import sg.bigo.xhalolib.sdk.protocol.groupchat.IdTimestampRes;
import sg.bigo.xhalolib.sdk.protocol.groupchat.LongPair;
import sg.bigo.xhalolib.sdk.protocol.groupchat.MediaUsersInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.PGroupMediaInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.PMediaUserInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.PUidGid;
import sg.bigo.xhalolib.sdk.protocol.groupchat.UserStatusReq;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;
import sg.bigo.xhalolib.sdk.util.Timeouts;

/**
 * Registered as the PushListener for each uri in the constructor, so the sender calls onData for
 * answers and pushes on those uris.
 */
public final class GroupCallImpl implements PushListener {
    /**
     * Call states as this class moves them: IDLE at start and after reset, JOINING when a join is
     * sent, TALK on a 200 join answer, END on a failed join or a join or media timeout.
     */
    public enum SignalState {
        GCST_DIALING,
        GCST_JOINING,
        GCST_INCOMING,
        GCST_TALK,
        GCST_END,
        GCST_IDLE
    }

    public ProtocolSender sender;
    public AppConfig appConfig;
    public GroupManager groupManager;
    public Context context;
    /**
     * Any value other than GCST_IDLE, GCST_END included, counts as in a call for isInCall and
     * leaveGroupCall.
     */
    public SignalState signalState;
    /**
     * Group of the current call; reset sets it to 0, and rejoinGroupCall sends nothing while it is
     * 0.
     */
    public long groupId;
    /**
     * Request id of the outstanding media join or re-fetch; set to the uid when sent and cleared
     * to 0 once answered or timed out. Answers on 1224 and 5832 whose reqId differs from it are
     * dropped.
     */
    public int reqId;
    /**
     * Sid last passed to joinMediaChannel, requestMediaServerInfo or leaveMediaChannel; the
     * timeout tasks and the 5832 answer report this value, not a sid from the answer.
     */
    int mediaSid;
    /**
     * Timestamp of the last media-users push seen; handleMediaGroupPush compares each new push
     * against it to find gaps. reset does not clear it.
     */
    private long lastTransId;
    /**
     * Fields are declared at the end of the class but all set here, timers built and push handlers
     * registered, before any request can be sent.
     */
    public GroupCallImpl(Context ctx,
                         AppConfig app,
                         ProtocolSender sdr,
                         GroupManager grpManager,
                         IGroupEventListener eventListener,
                         NetworkClient client) {
        // Mode 2 makes joinMediaChannel and requestMediaServerInfo set bit value 2 on their flag,
        // so 177 becomes 179.
        callMode = 2;
        seqFilter = new SeqDedupFilter();
        // The join-group, join-media and re-fetch timers run on this worker handler; the call
        // timer uses MainHandler.getMain() instead.
        handler = MainHandler.getWorker();
        signalState = SignalState.GCST_IDLE;
        // Guards the four request maps, which request methods and onData handlers both change.
        lock = new Object();
        // Each map is keyed by the low 32 bits of a gid or by a sid, and holds the uid that was
        // sent as the request id, so the request can later be cancelled with the sender by that
        // id.
        leaveMediaReqs = new SparseIntArray();
        leaveGroupReqs = new SparseIntArray();
        joinGroupReqs = new SparseIntArray();
        joinMediaReqs = new SparseIntArray();
        joinGroupPending = false;
        // Fires REQUEST_TIMEOUT after a join-group request with no accepted answer: reports a stat
        // event, tells the listener code 13 and marks the call ended.
        joinGroupTimeoutTask = new Runnable() {
            public final void run() {
                Logger.error("lorlator-group", (new StringBuilder()).append("[GroupCallImpl] mJoinGroupCallTimeoutTask gid=").append(groupId).toString());
                joinGroupPending = false;
                StatEvent statEvent = new StatEvent(9, 1, 15491);
                // The mask reads the int sid as unsigned, so -1 is reported as 4294967295.
                statEvent.putExtra("seqId", String.valueOf(mediaSid & 0xffffffffL));
                client.report(statEvent);
                try {
                    listener.onMemberRemoved(13, groupId, mediaSid);
                    // Set only after the listener call returns; with the state at END a later
                    // leaveGroupCall resets without sending a leave request.
                    signalState = SignalState.GCST_END;
                } catch(RemoteException e) {
                    e.printStackTrace();
                    // If the listener throws, the state is still not END, so leaveGroupCall sends
                    // a leave request for the group and resets.
                    leaveGroupCall(groupId);
                }
            }
        };
        joinMediaPending = false;
        // Fires 60 s after joinMediaChannel with no accepted answer. Clearing reqId makes a late
        // 1224 answer fail the reqId match, and the listener gets code 13 with no server info.
        joinMediaTimeoutTask = new Runnable() {
            public final void run() {
                Logger.error("lorlator-group", (new StringBuilder()).append("[GroupCallImpl] mJoinMediaChannelTimeoutTask sid=").append(mediaSid).toString());
                reqId = 0;
                joinMediaPending = false;
                StatEvent statEvent = new StatEvent(4, 1, 5064);
                client.report(statEvent);
                try {
                    listener.onMediaServerUpdated(13, groupId, mediaSid, null);
                    signalState = SignalState.GCST_END;
                } catch(RemoteException e) {
                    e.printStackTrace();
                    leaveGroupCall(groupId);
                }
            }
        };
        regetMediaPending = false;
        // Fires REQUEST_TIMEOUT after requestMediaServerInfo with no accepted 5832 answer; clears
        // reqId so a late answer is dropped, reports code 13 with null info, and leaves
        // signalState as it is.
        regetMediaTimeoutTask = new Runnable() {
            public final void run() {
                Logger.error("lorlator-group", (new StringBuilder()).append("[GroupCallImpl] mRegetMediaChannelTimeoutTask gid=").append(groupId).append(", sid=").append(mediaSid).toString());
                reqId = 0;
                regetMediaPending = false;
                try {
                    listener.onMediaServerRemoved(13, groupId, mediaSid, null);
                } catch(RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
        pendingMediaJoin = false;
        callTimeoutPending = false;
        // Runs 15 s after the last startCallTimeout unless cancelled first; leaves the current
        // group and reports JOIN_TIMEOUT.
        callTimeoutTask = new Runnable() {
            public final void run() {
                Logger.debug("TAG", "");
                // Cleared before leaveGroupCall so the reset inside it does not try to remove the
                // task that is running.
                callTimeoutPending = false;
                leaveGroupCall(groupId);
                try {
                    listener.onLongCleared(GroupCallDetails.ResultCodes.JOIN_TIMEOUT, groupId);
                } catch(RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
        context = ctx;
        appConfig = app;
        sender = sdr;
        groupManager = grpManager;
        listener = eventListener;
        this.client = client;
        // Each registered uri reaches onData, where the uri alone picks the decoder and handler.
        sender.registerPushHandler(11907, this);
        sender.registerPushHandler(16771, this);
        sender.registerPushHandler(18051, this);
        sender.registerPushHandler(18563, this);
        sender.registerPushHandler(20611, this);
        sender.registerPushHandler(16259, this);
        sender.registerPushHandler(19075, this);
        sender.registerPushHandler(15747, this);
        sender.registerPushHandler(1736, this);
        sender.registerPushHandler(1224, this);
        sender.registerPushHandler(5832, this);
        sender.registerPushHandler(6344, this);
        // Registers the uris whose sequence ids seqFilter tracks, so isDuplicate and
        // isDuplicateFrom can recognise repeated answers on them.
        seqFilter.register(11907, 100);
        seqFilter.register(16771, 100);
        seqFilter.register(18051, 100);
        seqFilter.register(18563, 100);
        seqFilter.register(20611, 100);
        seqFilter.register(16259, 100);
        seqFilter.register(19075, 100);
        seqFilter.register(15747, 100);
        seqFilter.register(1224, 100);
        seqFilter.register(5832, 100);
        seqFilter.register(6344, 100);
    }
    /**
     * Cancels only the timers whose pending flag is set, before the ids are cleared, so no timer
     * from this call can fire against the next one. lastTransId and the request maps are left as
     * they are.
     */
    public final void reset() {
        if(joinGroupPending)
            cancelJoinGroupTimeout();
        if(joinMediaPending)
            cancelJoinMediaTimeout();
        if(regetMediaPending)
            cancelRegetMediaTimeout();
        if(callTimeoutPending)
            cancelCallTimeout();
        groupId = 0L;
        mediaSid = 0;
        reqId = 0;
        pendingMediaJoin = false;
        signalState = SignalState.GCST_IDLE;
    }
    /**
     * Removes any queued copy before posting, so repeated joins restart the wait instead of
     * queueing two timeouts.
     */
    private void startJoinGroupTimeout() {
        handler.removeCallbacks(joinGroupTimeoutTask);
        handler.postDelayed(joinGroupTimeoutTask, Timeouts.REQUEST_TIMEOUT);
        joinGroupPending = true;
    }
    private void cancelJoinGroupTimeout() {
        handler.removeCallbacks(joinGroupTimeoutTask);
        joinGroupPending = false;
    }
    private void cancelJoinMediaTimeout() {
        handler.removeCallbacks(joinMediaTimeoutTask);
        joinMediaPending = false;
    }
    /**
     * Same remove-then-post pattern as startJoinGroupTimeout, here for the re-fetch of media
     * servers.
     */
    private void startRegetMediaTimeout() {
        handler.removeCallbacks(regetMediaTimeoutTask);
        handler.postDelayed(regetMediaTimeoutTask, Timeouts.REQUEST_TIMEOUT);
        regetMediaPending = true;
    }
    private void cancelRegetMediaTimeout() {
        handler.removeCallbacks(regetMediaTimeoutTask);
        regetMediaPending = false;
    }
    /**
     * Sends a join-group state request for gid and answers 0 at once; the result comes later on
     * uri 15747 through handleJoinMediaGroupCallRes. Arms both the join-group timer and a fresh 15
     * s call timer.
     */
    public final int joinGroupCall(long gid) {
        GroupStateReq stateReq = new GroupStateReq();
        stateReq.uid = appConfig.getUid();
        stateReq.gid = gid;
        stateReq.seqId = 0;
        // Flag is 0 only when the status flag string is exactly "0"; any other value, null
        // included, gives 1.
        stateReq.flag = (byte)(("0".equals(appConfig.getStatusFlag())) ? 0 : 1);
        groupId = gid;
        // Key is the low 32 bits of gid, e.g. gid 0x100000005 gives 5, so gids that differ only
        // above bit 31 share map entries.
        int hashKey = (int)(gid & 0xffffffffL);
        synchronized(lock) {
            // Cancels pending leave requests and any earlier join for this key before recording
            // the new join, so the sender holds at most one request for the group.
            clearLeaveMediaReqs(hashKey);
            clearLeaveGroupReqs(hashKey);
            cancelJoinGroupReq(hashKey);
            joinGroupReqs.put(hashKey, stateReq.uid);
        }
        // The first uri encodes the request; 15747 is the uri its answer is expected on.
        sender.sendRequest(ProtoCodec.encode(15491, stateReq), 15747);
        Logger.debug("TAG", "");
        startJoinGroupTimeout();
        // startCallTimeout does not remove an earlier copy, so the cancel must come first or two
        // timers would run.
        cancelCallTimeout();
        startCallTimeout(15000);
        signalState = SignalState.GCST_JOINING;
        return 0;
    }

    /**
     * Resends the join for the current group while a call is active, answering 0 without sending
     * when groupId is 0 or the state is IDLE. It differs from joinGroupCall only by setting
     * pendingMediaJoin, so a 200 answer also re-fetches media servers.
     */
    public final int rejoinGroupCall() {
        if(groupId == 0L || !isInCall())
            return 0;
        long gid = groupId; 
        GroupStateReq stateReq = new GroupStateReq();
        stateReq.uid = appConfig.getUid();
        stateReq.gid = gid;
        stateReq.seqId = 0;
        stateReq.flag = (byte)(("0".equals(appConfig.getStatusFlag())) ? 0 : 1);
        int hashKey = (int)(gid & 0xffffffffL);
        synchronized(lock) {
            clearLeaveMediaReqs(hashKey);
            clearLeaveGroupReqs(hashKey);
            cancelJoinGroupReq(hashKey);
            joinGroupReqs.put(hashKey, stateReq.uid);
        }
        sender.sendRequest(ProtoCodec.encode(15491, stateReq), 15747);
        Logger.debug("TAG", "");
        startJoinGroupTimeout();
        cancelCallTimeout();
        startCallTimeout(15000);
        signalState = SignalState.GCST_JOINING;
        pendingMediaJoin = true;
        return 0;
    }

    /**
     * Answers 9 when there is no call or gid is not the current group. Otherwise it sends a leave
     * request unless the call already ended, then resets and answers 0.
     */
    public final int leaveGroupCall(long gid) {
        if(signalState != SignalState.GCST_IDLE && groupId == gid) {
            Logger.info("lorlator-group", (new StringBuilder()).append("[GroupCallImpl] leave group call, gid=").append(gid).toString());
            if(signalState != SignalState.GCST_END)
                sendLeaveGroupCall(gid);
            reset();
            return 0;
        } else {
            Logger.error("lorlator-group", (new StringBuilder()).append("[GroupCallImpl] leave group call return, groupid=").append(gid).append(", ").append("mGid:").append(groupId).toString());
            return 9;
        }
    }

    /**
     * Mirrors the join bookkeeping: cancels and drops join requests for the key, replaces any
     * earlier leave and records this one. The answer on 16259 removes the entry through
     * handleLeaveMediaGroupRes.
     */
    public final void sendLeaveGroupCall(long gid) {
        UserStatusReq statusReq = new UserStatusReq();
        statusReq.gid = gid;
        statusReq.uid = appConfig.getUid();
        statusReq.status = 1;
        int hashKey = (int)(gid & 0xffffffffL);
        synchronized(lock) {
            clearJoinGroup(hashKey);
            clearJoinMediaReqs(hashKey);
            cancelLeaveGroupReq(hashKey);
            leaveGroupReqs.put(hashKey, statusReq.uid);
        }
        sender.sendRequest(ProtoCodec.encode(16003, statusReq), 16259);
        Logger.debug("TAG", "");
    }

    /**
     * Sends a media-channel join for sid and answers 0 at once; the result arrives on uri 1224
     * through handleJoinMediaChannelRes. reqId, mediaSid and groupId are set first so the answer
     * and the 60 s timeout can be matched against them.
     */
    public final int joinMediaChannel(long gid, int sid) {
        CallHeader callHeader = new CallHeader();
        callHeader.reqId = appConfig.getUid();
        callHeader.sid = sid;
        // 177 is the base flag; with callMode 2 it becomes 179.
        callHeader.flag = 177;
        if(callMode == 2)
            callHeader.flag |= 2;
        callHeader.srcId = appConfig.getUid();
        callHeader.ip = appConfig.getIp();
        callHeader.clientType = 1;
        callHeader.appId = appConfig.getAppId();
        reqId = callHeader.reqId;
        mediaSid = sid;
        groupId = gid;
        // Keys here are the sid itself, not a gid hash, so the leave maps are looked up under the
        // sid value.
        synchronized(lock) {
            clearLeaveMediaReqs(sid);
            clearLeaveGroupReqs(sid);
            cancelJoinMediaReq(sid);
            joinMediaReqs.put(sid, callHeader.reqId);
        }
        seqFilter.removeSeqId(1224, callHeader.reqId); // every join's reqId is the uid: this join's answer is no duplicate of the last one's
        // Remove-then-post keeps one timeout queued; joinMediaPending lets reset cancel it.
        handler.removeCallbacks(joinMediaTimeoutTask);
        handler.postDelayed(joinMediaTimeoutTask, 60000L);
        joinMediaPending = true;
        sender.sendRequest(ProtoCodec.encode(5064, callHeader), 1224);
        return 0;
    }

    /**
     * Asks for the media server list again for sid without joining. Answers 2 with no network, 3
     * when the sender is not connected, and 0 once sent. The answer arrives on uri 5832 and must
     * carry the reqId set here.
     */
    public final int requestMediaServerInfo(int sid) {
        if(!NetworkUtil.isNetworkAvailable(context)) {
            return 2;
        }
        if (!sender.isConnected()) {
            return 3;
        }
        CallExtraInfo callExtraInfo = new CallExtraInfo();
        callExtraInfo.reqId = appConfig.getUid();
        callExtraInfo.srcId = appConfig.getUid();
        callExtraInfo.uid = appConfig.getUid();
        // As filled here, the sid field carries the client ip and the timestamp field carries the
        // sid.
        callExtraInfo.sid = appConfig.clientInfo.clientIp;
        callExtraInfo.timestamp = sid;
        callExtraInfo.status = 177;
        if(callMode == 2)
            callExtraInfo.status |= 2;
        reqId = callExtraInfo.reqId;
        mediaSid = sid;
        // The timer is armed before the send; send has no answer uri, so this timer alone ends an
        // unanswered request.
        startRegetMediaTimeout();
        sender.send(ProtoCodec.encode(5576, callExtraInfo));
        Logger.debug("TAG", "");
        return 0;
    }

    /**
     * Same 2 and 3 answers as requestMediaServerInfo. Records the leave by sid after dropping join
     * requests for that sid; no timer is armed and signalState is not changed. The 1736 answer
     * clears the entry in onData.
     */
    public final int leaveMediaChannel(int sid) {
        if(!NetworkUtil.isNetworkAvailable(context)) {
            return 2;
        }
        if (!sender.isConnected()) {
            return 3;
        }
        CallRequest callRequest = new CallRequest();
        callRequest.reqId = appConfig.getUid();
        callRequest.srcId = appConfig.getUid();
        callRequest.uid = appConfig.getUid();
        callRequest.sid = sid;
        reqId = callRequest.reqId;
        mediaSid = sid;
        synchronized(lock) {
            clearJoinGroup(sid);
            clearJoinMediaReqs(sid);
            cancelLeaveMediaReq(sid);
            leaveMediaReqs.put(callRequest.sid, callRequest.reqId);
        }
        sender.sendRequest(ProtoCodec.encode(1480, callRequest), 1736);
        // The masks print uid and sid as unsigned values.
        Logger.info("lorlator-group", (new StringBuilder()).append("[GroupCallImpl] leaveMediaChannel from:").append(appConfig.getUid() & 0xffffffffL).append(" sid:").append(sid & 0xffffffffL).toString());
        return 0;
    }

    /**
     * Asks for the full member-state list of gid; the answer on 18563 becomes one
     * GroupMemberStateInfo with flag 0 in onData. handleMediaGroupPush calls this when it detects
     * a gap.
     */
    public final void requestMemberStates(long gid) {
        PUidGid uidGid = new PUidGid();
        uidGid.gid = gid;
        uidGid.uid = appConfig.getUid();
        sender.sendRequest(ProtoCodec.encode(18307, uidGid), 18563);
        Logger.debug("TAG", "");
    }

    /**
     * Applies an incremental media-users push. Pushes with opRes 1 are acknowledged with 22403
     * before the group check, so even pushes for another group get the acknowledgement.
     */
    private void handleMediaGroupPush(MediaUsersInfo in) {
        Logger.debug("TAG", "");
        Logger.debug("TAG", "");
        Logger.debug("TAG", "");
        Logger.debug("TAG", "");
        if(in.opRes == 1) {
            long gid = in.roomId;
            long seqId = in.timestamp;
            LongPair longPair = new LongPair();
            longPair.gid = gid;
            // The pair's uid field carries the push timestamp, echoed back with the room id.
            longPair.uid = seqId;
            sender.send(ProtoCodec.encode(22403, longPair));
            Logger.debug("TAG", "");
        }
        Logger.debug("TAG", "");
        // Pushes for any group other than the current one are dropped after the acknowledgement,
        // without touching lastTransId.
        if(groupId != in.roomId) {
            Logger.error("lorlator-group", (new StringBuilder()).append("[GroupCallImpl] handleMediaGroupPush return for mGid(").append(groupId).append(") gid(").append(in.roomId).append(")").toString());
            return;
        }
        // Only the next timestamp in sequence is applied. With lastTransId 7, a push stamped 8 is
        // applied and lastTransId becomes 8; one stamped 10 sets lastTransId to 10 and fetches the
        // full list, after which 11 applies again. As lastTransId starts at 0, the first push is
        // applied only if stamped 1.
        if(lastTransId + 1L == in.timestamp) {
            lastTransId = in.timestamp;
            // One array slot per non-empty map, 0 to 3 in all, in the order mic, normal, volumes;
            // ii is the next free slot. With all three maps empty the listener gets an empty
            // array.
            int size = 0;
            if(in.micUsers.size() > 0)
                size++;
            if(in.normalUsers.size() > 0)
                size++;
            if(in.volumes.size() > 0)
                size++;
            GroupMemberStateInfo memberStateInfos[] = new GroupMemberStateInfo[size];
            int ii = 0;
            // Mic users are checked first, so when present they always fill slot 0, tagged flag 1,
            // with each user's userLevel as the state.
            if(in.micUsers.size() > 0) {
                GroupMemberStateInfo memberStateInfo = memberStateInfos[ii] = new GroupMemberStateInfo();
                memberStateInfos[0].gid = in.roomId;
                memberStateInfos[0].memberUids = new ArrayList();
                memberStateInfos[0].memberStates = new ArrayList();
                for(Iterator iter = in.micUsers.keySet().iterator(); iter.hasNext();) {
                    int uid = ((Integer)iter.next()).intValue();
                    memberStateInfos[0].memberUids.add(Integer.valueOf(uid));
                    memberStateInfos[0].memberStates.add(Short.valueOf(in.micUsers.get(Integer.valueOf(uid)).userLevel));
                    Logger.debug("TAG", "");
                }

                memberStateInfo.flag = 1;
                ii++;
            }
            // Normal users fill slot 0 or 1 depending on whether mic users were present, tagged
            // flag 2.
            if(in.normalUsers.size() > 0) {
                GroupMemberStateInfo memberStateInfo = memberStateInfos[ii] = new GroupMemberStateInfo();
                memberStateInfos[ii].gid = in.roomId;
                memberStateInfos[ii].memberUids = new ArrayList();
                memberStateInfos[ii].memberStates = new ArrayList();
                Iterator iter;
                for(iter = in.normalUsers.keySet().iterator(); iter.hasNext();) {
                    int uid = ((Integer)iter.next()).intValue();
                    memberStateInfos[ii].memberUids.add(Integer.valueOf(uid));
                    memberStateInfos[ii].memberStates.add(Short.valueOf(in.normalUsers.get(Integer.valueOf(uid)).userLevel));
                    Logger.debug("TAG", "");
                }

                memberStateInfo.flag = 2;
                ii++;
            }
            // Volumes, tagged flag 3, store the map's own values as states rather than a
            // userLevel. Being last, the block needs no ii increment.
            if(in.volumes.size() > 0) {
                GroupMemberStateInfo memberStateInfo = memberStateInfos[ii] = new GroupMemberStateInfo();
                memberStateInfos[ii].gid = in.roomId;
                memberStateInfos[ii].memberUids = new ArrayList();
                memberStateInfos[ii].memberStates = new ArrayList();
                Iterator iter;
                for(iter = in.volumes.keySet().iterator(); iter.hasNext();) {
                    int uid = ((Integer)iter.next()).intValue();
                    memberStateInfos[ii].memberUids.add(Integer.valueOf(uid));
                    memberStateInfos[ii].memberStates.add(in.volumes.get(Integer.valueOf(uid)));
                    Logger.debug("TAG", "");
                }

                memberStateInfo.flag = 3;
            }
            try {
                listener.onMembersStateUpdated(memberStateInfos);
            } catch(RemoteException e) {
                e.printStackTrace();
            }
        } else {
            // Out of sequence: adopt the new timestamp as the base and replace the member state
            // with a full fetch instead of applying the delta.
            Logger.info("lorlator-group", (new StringBuilder()).append("[GroupCallImpl] handleMediaGroupPush pull currentId(").append(lastTransId).append(") inTransId(").append(in.timestamp).append(")").toString());
            //从服务器获取群成员列表
            lastTransId = in.timestamp;
            requestMemberStates(in.roomId);
        }
    }

    /**
     * Leave-group answer. The uid field is the id used to cancel the sender's pending request, and
     * the timestamp field, logged as the gid, is hashed the same way as in sendLeaveGroupCall to
     * drop the map entry. The listener then gets that gid.
     */
    private void handleLeaveMediaGroupRes(IdTimestampRes idTimestampRes) {
        sender.cancelRequest(16259, idTimestampRes.uid);
        int hashKey = (int)(idTimestampRes.timestamp & 0xffffffffL);
        synchronized(lock) {
            removeLeaveGroupReq(hashKey);
        }
        Logger.info("lorlator-group", (new StringBuilder()).append("handleLeaveMediaGroupRes: gid=").append(idTimestampRes.timestamp).append(", seqId=").append(0xffffffffL & (long)idTimestampRes.uid).toString());
        try {
            listener.onIdChanged(idTimestampRes.timestamp);
        } catch(RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Join-group answer. The pending request and its map entry are cleared before any check, so
     * even a stale or repeated answer ends the sender's retry. Only then are answers outside
     * GCST_JOINING, or ones seqFilter marks as repeats, dropped.
     */
    private void handleJoinMediaGroupCallRes(ChatRoomMemberReq chatRoomMemberReq) {
        sender.cancelRequest(15747, chatRoomMemberReq.uid);
        synchronized(lock) {
            removeJoinGroupReq((int)(chatRoomMemberReq.gid & 0xffffffffL));
        }
        if(signalState != SignalState.GCST_JOINING) {
            Logger.error("lorlator-group", (new StringBuilder()).append("[GroupCallImpl] handleJoinMediaGroupCallRes return for state :").append(signalState).append(", ").append("gid:").append(chatRoomMemberReq.gid).append(", ").append("mGid:").append(groupId).toString());
            return;
        }
        if(seqFilter.isDuplicateFrom(15747, chatRoomMemberReq.uid, appConfig.getUid())) {
            Logger.error("lorlator-group", (new StringBuilder()).append("[GroupCallImpl] handleJoinMediaGroupCallRes return for seqId is dup, seqId:").append(chatRoomMemberReq.uid).toString());
            return;
        }
        Logger.debug("TAG", "");
        // Accepted answer: the join-group timer is no longer needed whatever the result.
        cancelJoinGroupTimeout();
        try {
            if(chatRoomMemberReq.seqId == 200) //200, OK
                listener.onMemberRemoved(0, chatRoomMemberReq.gid, chatRoomMemberReq.role);
            else
                listener.onMemberRemoved(1, chatRoomMemberReq.gid, chatRoomMemberReq.role);
        } catch(RemoteException e) {
            e.printStackTrace();
        }
        // On 200 the call moves to TALK with a fresh 15 s call timer. After rejoinGroupCall the
        // role field is passed on as the sid to re-fetch media servers.
        if(chatRoomMemberReq.seqId == 200) {
            signalState = SignalState.GCST_TALK;
            dumpState();
            cancelCallTimeout();
            startCallTimeout(15000);
            if(pendingMediaJoin) {
                pendingMediaJoin = false;
                requestMediaServerInfo(chatRoomMemberReq.role);
            }
        } else {
            // On failure END is set first, so when the gid matches leaveGroupCall only resets
            // without sending a leave. Codes 420 and 453 are not reported as stats.
            signalState = SignalState.GCST_END;
            leaveGroupCall(chatRoomMemberReq.gid);
            if(chatRoomMemberReq.seqId != 420 && chatRoomMemberReq.seqId != 453) {
                StatEvent statEvent = new StatEvent(9, 2, 15491, chatRoomMemberReq.seqId);
                client.report(statEvent);
            }
        }
    }

    /**
     * Media-join answer. The pending request and map entry are cleared first; the answer is used
     * only when its reqId matches reqId and seqFilter has not seen it, which the removeSeqId in
     * joinMediaChannel allows for each fresh join.
     */
    private void handleJoinMediaChannelRes(CallResponse callResponse) {
        sender.cancelRequest(1224, callResponse.reqId);
        synchronized(lock) {
            removeJoinMediaReq(callResponse.sid);
        }
        if(callResponse.reqId == reqId && !seqFilter.isDuplicate(1224, callResponse.reqId)) {
            Logger.debug("TAG", "");
            cancelJoinMediaTimeout();
            reqId = 0;
            Object obj = null;
            int errCode = 0;
            // && binds tighter than ||, so the answer fails on sid 0, a null or empty cookie, or
            // both proxy lists empty. A response with only video proxies still succeeds.
            if(callResponse.sid == 0 || callResponse.cookie == null || callResponse.cookie.length == 0 || callResponse.mediaProxyInfo.isEmpty() && callResponse.videoProxyInfo.isEmpty()) {
                Logger.error("lorlator-group", (new StringBuilder()).append("handleJoinMediaChannelRes res:").append(callResponse.toString()).toString());
                errCode = 1;
            } else {
                PYYMediaServerInfo yyMediaServerInfo = new PYYMediaServerInfo();
                yyMediaServerInfo.srcId = callResponse.srcId;
                yyMediaServerInfo.cookie = callResponse.cookie;
                yyMediaServerInfo.timestamp = callResponse.timestamp;
                yyMediaServerInfo.mediaProxyInfo = callResponse.mediaProxyInfo;
                yyMediaServerInfo.videoProxyInfo = callResponse.videoProxyInfo;
                obj = yyMediaServerInfo;
            }
            dumpState();
            try {
                // On error obj stays null, so the listener gets code 1 and no server info.
                listener.onMediaServerUpdated(errCode, groupId, callResponse.sid, ((PYYMediaServerInfo) (obj)));
            } catch(RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Logger.error("lorlator-group", (new StringBuilder()).append("handleJoinMediaChannelRes res.mReqId:").append(callResponse.reqId).append(", curReqId:").append(reqId).toString());
        }
    }

    /**
     * Decodes every registered uri. A decode error is printed and that message is dropped.
     */
    @Override
    public final void onData(int uri, ByteBuffer in, boolean isHdLess) {
        // Set before decoding; all messages here are read little-endian.
        in.order(ByteOrder.LITTLE_ENDIAN);
        if(isHdLess) {
            // Skips the header only when the caller reports the buffer still carries it.
            ProtoCodec.skipHeader(in);
        }
        // Full member-state list answer; flag 0 keeps it apart from flags 1 to 3 used by
        // incremental pushes.
        if(uri == 18563) {
            PGroupMediaInfo pGroupMediaInfo = new PGroupMediaInfo();
            try {
                pGroupMediaInfo.unmarshall(in);
                Logger.debug("TAG", "");
                Logger.debug("TAG", "");
                Logger.debug("TAG", "");
                for(Object key : pGroupMediaInfo.userInfos.keySet()) {
                    Logger.debug("TAG", "");
                }
                // Answers seqFilter has already seen for this uri are decoded and logged, but not
                // reported to the listener.
                if(!seqFilter.isDuplicateFrom(18563, pGroupMediaInfo.uid, appConfig.getUid())) {
                    Logger.debug("TAG", "");
                    GroupMemberStateInfo memberStateInfo = new GroupMemberStateInfo();
                    memberStateInfo.gid = pGroupMediaInfo.gid;
                    memberStateInfo.memberUids = new ArrayList();
                    memberStateInfo.memberStates = new ArrayList();
                    memberStateInfo.flag = 0;
                    for(Object obj : pGroupMediaInfo.userInfos.entrySet()) {
                        Map.Entry entry = (Map.Entry) obj;
                        memberStateInfo.memberUids.add((Integer) entry.getKey());
                        memberStateInfo.memberStates.add(Short.valueOf(((PMediaUserInfo) entry.getValue()).userLevel));
                    }

                    try {
                        GroupMemberStateInfo arraygroupmemberstateinfo[] = {
                                memberStateInfo
                            };
                        listener.onMembersStateUpdated(arraygroupmemberstateinfo);
                    } catch(RemoteException e) {
                        e.printStackTrace();
                    }
                }
                return;
            } catch(InvalidProtocolData e) {
                e.printStackTrace();
            }
            return;
        }
        // Media-users push: handleMediaGroupPush runs first, then the raw maps go to the listener
        // even when the push was for another group or out of sequence.
        if(uri == 20611) {
            MediaUsersInfo mediaUsersInfo = new MediaUsersInfo();
            try {
                mediaUsersInfo.unmarshall(in);
                handleMediaGroupPush(mediaUsersInfo);
                long gid = mediaUsersInfo.roomId;
                Map micUsers = mediaUsersInfo.micUsers;
                Map normalUsers = mediaUsersInfo.normalUsers;
                Map volumes = mediaUsersInfo.volumes;
                long seqId = mediaUsersInfo.timestamp;
                short opRes = mediaUsersInfo.opRes;
                try {
                    listener.onMapsTripleUpdated(gid, micUsers, normalUsers, volumes, seqId, opRes);
                } catch(RemoteException e) {
                    e.printStackTrace();
                }
                return;
            } catch(InvalidProtocolData e) {
                e.printStackTrace();
            }
            return;
        }
        if(uri == 16259) {
            IdTimestampRes idTimestampRes = new IdTimestampRes();
            try {
                idTimestampRes.unmarshall(in);
                handleLeaveMediaGroupRes(idTimestampRes);
            } catch(InvalidProtocolData e) {
                e.printStackTrace();
            }
            return;
        }
        // Join-group answer, matched to the request sent by joinGroupCall or rejoinGroupCall.
        if(uri == 15747) {//进入聊天群
            ChatRoomMemberReq chatRoomMemberReq = new ChatRoomMemberReq();
            try {
                chatRoomMemberReq.unmarshall(in);
                handleJoinMediaGroupCallRes(chatRoomMemberReq);
            } catch(InvalidProtocolData e) {
                e.printStackTrace();
            }
            return;
        }
        // Media-channel join answer, matched to joinMediaChannel.
        if(uri == 1224) {
            CallResponse callResponse = new CallResponse();
            try {
                callResponse.unmarshall(in);
                handleJoinMediaChannelRes(callResponse);
            } catch(InvalidProtocolData e) {
                e.printStackTrace();
            }
            return;
        }
        // Media-server re-fetch answer, accepted under the same reqId and repeat rules as a media
        // join.
        if(uri == 5832) {
            CallMediaServerList callMediaServerList = new CallMediaServerList();
            try {
                callMediaServerList.unmarshall(in);
                if(callMediaServerList.reqId == reqId && !seqFilter.isDuplicate(5832, callMediaServerList.reqId)) {
                    Logger.debug("TAG", "");
                    cancelRegetMediaTimeout();
                    reqId = 0;
                    int errCode = 0;
                    Object obj = null;
                    // Unlike a join, an empty media proxy list fails here even when video proxies
                    // are present.
                    if(callMediaServerList.sid == 0 || callMediaServerList.mediaProxyInfo.isEmpty()) {
                        Logger.error("lorlator-group", (new StringBuilder()).append("handleRegetMediaChannelRes res:").append(callMediaServerList.toString()).toString());
                        errCode = 1;
                    } else {
                        // srcId is filled from the answer's sid, and pipUid from its uid.
                        obj = new PYYMediaServerInfo();
                        ((PYYMediaServerInfo) (obj)).srcId = callMediaServerList.sid;
                        ((PYYMediaServerInfo) (obj)).pipUid = callMediaServerList.uid;
                        ((PYYMediaServerInfo) (obj)).mediaProxyInfo = callMediaServerList.mediaProxyInfo;
                        ((PYYMediaServerInfo) (obj)).videoProxyInfo = callMediaServerList.videoProxyInfo;
                    }
                    try {
                        // Reports the stored mediaSid, not the sid in the answer.
                        listener.onMediaServerRemoved(errCode, groupId, mediaSid, ((PYYMediaServerInfo) (obj)));
                    } catch(RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.error("lorlator-group", (new StringBuilder()).append("handleJoinMediaChannelRes res.mReqId:").append(callMediaServerList.reqId).append(", curReqId:").append(reqId).toString());
                }
            } catch(InvalidProtocolData e) {
                e.printStackTrace();
            }
            return;
        }
        // Leave-media answer: cancels the sender's request by reqId and drops the map entry keyed
        // by the answer's sid.
        if(uri == 1736) {
            CallResponseHeader callResponseHeader = new CallResponseHeader();
            try {
                callResponseHeader.unmarshall(in);
            } catch(InvalidProtocolData e) {
                e.printStackTrace();
            }
            sender.cancelRequest(1736, callResponseHeader.reqId);
            synchronized(lock) {
                removeLeaveMediaReq(callResponseHeader.sid);
            }
            return;
        }
        // Result of a kick request; only logged.
        if(uri == 6344) {
            GroupOpResult groupOpResult = new GroupOpResult();
            try {
                groupOpResult.unmarshall(in);
                Logger.info("lorlator-group", (new StringBuilder()).append("PKickUserFromChannelRes ").append(groupOpResult.toString()).toString());
            } catch(InvalidProtocolData e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ends a live call on gid by telling the listener and restarting the 15 s call timer; the
     * leave itself happens when callTimeoutTask fires, unless reset cancels the timer first.
     * Answers false with a state log when the call is already ended, idle or on another group.
     */
    public final boolean endGroupCall(long gid) {
        if(signalState != SignalState.GCST_END && signalState != SignalState.GCST_IDLE && groupId == gid) {
            try {
                listener.onIdRemoved(gid);
            } catch(RemoteException e) {
                e.printStackTrace();
            }
            cancelCallTimeout();
            startCallTimeout(15000);
            return true;
        } else {
            dumpState();
            return false;
        }
    }

    /**
     * Posts without removing an earlier copy, so each caller shown cancels first.
     */
    private void startCallTimeout(int timeout) {
        callTimeoutPending = true;
        MainHandler.getMain().postDelayed(callTimeoutTask, timeout);
    }

    private void cancelCallTimeout() {
        callTimeoutPending = false;
        MainHandler.getMain().removeCallbacks(callTimeoutTask);
    }

    private void dumpState() {
        Logger.error("lorlator-group", (new StringBuilder()).append("[GroupCallImpl] dumpState state:").append(signalState).append(", gid:").append(groupId).toString());
    }

    /**
     * GCST_END counts as in a call; only a reset back to IDLE ends it here.
     */
    public final boolean isInCall() {
        return signalState != SignalState.GCST_IDLE;
    }

    /**
     * Cancels the request with the sender and drops the entry. The cancel-only helpers keep the
     * entry because their callers overwrite it with put right after.
     */
    private void clearJoinGroup(int sidHash) {
        cancelJoinGroupReq(sidHash);
        removeJoinGroupReq(sidHash);
    }

    /**
     * Cancels by the uid stored for the key; does nothing when the key has no entry.
     */
    private void cancelJoinGroupReq(int sidHash) {
        int idx = joinGroupReqs.indexOfKey(sidHash);
        if(idx >= 0) {
            sender.cancelRequest(15747, joinGroupReqs.valueAt(idx));
        }
    }

    private void removeJoinGroupReq(int sidHash) {
        int idx = joinGroupReqs.indexOfKey(sidHash);
        if(idx >= 0) {
            joinGroupReqs.removeAt(idx);
        }
    }

    private void clearJoinMediaReqs(int sidHash) {
        cancelJoinMediaReq(sidHash);
        removeJoinMediaReq(sidHash);
    }

    private void cancelJoinMediaReq(int sidHash) {
        int idx = joinMediaReqs.indexOfKey(sidHash);
        if(idx >= 0) {
            sender.cancelRequest(1224, joinMediaReqs.valueAt(idx));
        }
    }

    private void removeJoinMediaReq(int sidHash) {
        int idx = joinMediaReqs.indexOfKey(sidHash);
        if(idx >= 0) {
            joinMediaReqs.removeAt(idx);
        }
    }

    private void clearLeaveGroupReqs(int sidHash) {
        cancelLeaveGroupReq(sidHash);
        removeLeaveGroupReq(sidHash);
    }

    private void cancelLeaveGroupReq(int sidHash) {
        int idx = leaveGroupReqs.indexOfKey(sidHash);
        if(idx >= 0) {
            sender.cancelRequest(16259, leaveGroupReqs.valueAt(idx));
        }
    }

    private void removeLeaveGroupReq(int sidHash) {
        int idx = leaveGroupReqs.indexOfKey(sidHash);
        if(idx >= 0) {
            leaveGroupReqs.removeAt(idx);
        }
    }

    private void clearLeaveMediaReqs(int sidHash) {
        cancelLeaveMediaReq(sidHash);
        removeLeaveMediaReq(sidHash);
    }

    private void cancelLeaveMediaReq(int sidHash) {
        int idx = leaveMediaReqs.indexOfKey(sidHash);
        if(idx >= 0) {
            sender.cancelRequest(1736, leaveMediaReqs.valueAt(idx));
        }
    }

    private void removeLeaveMediaReq(int sidHash) {
        int idx = leaveMediaReqs.indexOfKey(sidHash);
        if(idx >= 0) {
            leaveMediaReqs.removeAt(idx);
        }
    }

    /**
     * Only 2 is ever set, in the constructor.
     */
    private int callMode;
    /**
     * Tracks sequence ids per uri registered in the constructor; joinMediaChannel removes its own
     * reqId on 1224 before each join.
     */
    public SeqDedupFilter seqFilter;
    private Handler handler;
    private Runnable joinGroupTimeoutTask;
    private Runnable joinMediaTimeoutTask;
    private Runnable regetMediaTimeoutTask;
    /**
     * Set by rejoinGroupCall, consumed by a 200 join answer, cleared by reset.
     */
    private boolean pendingMediaJoin;
    /**
     * Tells reset whether the call timer is queued on the main handler.
     */
    boolean callTimeoutPending;
    Runnable callTimeoutTask;
    final IGroupEventListener listener;
    final Object lock;
    final SparseIntArray leaveMediaReqs;
    final SparseIntArray leaveGroupReqs;
    final SparseIntArray joinGroupReqs;
    final SparseIntArray joinMediaReqs;
    /**
     * These three flags tell reset which worker timers to cancel; each is set when its timer is
     * posted and cleared when it fires or is cancelled.
     */
    boolean joinGroupPending;
    boolean joinMediaPending;
    boolean regetMediaPending;
    /**
     * Receives the stat events from the join timeouts and failed join answers.
     */
    NetworkClient client;
}
