/*
 * Runs the client side of a group call and its media channel. Public methods encode requests with
 * ProtoEncoder, send them through ProtocolSender, record the ids needed to match replies, and arm
 * work-handler timeouts. Replies arrive in onResponse, which decodes them by uri and passes them
 * to the handle methods; those check the SignalState, the request id or SeqDuplicateChecker before
 * reporting to the ClearHistoryListener callback. currentGid, state, mediaReqId and lastTransId
 * are shared by both paths, so a join must be sent before its reply is accepted, and reset returns
 * everything to idle.
 */
package com.yy.sdk.module.group.call;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;

import com.yy.iheima.content.ChatHelper;
import com.yy.sdk.alert.AlertEventManager;
import com.yy.sdk.alert.ProtocolAlertEvent;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import com.yy.sdk.module.group.ClearHistoryListener;
import com.yy.sdk.module.group.GroupSessionManager;
import sg.bigo.xhalolib.sdk.module.group.data.GroupMemberStateInfo;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoEncoder;
import com.yy.sdk.proto.call.JoinMediaChannelReq;
import com.yy.sdk.proto.call.JoinMediaChannelRes;
import com.yy.sdk.proto.call.LeaveMediaChannelReq;
import com.yy.sdk.proto.call.LeaveMediaChannelRes;
import sg.bigo.xhalolib.sdk.proto.call.PYYMediaServerInfo;
import com.yy.sdk.proto.call.RegetMediaChannelReq;
import com.yy.sdk.proto.call.RegetMediaChannelRes;
import com.yy.sdk.protocol.ProtocolSender;
import com.yy.sdk.protocol.SeqDuplicateChecker;
import com.yy.sdk.protocol.PcsResponseCallback;
import com.yy.sdk.protocol.groupchat.ContactInfoCallback;
import com.yy.sdk.protocol.groupchat.DetailGroupListener;
import com.yy.sdk.protocol.groupchat.GetMediaGroupInfoReq;
import com.yy.sdk.protocol.groupchat.GetMediaGroupInfoRes;
import com.yy.sdk.protocol.groupchat.GridClickListener;
import com.yy.sdk.protocol.groupchat.GridDragListener;
import com.yy.sdk.protocol.groupchat.IgnoreClickListener;
import com.yy.sdk.protocol.groupchat.KickMediaChannelReq;
import com.yy.sdk.protocol.groupchat.KickMediaChannelRes;
import com.yy.sdk.protocol.groupchat.LeaveMediaGroupReq;
import sg.bigo.xhalolib.sdk.protocol.groupchat.PMediaUserInfo;
import com.yy.sdk.util.Checks;
import sg.bigo.xhalolib.sdk.util.Logger;
import com.yy.sdk.util.ThreadUtils;
import com.yy.sdk.util.TimeoutConstants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Serves as the one PcsResponseCallback for every uri registered in the constructor, so each reply
 * for those uris comes through onResponse.
 */
public class GroupCallImpl implements PcsResponseCallback {
    private static final String TAG = "lorlator-group";
    /**
     * Group id of the call in progress, or 0 when there is none. joinGroupCall and
     * joinMediaChannel set it, reset zeroes it, and rejoin and refresh do nothing while it is 0.
     */
    long currentGid;
    int mediaSid;
    /**
     * seqId of the latest join, reget, leave or kick media request. Join and reget replies
     * carrying any other reqId are dropped, and a match sets it back to 0 so a repeated reply is
     * dropped too.
     */
    int mediaReqId;
    /**
     * When this is 2, join and reget requests set bit 0x2 in their flag.
     */
    private int callMode = 0;

    private ProtocolSender protocolSender;
    private AppConfig config;
    private Context context;
    final ClearHistoryListener callback;
    private GroupSessionManager session;
    private SeqDuplicateChecker seqDupChecker = new SeqDuplicateChecker();
    /**
     * Work-thread handler for the join, media-join and reget timeouts. The UI-alive timer uses the
     * main handler instead.
     */
    private Handler handler = ThreadUtils.getWorkHandler();
    AlertEventManager alertManager;

    /**
     * Only IDLE, JOINING, TALK and END are assigned in this class. END marks a join the server
     * refused, so leave logic skips sending a leave request in that state.
     */
    enum SignalState {
        GCST_DIALING, GCST_JOINING, GCST_INCOMING, GCST_TALK, GCST_END, GCST_IDLE
    }

    /**
     * Transaction id of the last member push accepted. A push is applied as a delta only when its
     * id is exactly one more than this, and reset leaves the value unchanged.
     */
    private long lastTransId;
    SignalState state;
    /**
     * Each Set flag tracks whether its runnable is posted, so reset cancels only the timers that
     * are armed.
     */
    boolean joinTimeoutSet;
    private Runnable joinTimeoutTask;

    boolean mediaJoinTimeoutSet;
    private Runnable mediaJoinTimeoutTask;

    boolean regetTimeoutSet;
    private Runnable regetTimeoutTask;

    /**
     * Set by rejoinCurrentGroupCall. When that join succeeds, it triggers regetMediaChannel and is
     * then cleared.
     */
    private boolean pendingRejoin;
    private boolean uiAliveTimerSet;
    Runnable uiAliveTimeoutTask;

    /**
     * seqId and elapsedRealtime of the last media leave. A leave reply with a matching reqId
     * clears the time back to 0.
     */
    private int leaveMediaReqId;
    private long lastMediaLeaveTime;

    /**
     * Starts in IDLE and builds each timeout runnable once, so the same instance can later be
     * removed with removeCallbacks. It registers twelve uris as handlers and gives eleven of them
     * to the duplicate checker, each with the argument 100; 1736 is registered but not checked for
     * duplicates.
     */
    public GroupCallImpl(Context context, AppConfig appConfig, ProtocolSender sender, GroupSessionManager sessionEx, ClearHistoryListener cb, AlertEventManager manager) {
        this.state = SignalState.GCST_IDLE;
        this.joinTimeoutSet = false;
        this.joinTimeoutTask = new JoinTimeoutRunnable(this);
        this.mediaJoinTimeoutSet = false;
        this.mediaJoinTimeoutTask = new MediaJoinTimeoutRunnable(this);
        this.regetTimeoutSet = false;
        this.regetTimeoutTask = new RegetTimeoutRunnable(this);
        this.pendingRejoin = false;
        this.uiAliveTimerSet = false;
        this.uiAliveTimeoutTask = new UiAliveTimeoutRunnable(this);
        this.context = context;
        this.config = appConfig;
        this.protocolSender = sender;
        this.session = sessionEx;
        this.callback = cb;
        this.alertManager = manager;

        this.protocolSender.registerHandler(11907, this);
        this.protocolSender.registerHandler(16771, this);
        this.protocolSender.registerHandler(18051, this);
        this.protocolSender.registerHandler(18563, this);
        this.protocolSender.registerHandler(20611, this);
        this.protocolSender.registerHandler(16259, this);
        this.protocolSender.registerHandler(19075, this);
        this.protocolSender.registerHandler(15747, this);
        this.protocolSender.registerHandler(1736, this);
        this.protocolSender.registerHandler(1224, this);
        this.protocolSender.registerHandler(5832, this);
        this.protocolSender.registerHandler(6344, this);
        seqDupChecker.addUri(11907, 100);
        seqDupChecker.addUri(16771, 100);
        seqDupChecker.addUri(18051, 100);
        seqDupChecker.addUri(18563, 100);
        seqDupChecker.addUri(20611, 100);
        seqDupChecker.addUri(16259, 100);
        seqDupChecker.addUri(19075, 100);
        seqDupChecker.addUri(15747, 100);
        seqDupChecker.addUri(1224, 100);
        seqDupChecker.addUri(5832, 100);
        seqDupChecker.addUri(6344, 100);
    }

    /**
     * Removes and re-adds the same eleven uris so the checker starts over for them. The list must
     * stay the same as the constructor's, or a uri will lose or gain duplicate checking.
     */
    public void resetSeqDupChecker() {
        seqDupChecker.removeUri(11907);
        seqDupChecker.removeUri(16771);
        seqDupChecker.removeUri(18051);
        seqDupChecker.removeUri(18563);
        seqDupChecker.removeUri(20611);
        seqDupChecker.removeUri(16259);
        seqDupChecker.removeUri(19075);
        seqDupChecker.removeUri(15747);
        seqDupChecker.removeUri(1224);
        seqDupChecker.removeUri(5832);
        seqDupChecker.removeUri(6344);

        seqDupChecker.addUri(11907, 100);
        seqDupChecker.addUri(16771, 100);
        seqDupChecker.addUri(18051, 100);
        seqDupChecker.addUri(18563, 100);
        seqDupChecker.addUri(20611, 100);
        seqDupChecker.addUri(16259, 100);
        seqDupChecker.addUri(19075, 100);
        seqDupChecker.addUri(15747, 100);
        seqDupChecker.addUri(1224, 100);
        seqDupChecker.addUri(5832, 100);
        seqDupChecker.addUri(6344, 100);
    }

    /**
     * Cancels only the timers whose flags are set, then clears the call's ids and pendingRejoin
     * and returns to IDLE. lastTransId, leaveMediaReqId and lastMediaLeaveTime are left unchanged.
     */
    public void reset() {
        if (this.joinTimeoutSet) {
            stopJoinTimeout();
        }

        if (this.mediaJoinTimeoutSet) {
            stopMediaJoinTimeout();
        }

        if (this.regetTimeoutSet) {
            stopRegetTimeout();
        }

        if (this.uiAliveTimerSet) {
            stopUIAliveTimer();
        }

        this.currentGid = 0L;
        this.mediaSid = 0;
        this.mediaReqId = 0;
        this.pendingRejoin = false;
        this.state = SignalState.GCST_IDLE;
    }

    /**
     * Removing the task before posting keeps a single pending timeout, so calling this again
     * restarts the countdown instead of adding a second one.
     */
    private void startJoinTimeout() {
        this.handler.removeCallbacks(this.joinTimeoutTask);
        this.handler.postDelayed(this.joinTimeoutTask, TimeoutConstants.REQUEST_TIMEOUT);

        this.joinTimeoutSet = true;
    }

    private void stopJoinTimeout() {
        this.handler.removeCallbacks(this.joinTimeoutTask);

        this.joinTimeoutSet = false;
    }

    /**
     * The media join gets a fixed 60000 ms, or 60 s, timeout rather than
     * TimeoutConstants.REQUEST_TIMEOUT.
     */
    private void startMediaJoinTimeout() {
        this.handler.removeCallbacks(this.mediaJoinTimeoutTask);
        this.handler.postDelayed(this.mediaJoinTimeoutTask, 60000L);

        this.mediaJoinTimeoutSet = true;
    }

    private void stopMediaJoinTimeout() {
        this.handler.removeCallbacks(this.mediaJoinTimeoutTask);

        this.mediaJoinTimeoutSet = false;
    }

    private void startRegetTimeout() {
        this.handler.removeCallbacks(this.regetTimeoutTask);
        this.handler.postDelayed(this.regetTimeoutTask, TimeoutConstants.REQUEST_TIMEOUT);

        this.regetTimeoutSet = true;
    }

    private void stopRegetTimeout() {
        this.handler.removeCallbacks(this.regetTimeoutTask);

        this.regetTimeoutSet = false;
    }

    /**
     * Sends the join request, tagged so the reply arrives on 15747 and reaches
     * handleJoinMediaGroupCallRes. It sets currentGid first, arms the join timeout, restarts the
     * 15000 ms UI-alive timer and enters JOINING so that reply is accepted. It always returns 0.
     */
    public int joinGroupCall(long gid) {
        GridClickListener joinReq = new GridClickListener();
        joinReq.seqId = this.session.nextSeqId();
        joinReq.gid = gid;
        joinReq.flag = 0;

        // Only the exact string "0" picks join mode 0. Any other value, including null, picks 1.
        if ("0".equals(this.config.getJoinMode())) {
            joinReq.joinMode = 0;
        } else {
            joinReq.joinMode = 1;
        }

        this.currentGid = gid;

        byte[] data = ProtoEncoder.encode(15491, joinReq);
        this.protocolSender.send(data, 15747);
        Logger.debug(TAG, "[GroupCallImpl]join group call, groupid=" + String.format("0x%X", new Object[]{Long.valueOf(gid)}));
        startJoinTimeout();
        // startUIAliveTimer does not remove an earlier post, so stopping first keeps only one
        // timeout pending.
        stopUIAliveTimer();
        startUIAliveTimer(15000);

        this.state = SignalState.GCST_JOINING;
        return 0;
    }

    /**
     * Re-sends the join for currentGid only when it is non-zero and the state is not IDLE, and
     * sets pendingRejoin so a successful reply also re-fetches the media channel. It returns 0
     * whether or not anything was sent.
     */
    public int rejoinCurrentGroupCall() {
        long gid = this.currentGid;

        if (gid != 0L && isCallActive()) {
            GridClickListener joinReq = new GridClickListener();
            joinReq.seqId = this.session.nextSeqId();
            joinReq.gid = gid;
            joinReq.flag = 0;

            if ("0".equals(this.config.getJoinMode())) {
                joinReq.joinMode = 0;
            } else {
                joinReq.joinMode = 1;
            }

            byte[] data = ProtoEncoder.encode(15491, joinReq);
            this.protocolSender.send(data, 15747);
            Logger.debug(TAG, "[GroupCallImpl]join current group call, groupid=" + String.format("0x%X", new Object[]{Long.valueOf(gid)}));
            startJoinTimeout();
            stopUIAliveTimer();
            startUIAliveTimer(15000);
            this.state = SignalState.GCST_JOINING;
            this.pendingRejoin = true;
        }
        return 0;
    }

    public int leaveGroupCall(long gid) {
        // Returns 9 when no call is active or the gid is not the current one, and leaves the state
        // untouched.
        if ((this.state == SignalState.GCST_IDLE) || (this.currentGid != gid)) {
            Logger.error(TAG, "[GroupCallImpl] leave group call return, groupid=" + gid + ", mGid:" + this.currentGid);
            return 9;
        }

        Logger.info(TAG, "[GroupCallImpl] leave group call, gid=" + gid);

        // In END the server has already refused the join, so no leave request is sent. reset runs
        // in every case.
        if (this.state != SignalState.GCST_END) {
            sendLeaveGroupCall(gid);
        }

        reset();
        return 0;
    }

    /**
     * Ends whatever call is current without checking a gid, and does nothing while IDLE.
     */
    public void releaseCall() {
        if (this.state == SignalState.GCST_IDLE) {
            return;
        }

        if (this.state != SignalState.GCST_END) {
            sendLeaveGroupCall(this.currentGid);
        }

        reset();
    }

    /**
     * Sends a leave request with leaveType 1. Its reply arrives on 16259 and goes to
     * handleLeaveMediaGroupRes.
     */
    private void sendLeaveGroupCall(long gid) {
        LeaveMediaGroupReq leaveCallReq = new LeaveMediaGroupReq();
        leaveCallReq.gid = gid;
        leaveCallReq.seqId = this.session.nextSeqId();
        leaveCallReq.leaveType = 1;

        byte[] data = ProtoEncoder.encode(16003, leaveCallReq);

        this.protocolSender.send(data, 16259);

        Logger.debug(TAG, "[GroupCallImpl] send leave group call, gid=" + gid + ", seqId=" + leaveCallReq.seqId);
    }

    /**
     * Records seqId and sid before sending so handleJoinMediaChannelRes can match the reply, and
     * arms the 60 s timeout. The flag starts at 177 and becomes 179 when callMode is 2. It always
     * returns 0.
     */
    public int joinMediaChannel(long gid, int sid) {
        JoinMediaChannelReq req = new JoinMediaChannelReq();
        req.seqId = this.session.nextSeqId();
        req.sid = sid;
        req.flag = 177;
        if (this.callMode == 2) {
            req.flag |= 0x2;
        }
        req.uid = this.config.getUid();
        req.ip = this.config.getIp();
        req.clientType = 1;
        req.appId = this.config.getAppId();

        this.mediaReqId = req.seqId;
        this.mediaSid = sid;

        this.currentGid = gid;

        startMediaJoinTimeout();
        // The third send argument is 0 when a media leave was sent fewer than 30000 ms ago and its
        // reply has not cleared the time, and 5 otherwise. Example: a leave at elapsedRealtime
        // 100000 and a join at 120000 gives 20000 ≤ 30000, so 0 is used.
        if ((this.lastMediaLeaveTime != 0L) && SystemClock.elapsedRealtime() - this.lastMediaLeaveTime <= 30000L) {
            this.protocolSender.send(ProtoEncoder.encode(5064, req), 1224, 0);
        } else {
            this.protocolSender.send(ProtoEncoder.encode(5064, req), 1224, 5);
        }
        // Masking with 0xFFFFFFFFL logs the int as unsigned, so a uid of -1 appears as 4294967295.
        Logger.debug(TAG, "[GroupCallImpl] joinMediaChannel from:" + (this.config.getUid() & 0xFFFFFFFFL) + " sid:" + (sid & 0xFFFFFFFFL) + " flag:" + req.flag + " appid:" + req.appId + " ip:" + req.ip);
        return 0;
    }

    /**
     * Returns 2 without a network and 3 when the sender is not connected, and sends nothing in
     * either case. Otherwise it records seqId and sid for handleRegetMediaChannelRes, arms the
     * reget timeout, sends and returns 0.
     */
    public int regetMediaChannel(long gid, int sid) {
        if (!Checks.isNetworkAvailable(this.context)) {
            return 2;
        }
        if (!this.protocolSender.isConnected()) {
            return 3;
        }

        RegetMediaChannelReq req = new RegetMediaChannelReq();
        req.seqId = this.session.nextSeqId();
        req.fromUid = this.config.getUid();
        req.uid = this.config.getUid();
        req.clientIp = this.config.getConnectionInfo().clientIp;
        req.sid = sid;
        req.flag = 177;
        if (this.callMode == 2) {
            req.flag |= 0x2;
        }
        this.mediaReqId = req.seqId;
        this.mediaSid = sid;

        startRegetTimeout();

        this.protocolSender.send(ProtoEncoder.encode(5576, req), 5832);
        Logger.debug(TAG, "[GroupCallImpl] regetMediaChannel from:" + (this.config.getUid() & 0xFFFFFFFFL) + " sid:" + (sid & 0xFFFFFFFFL));

        return 0;
    }

    /**
     * Has the same 2 and 3 early returns. Because it overwrites mediaReqId, a join or reget reply
     * still in flight no longer matches and will be dropped. It records the leave's id and time
     * for the next joinMediaChannel.
     */
    public int leaveMediaChannel(long gid, int sid) {
        if (!Checks.isNetworkAvailable(this.context)) {
            return 2;
        }
        if (!this.protocolSender.isConnected()) {
            return 3;
        }

        LeaveMediaChannelReq req = new LeaveMediaChannelReq();
        req.seqId = this.session.nextSeqId();
        req.fromUid = this.config.getUid();
        req.uid = this.config.getUid();
        req.sid = sid;

        this.mediaReqId = req.seqId;
        this.mediaSid = sid;
        this.leaveMediaReqId = req.seqId;
        this.lastMediaLeaveTime = SystemClock.elapsedRealtime();

        this.protocolSender.send(ProtoEncoder.encode(1480, req), 1736);
        Logger.info(TAG, "[GroupCallImpl] leaveMediaChannel from:" + (this.config.getUid() & 0xFFFFFFFFL) + " sid:" + (sid & 0xFFFFFFFFL));
        return 0;
    }

    /**
     * Has the same 2 and 3 early returns and adds every uid to the request; an empty array sends
     * an empty list. It also overwrites mediaReqId, so pending join or reget replies stop
     * matching, while the kick reply itself is only logged.
     */
    public int kickMediaChannelUsers(long gid, int sid, int[] uids) {
        if (!Checks.isNetworkAvailable(this.context)) {
            return 2;
        }
        if (!this.protocolSender.isConnected()) {
            return 3;
        }

        KickMediaChannelReq req = new KickMediaChannelReq();
        req.seqId = this.session.nextSeqId();
        req.fromUid = this.config.getUid();
        req.sid = sid;
        req.groupSid = ChatHelper.toGroupSid(gid);
        req.appId = this.config.getAppId();
        for (int uid : uids) {
            req.kickUids.add(Integer.valueOf(uid));
        }
        this.mediaReqId = req.seqId;
        this.protocolSender.send(ProtoEncoder.encode(6088, req), 6344);
        Logger.debug(TAG, "[GroupCallImpl] kickMediaChannel:" + req.toString());
        return 0;
    }

    /**
     * Asks for the full member list of gid. The reply arrives on 18563 and goes to
     * handleGetMediaGroupInfoRes.
     */
    public void requestMediaGroupInfo(long gid) {
        GetMediaGroupInfoReq groupInfoReq = new GetMediaGroupInfoReq();
        groupInfoReq.gid = gid;
        groupInfoReq.seqId = this.session.nextSeqId();

        byte[] payload = ProtoEncoder.encode(18307, groupInfoReq);
        this.protocolSender.send(payload, 18563);
        Logger.debug(TAG, "get media group info: gid=" + groupInfoReq.gid);
    }

    /**
     * The reply is logged before the duplicate check, so duplicates appear in the log as well. A
     * fresh reply becomes one type 0 entry whose uidList and statusList are parallel, filled in
     * the map's iteration order. currentGid is not checked here.
     */
    private void handleGetMediaGroupInfoRes(GetMediaGroupInfoRes res) {
        Logger.debug(TAG, "GetMediaGroupInfoRes: seqId=" + (res.seqId & 4294967295L));
        Logger.debug(TAG, "gid=" + res.gid + ", transId=" + (res.transId & 4294967295L));
        Logger.debug(TAG, "addUser size=" + res.users.size());
        for (Iterator i = res.users.keySet().iterator(); i.hasNext(); ) {
            int uid = ((Integer)i.next()).intValue();
            Logger.debug(TAG, "uid =" + (uid & 4294967295L) + ", state = " + res.users.get(Integer.valueOf(uid)).mediaStatus);
        }

        if (!this.seqDupChecker.isDuplicate(18563, res.seqId, this.config.getUid())) {
            Logger.debug(TAG, "[GroupCallImpl] handleGetMediaGroupInfoRes.");
            GroupMemberStateInfo outerGMS = new GroupMemberStateInfo();
            outerGMS.gid = res.gid;
            outerGMS.uidList = new ArrayList();
            outerGMS.statusList = new ArrayList();
            outerGMS.type = 0;
            for (Map.Entry<Integer, PMediaUserInfo> entry : res.users.entrySet()) {
                outerGMS.uidList.add(entry.getKey());
                outerGMS.statusList.add(Short.valueOf(((PMediaUserInfo) entry.getValue()).mediaStatus));
            }
            try {
                GroupMemberStateInfo[] states = { outerGMS };
                this.callback.onMemberStatesChanged(states);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sent without a reply uri, so no acknowledgement comes back to this class.
     */
    private void ackMediaGroupPush(long gid, long transId) {
        IgnoreClickListener ackPost = new IgnoreClickListener();
        ackPost.gid = gid;
        ackPost.transId = transId;

        byte[] data = ProtoEncoder.encode(22403, ackPost);
        this.protocolSender.send(data);
        Logger.debug(TAG, "[GroupCallImpl] ack push transId " + transId);
    }

    /**
     * Acks are sent before the gid check, so a push for another group is still acknowledged when
     * ackFlag is 1. Example: with lastTransId 7, a push with id 8 is applied as a delta, while a
     * push with id 10 starts a full pull and sets lastTransId to 10.
     */
    private void handleMediaGroupPush(DetailGroupListener push) {
        Logger.debug(TAG, "mediaGroupPush: gid=" + push.gid + ", transId=" + (push.transId & 4294967295L));
        Logger.debug(TAG, "addUser size=" + push.addUsers.size());
        Logger.debug(TAG, "changeUser size=" + push.changeUsers.size());
        Logger.debug(TAG, "delUser size=" + push.delUsers.size());
        if (push.ackFlag == 1) {
            ackMediaGroupPush(push.gid, push.transId);
        }

        Logger.debug(TAG, "[GroupCallImpl] handleMediaGroupPush.");
        if (this.currentGid != push.gid) {
            Logger.error(TAG, "[GroupCallImpl] handleMediaGroupPush return for mGid(" + this.currentGid + ") gid(" + push.gid + ")");
            return;
        }

        // a gap in the transaction ids means pushes were missed, so pull the whole member list
        if (this.lastTransId + 1L != push.transId) {
            Logger.info(TAG, "[GroupCallImpl] handleMediaGroupPush pull currentId(" + this.lastTransId + ") inTransId(" + push.transId + ")");
            // lastTransId is advanced before the pull, so the next push is compared against the id
            // just seen rather than the reply to the pull.
            this.lastTransId = push.transId;
            requestMediaGroupInfo(push.gid);
        } else {
            this.lastTransId = push.transId;
            int UserStateInfoArrayLen = 0;
            if (push.addUsers.size() > 0) {
                UserStateInfoArrayLen++;
            }
            if (push.changeUsers.size() > 0) {
                UserStateInfoArrayLen++;
            }
            if (push.delUsers.size() > 0) {
                UserStateInfoArrayLen++;
            }

            // One entry per non-empty map. Two added users and one removed user give length 2,
            // with type 1 at index 0 and type 3 at index 1; if all three maps are empty, a
            // zero-length array is still delivered.
            GroupMemberStateInfo[] states = new GroupMemberStateInfo[UserStateInfoArrayLen];

            // entry types: 1 added, 2 changed, 3 removed
            int i = 0;
            if (push.addUsers.size() > 0) {
                states[i] = new GroupMemberStateInfo();
                states[i].gid = push.gid;
                states[i].uidList = new ArrayList();
                states[i].statusList = new ArrayList();
                for (int key : push.addUsers.keySet()) {
                    states[i].uidList.add(Integer.valueOf(key));
                    states[i].statusList.add(Short.valueOf(((PMediaUserInfo) push.addUsers.get(Integer.valueOf(key))).mediaStatus));
                    Logger.debug(TAG, "add uid =" + (key & 4294967295L) + ", state = " + ((PMediaUserInfo) push.addUsers.get(Integer.valueOf(key))).mediaStatus);
                }
                states[i].type = 1;
                i++;
            }
            if (push.changeUsers.size() > 0) {
                states[i] = new GroupMemberStateInfo();
                states[i].gid = push.gid;
                states[i].uidList = new ArrayList();
                states[i].statusList = new ArrayList();
                for (int key : push.changeUsers.keySet()) {
                    states[i].uidList.add(Integer.valueOf(key));
                    states[i].statusList.add(Short.valueOf(((PMediaUserInfo) push.changeUsers.get(Integer.valueOf(key))).mediaStatus));
                    Logger.debug(TAG, "change uid =" + (key & 4294967295L) + ", state = " + ((PMediaUserInfo) push.changeUsers.get(Integer.valueOf(key))).mediaStatus);
                }
                states[i].type = 2;
                i++;
            }
            if (push.delUsers.size() > 0) {
                states[i] = new GroupMemberStateInfo();
                states[i].gid = push.gid;
                states[i].uidList = new ArrayList();
                states[i].statusList = new ArrayList();
                for (int key : push.delUsers.keySet()) {
                    states[i].uidList.add(Integer.valueOf(key));
                    // delUsers maps a uid straight to a Short status, not to a PMediaUserInfo like
                    // the other two maps.
                    states[i].statusList.add((Short)push.delUsers.get(Integer.valueOf(key)));
                    Logger.debug(TAG, "del uid =" + (key & 4294967295L));
                }
                states[i].type = 3;
                i++;
            }

            try {
                this.callback.onMemberStatesChanged(states);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards the gid to the callback whatever the current state, so it still fires after reset
     * has already run.
     */
    private void handleLeaveMediaGroupRes(ContactInfoCallback res) {
        Logger.info(TAG, "handleLeaveMediaGroupRes: gid=" + res.gid + ", seqId=" + (res.seqId & 4294967295L));
        try {
            this.callback.onLeaveGroupCallRes(res.gid);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts the reply only in JOINING, which drops one that arrives after a leave or reset has
     * moved the state to IDLE, and only then runs the duplicate check. The callback gets status 0
     * when resCode is 200 and 1 otherwise.
     */
    private void handleJoinMediaGroupCallRes(GridDragListener res) {
        if (this.state != SignalState.GCST_JOINING) {
            Logger.error(TAG, "[GroupCallImpl] handleJoinMediaGroupCallRes return for state :" + this.state + ", gid:" + res.gid + ", mGid:" + this.currentGid);
            return;
        }

        if (this.seqDupChecker.isDuplicate(15747, res.seqId, this.config.getUid())) {
            Logger.error(TAG, "[GroupCallImpl] handleJoinMediaGroupCallRes return for seqId is dup, seqId:" + res.seqId);
            return;
        }

        Logger.debug(TAG, "[GroupCallImpl] handleJoinMediaGroupCallRes. res: " + res.resCode);
        stopJoinTimeout();
        try {
            if (res.resCode == 200) {
                this.callback.onJoinGroupCallRes(0, res.gid, res.sid);
            } else {
                this.callback.onJoinGroupCallRes(1, res.gid, res.sid);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (res.resCode == 200) {
            this.state = SignalState.GCST_TALK;
            dumpState();

            stopUIAliveTimer();
            startUIAliveTimer(15000);

            // Set only by rejoinCurrentGroupCall, so after a rejoin the media channel is fetched
            // again using the sid the server returned.
            if (this.pendingRejoin) {
                this.pendingRejoin = false;
                regetMediaChannel(res.gid, res.sid);
            }
        } else {
            // END must be set before leaveGroupCall so it skips the leave request; its reset then
            // returns the state to IDLE.
            this.state = SignalState.GCST_END;

            leaveGroupCall(res.gid);
            // An alert is reported for a failed join unless resCode is 420 or 453 or the alert
            // manager is disabled.
            if ((res.resCode != 420) && (res.resCode != 453) && this.alertManager.isEnabled()) {
                ProtocolAlertEvent event = new ProtocolAlertEvent(ProtocolAlertEvent.ProtocolAlertType.ROOM_TYPE, ProtocolAlertEvent.ProtocolAlertErrorType.OTHER, 15491, res.resCode);

                this.alertManager.report(event);
            }
        }
    }

    /**
     * Drops replies for any request except the latest and any duplicate reqId. It then clears
     * mediaReqId, so a second copy fails the first test.
     */
    private void handleJoinMediaChannelRes(JoinMediaChannelRes res) {
        if ((res.reqId != this.mediaReqId) || this.seqDupChecker.isDuplicateSeq(1224, res.reqId)) {
            Logger.error(TAG, "handleJoinMediaChannelRes res.mReqId:" + res.reqId + ", curReqId:" + this.mediaReqId);
            return;
        }

        Logger.debug(TAG, "[GroupCallImpl] handleJoinMediaChannelRes.");
        stopMediaJoinTimeout();

        this.mediaReqId = 0;

        PYYMediaServerInfo serverInfo = null;
        int resStatus = 0;
        // Status 1 when sid is 0, the cookie is null or empty, or both server lists are empty. An
        // empty mediaServers list with a non-empty videoServers list still counts as success.
        if ((res.sid == 0) || (res.cookie == null) || (res.cookie.length == 0) || ((res.mediaServers.isEmpty()) && (res.videoServers.isEmpty()))) {
            resStatus = 1;
            Logger.error(TAG, "handleJoinMediaChannelRes res:" + res.toString());
        } else {
            serverInfo = new PYYMediaServerInfo();
            serverInfo.srcId = res.srcId;
            serverInfo.cookie = res.cookie;
            serverInfo.channelTimestamp = res.timestamp;
            serverInfo.mediaServers = res.mediaServers;
            serverInfo.videoServers = res.videoServers;
        }
        dumpState();

        try {
            this.callback.onJoinMediaChannelRes(resStatus, this.currentGid, res.sid, serverInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same reqId matching and clearing as handleJoinMediaChannelRes, with its own
     * duplicate list and the reget timeout.
     */
    private void handleRegetMediaChannelRes(RegetMediaChannelRes res) {
        if ((res.reqId != this.mediaReqId) || this.seqDupChecker.isDuplicateSeq(5832, res.reqId)) {
            Logger.error(TAG, "handleJoinMediaChannelRes res.mReqId:" + res.reqId + ", curReqId:" + this.mediaReqId);
            return;
        }

        Logger.debug(TAG, "[GroupCallImpl] handleRegetMediaChannelRes.");
        stopRegetTimeout();

        this.mediaReqId = 0;

        PYYMediaServerInfo serverInfo = null;
        int resStatus = 0;
        // Here an empty mediaServers list means failure even if videoServers has entries, and no
        // cookie is copied. The callback receives the stored mediaSid, not a sid from the reply.
        if ((res.srcId == 0) || (res.mediaServers.isEmpty())) {
            resStatus = 1;
            Logger.error(TAG, "handleRegetMediaChannelRes res:" + res.toString());
        } else {
            serverInfo = new PYYMediaServerInfo();
            serverInfo.srcId = res.srcId;
            serverInfo.timestamp = res.timestamp;
            serverInfo.mediaServers = res.mediaServers;
            serverInfo.videoServers = res.videoServers;
        }

        try {
            this.callback.onRegetMediaChannelRes(resStatus, this.currentGid, this.mediaSid, serverInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the raw push maps. onResponse calls it after handleMediaGroupPush for every push
     * that decodes, including ones that method returned early on for another gid.
     */
    private void notifyMediaChannelState(long gid, Map<Integer, PMediaUserInfo> addUser, Map<Integer, PMediaUserInfo> changeUser, Map<Integer, Short> delUser, long transId, int sid) {
        try {
            this.callback.onMediaGroupPush(gid, addUser, changeUser, delUser, transId, sid);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(int uri, ByteBuffer payload, boolean isPlainText) {
        // Replies are read as little-endian, and plain-text payloads have their header skipped
        // before unmarshalling.
        payload.order(ByteOrder.LITTLE_ENDIAN);
        if (isPlainText) {
            ProtoEncoder.skipHeader(payload);
        }

        // Each branch decodes one reply type and calls its handler. A decode error is printed and
        // the handler is not called. Registered uris with no branch here fall through without any
        // action.
        if (uri == 18563) {
            GetMediaGroupInfoRes res = new GetMediaGroupInfoRes();
            try {
                res.unmarshall(payload);
                handleGetMediaGroupInfoRes(res);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 20611) {
            DetailGroupListener groupPush = new DetailGroupListener();
            try {
                groupPush.unmarshall(payload);
                handleMediaGroupPush(groupPush);
                notifyMediaChannelState(groupPush.gid, groupPush.addUsers, groupPush.changeUsers, groupPush.delUsers, groupPush.transId, groupPush.ackFlag);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 16259) {
            ContactInfoCallback leaveRes = new ContactInfoCallback();
            try {
                leaveRes.unmarshall(payload);
                handleLeaveMediaGroupRes(leaveRes);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 15747) {
            GridDragListener res = new GridDragListener();
            try {
                res.unmarshall(payload);
                handleJoinMediaGroupCallRes(res);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 1224) {
            JoinMediaChannelRes res = new JoinMediaChannelRes();
            try {
                res.unmarshall(payload);
                handleJoinMediaChannelRes(res);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 5832) {
            RegetMediaChannelRes res = new RegetMediaChannelRes();
            try {
                res.unmarshall(payload);
                handleRegetMediaChannelRes(res);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 1736) {
            LeaveMediaChannelRes res = new LeaveMediaChannelRes();
            try {
                res.unmarshall(payload);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
            // A leave reply matching the last leave clears lastMediaLeaveTime, so the next
            // joinMediaChannel passes 5.
            if (res.reqId == this.leaveMediaReqId) {
                this.lastMediaLeaveTime = 0L;
            }
        } else if (uri == 6344) {
            KickMediaChannelRes res = new KickMediaChannelRes();
            try {
                res.unmarshall(payload);
                Logger.info(TAG, "PKickUserFromChannelRes " + res.toString());
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does not leave the call. It returns false when the call has ended, is idle or belongs to
     * another gid; otherwise it tells the callback the call is alive, restarts the 15000 ms
     * UI-alive timer and returns true.
     */
    public boolean tryLeaveGroupCall(long gid) {
        if ((this.state == SignalState.GCST_END) || (this.state == SignalState.GCST_IDLE) || (this.currentGid != gid)) {
            dumpState();
            return false;
        }
        try {
            this.callback.onGroupCallAlive(gid);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        stopUIAliveTimer();
        startUIAliveTimer(15000);

        return true;
    }

    /**
     * Handles expiry of the UI-alive timer. It clears the flag first, then reads currentGid before
     * leaveGroupCall, because that method's reset zeroes it; this way the failure callback still
     * gets the original gid.
     */
    final void onUIAliveTimeout() {
        Logger.debug(TAG, "[GroupCallImpl] onUIAliveTimeout");
        this.uiAliveTimerSet = false;
        long gid = this.currentGid;
        leaveGroupCall(gid);
        try {
            this.callback.onGroupCallFailed(GroupCallDetails.FailCodes.UI_ALIVE_TIMEOUT, gid);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to the main handler after duration milliseconds without removing an earlier post, so
     * every caller here stops the timer first.
     */
    public void startUIAliveTimer(int duration) {
        this.uiAliveTimerSet = true;
        ThreadUtils.getMainHandler().postDelayed(this.uiAliveTimeoutTask, duration);
    }

    public void stopUIAliveTimer() {
        this.uiAliveTimerSet = false;
        ThreadUtils.getMainHandler().removeCallbacks(this.uiAliveTimeoutTask);
    }

    private void dumpState() {
        Logger.error(TAG, "[GroupCallImpl] dumpState state:" + this.state + ", gid:" + this.currentGid);
    }

    /**
     * Asks the session to refresh only while a call that has not ended is tracked with a non-zero
     * gid.
     */
    public void refreshCall() {
        if (this.state == SignalState.GCST_END) {
            return;
        }

        if (this.state == SignalState.GCST_IDLE) {
            return;
        }

        if (this.currentGid == 0L) {
            return;
        }

        this.session.refreshGroupCall(this.currentGid);
    }

    /**
     * True in every state except IDLE, including END and JOINING.
     */
    public boolean isCallActive() {
        return this.state != SignalState.GCST_IDLE;
    }
}
