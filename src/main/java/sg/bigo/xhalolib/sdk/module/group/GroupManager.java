package sg.bigo.xhalolib.sdk.module.group;

import android.os.Handler;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.svcapi.stat.NetworkClient;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomEventListener;
import sg.bigo.xhalolib.sdk.module.group.data.CreateGroupResInfo;
import sg.bigo.xhalolib.sdk.module.group.data.GroupMemberStateInfo;
import sg.bigo.xhalolib.sdk.module.group.data.InviteGroupInfo;
import sg.bigo.xhalolib.sdk.module.group.data.InviteGroupResInfo;
import sg.bigo.xhalolib.sdk.module.group.data.KickUserResInfo;
import sg.bigo.xhalolib.sdk.module.group.data.LeaveGroupInfo;
import sg.bigo.xhalolib.sdk.module.group.data.NotifyKickedInfo;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GidIdListInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GidSeqInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.CreateGroupRes;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupInfoBatch;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupInvite;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupInviteDetail;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupKickNotify;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupLeaveNotify;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupNameChange;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupNotifyRequest;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupRemarkPush;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupUpdateRequest;
import sg.bigo.xhalolib.sdk.protocol.groupchat.LongListReqInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.PGroupBatch;
import sg.bigo.xhalolib.sdk.protocol.groupchat.PGroupNameMap;
import sg.bigo.xhalolib.sdk.protocol.groupchat.UserInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.UserNameMapResInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupAckResponse;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupNameUpdate;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.Timeouts;

/**
 * The service-side group module. Requests it sends wait in pendingRequests under their seqId until
 * the reply or their timeout task takes them out (whichever comes first completes the request).
 * The service's other modules (games, messages) register here for the chat-room events.
 * Answers and the server's pushes go to callback (the GroupDBHandler, which keeps the groups in
 * the database and hands each event on to the app).
 */
public class GroupManager implements PushListener {
    static final String TAG = "GroupManager";

    /** The uris: the timeout pieces name those of create (514947), join (515715) and invite (729987). */
    public static final int CREATE_GROUP = 514947, CREATE_GROUP_RES = 515203;
    public static final int JOIN_GROUP = 515715, JOIN_GROUP_RES = 515971;
    public static final int INVITE_GROUP = 729987, INVITE_GROUP_RES = 537987;
    public static final int KICK_GROUP = 538243, KICK_GROUP_RES = 538499;
    public static final int LEAVE_GROUP = 538755, LEAVE_GROUP_RES = 539011;
    public static final int RENAME_GROUP = 539267, RENAME_GROUP_RES = 539523;
    public static final int PULL_MEMBERS = 539779, PULL_MEMBERS_RES = 540035;
    public static final int PULL_NAMES = 540291, PULL_NAMES_RES = 540547;
    public static final int SET_ALIAS = 546691, SET_ALIAS_RES = 546947;
    /** The names' pull by ids: the first commit's LongListReqInfo (512899) and its answer UserNameMapResInfo (513155). */
    public static final int PULL_NAMES_BY_IDS = LongListReqInfo.CMD_ID, PULL_NAMES_BY_IDS_RES = UserNameMapResInfo.CMD_ID;
    /** A group's dismissal and the group call's invite and kick: no first-commit uri; the free numbers after the group block's. */
    public static final int DISMISS_GROUP = 553347, DISMISS_GROUP_RES = 553603;
    public static final int CALL_INVITE = 553859, CALL_INVITE_RES = 554115;
    public static final int CALL_KICK = 554371, CALL_KICK_RES = 554627;
    /** The server's pushes to a group's members: invited (or joined), kicked, left, renamed. */
    public static final int INVITED_NOTIFY = 540803, KICKED_NOTIFY = 541059, LEFT_NOTIFY = 541315,
            RENAMED_NOTIFY = 541571;
    /** GroupUpdateRequest's updateOp: set the flag on the members, clear it, kick them. */
    public static final short OP_SET_FLAG = 0, OP_CLEAR_FLAG = 1, OP_KICK = 2;

    /** A request sent and not yet answered; payload holds what its reply or timeout needs. */
    static final class PendingRequest {
        Object payload;

        PendingRequest(Object payload) {
            this.payload = payload;
        }
    }

    /** Guarded by its own monitor. */
    final Map<Integer, PendingRequest> pendingRequests = new HashMap<Integer, PendingRequest>();

    /** The group event listener the answers (and the timeouts) of the requests are told to. */
    volatile IGroupEventListener callback;
    /** Where the requests' stat events go. */
    volatile NetworkClient eventSender;
    /** The keeper of the groups in the database (its batch and kick bookkeeping). */
    volatile GroupDBHandler dbHandler;

    /** The nicknames asked for, by seqId, till their answer. */
    private final Map<Integer, String> pendingAliases = new java.util.concurrent.ConcurrentHashMap<Integer, String>();
    private final ProtocolSender link;
    private final AppConfig config;
    private final Handler handler = MainHandler.getWorker();

    /** Payload of a kick: the group and the members kicked. */
    static final class GiftAmountInfo {
        long groupId;
        List<Integer> uids;
    }

    /** Payload of an invite: the group and the members invited. */
    static final class GroupListInfo {
        long groupId;
        List<Integer> uids;
    }

    /** Payload of the group call's invite: the group and its call's sid. */
    static final class InviteRequest {
        long gid;
        int sid;
    }

    /** Payload of a group-name request: the group and the name asked for. */
    static final class GroupNameEntry {
        long groupId;
        String name;
    }

    /** Payload of a member flag update: the group, the flag, set (0) or cleared (1), the members. */
    static final class GroupStateEntry {
        long groupId;
        int attrs;
        int count;
        int[] memberIds;
    }

    /** Payload of a rename: the group and the name asked for. */
    static final class GroupTextEntry {
        long roomId;
        String text;
    }

    /** Payload of a names pull by room ids. */
    static final class LongArrayHolder {
        long[] roomIds;
    }

    /** Payload of the group call's kick: the group and its call's sid. */
    static final class KickRequest {
        long gid;
        int sid;
    }

    /** Payload of a group-name pull. */
    static final class PullNameRequest {
        long[] gids;
    }

    /** Payload of a group-name update. */
    static final class UpdateNameRequest {
        long gid;
    }

    /** Payload of a leave: the group left. */
    static final class LeaveRequest {
        long gid;
    }

    /** Payload of a create: the app's id for the group (seq), its attribute (type), name and invitees. */
    static final class CreateGroupEntry {
        int seq;
        int type;
        String name;
        List<Integer> uids = new ArrayList<Integer>();
    }

    private final Set<ChatRoomEventListener> chatRoomListeners = new CopyOnWriteArraySet<ChatRoomEventListener>();

    /** A module with no link (its chat-room events only). */
    public GroupManager() {
        this(null, null);
    }

    public GroupManager(ProtocolSender link, AppConfig config) {
        this.link = link;
        this.config = config;
        if (link != null) {
            for (int uri : new int[] {CREATE_GROUP_RES, JOIN_GROUP_RES, INVITE_GROUP_RES, KICK_GROUP_RES, SET_ALIAS_RES,
                    LEAVE_GROUP_RES, RENAME_GROUP_RES, PULL_MEMBERS_RES, PULL_NAMES_RES, PULL_NAMES_BY_IDS_RES,
                    DISMISS_GROUP_RES, CALL_INVITE_RES, CALL_KICK_RES, INVITED_NOTIFY,
                    KICKED_NOTIFY, LEFT_NOTIFY, RENAMED_NOTIFY}) {
                link.registerPushListener(uri, this);
            }
        }
    }

    public void addChatRoomListener(ChatRoomEventListener listener) {
        chatRoomListeners.add(listener);
    }

    /** A room push that carries another module's packet (the game's, the red packets'): its uri and body go to the chat-room listeners. */
    public void dispatchChatRoomNotify(int uri, byte[] body) {
        for (ChatRoomEventListener listener : chatRoomListeners) {
            listener.dispatchNotify(uri, ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN));
        }
    }

    /** The group chats that got a message since the service started, with when (elapsed ms) they last did. */
    final Map<Long, Long> activeGroups = new java.util.concurrent.ConcurrentHashMap<Long, Long>();

    /** A message of group (sid, timestamp) came in: the group is active now. */
    public void onGroupActive(int sid, int timestamp) {
        activeGroups.put(sg.bigo.xhalolib.iheima.content.ChatIdUtil.toChatId(sid, timestamp),
                android.os.SystemClock.elapsedRealtime());
    }

    /** Sends req under seqId with payload pending, and arms timeout; whether it went. */
    private boolean request(int uri, int resUri, Marshallable req, int seqId, Object payload, Runnable timeout) {
        Logger.info(TAG, "request " + uri + " seqId " + (seqId & 0xFFFFFFFFL));
        synchronized (pendingRequests) {
            pendingRequests.put(seqId, new PendingRequest(payload));
        }
        boolean sent = link.send(ProtoCodec.encode(uri, req), resUri);
        handler.postDelayed(timeout, Timeouts.REQUEST_TIMEOUT);
        return sent;
    }

    private PendingRequest take(int seqId) {
        synchronized (pendingRequests) {
            return pendingRequests.remove(seqId);
        }
    }

    private static List<UserInfo> users(int[] uids) {
        List<UserInfo> users = new ArrayList<UserInfo>();
        for (int uid : uids) {
            UserInfo u = new UserInfo();
            u.uid = uid;
            u.userName = "";
            users.add(u);
        }
        return users;
    }

    private static List<Integer> list(int[] uids) {
        List<Integer> list = new ArrayList<Integer>();
        for (int uid : uids) {
            list.add(uid);
        }
        return list;
    }

    /**
     * Creates a group named name with the members uids; localId is the app's id for it, told back
     * as the answer's sid. groupAttr is the group's kind (2 a chat group, 8 a family, 16 a family's
     * group), extension its json and parentId its family. 0 once the request went, 9 when not.
     */
    public int createGroup(int localId, String name, int[] uids, String extension, int groupAttr, long parentId) {
        GroupInvite req = new GroupInvite();
        req.appId = link.appId();
        req.seqId = link.nextSeqId();
        req.inviter = config.getUid();
        req.invites = users(uids);
        req.groupName = name;
        req.groupAttr = (short) groupAttr;
        req.extension = extension;
        req.parentId = parentId;
        CreateGroupEntry entry = new CreateGroupEntry();
        entry.seq = localId;
        entry.type = groupAttr;
        entry.name = name;
        entry.uids = list(uids);
        return request(CREATE_GROUP, CREATE_GROUP_RES, req, req.seqId, entry, new CreateGroupTimeoutRunnable(this, req.seqId)) ? 0 : 9;
    }

    /** Invites uids to group gid with the text words; the answer is onInviteResult. */
    public void inviteMembers(long gid, String words, int[] uids) {
        GroupInviteDetail req = new GroupInviteDetail();
        req.appId = link.appId();
        req.seqId = link.nextSeqId();
        req.sid = (int) gid;
        req.timestamp = (int) (gid >>> 32);
        req.inviter = config.getUid();
        req.invites = users(uids);
        req.groupName = words;
        req.sendTime = System.currentTimeMillis();
        GroupListInfo info = new GroupListInfo();
        info.groupId = gid;
        info.uids = list(uids);
        request(INVITE_GROUP, INVITE_GROUP_RES, req, req.seqId, info, new InviteGroupResultRunnable(this, req.seqId));
    }

    /** Removes uids from group gid; the answer is onKickResult (the kicked hear onKicked). */
    public void kickMembers(long gid, int[] uids) {
        GroupUpdateRequest req = new GroupUpdateRequest();
        req.appId = link.appId();
        req.seqId = link.nextSeqId();
        req.gid = gid;
        req.updateOp = OP_KICK;
        req.uids.addAll(list(uids));
        GiftAmountInfo info = new GiftAmountInfo();
        info.groupId = gid;
        info.uids = list(uids);
        GroupDBHandler db = dbHandler;
        if (db != null) {
            db.pendingKickUids.addAll(info.uids);
        }
        request(KICK_GROUP, KICK_GROUP_RES, req, req.seqId, info, new KickUserResultRunnable(this, req.seqId));
    }

    /** This user leaves group gid; the answer is onLeft with this user. */
    public void leaveGroup(long gid) {
        GidSeqInfo req = new GidSeqInfo();
        req.gid = gid;
        req.seqId = link.nextSeqId();
        LeaveRequest info = new LeaveRequest();
        info.gid = gid;
        request(LEAVE_GROUP, LEAVE_GROUP_RES, req, req.seqId, info, new LeaveGroupTimeout(this, req.seqId));
    }

    /** This user joins group gid; the answer is onCounterUpdated, then the group is pulled. */
    public void joinGroup(long gid) {
        GidSeqInfo req = new GidSeqInfo();
        req.gid = gid;
        req.seqId = link.nextSeqId();
        request(JOIN_GROUP, JOIN_GROUP_RES, req, req.seqId, Long.valueOf(gid), new GroupJoinTimeout(this, req.seqId));
    }

    /** Renames group gid to name; the answer is onMemberStringUpdated (the members hear onTextUpdated). */
    public void renameGroup(long gid, String name) {
        GroupNameUpdate req = new GroupNameUpdate();
        req.appId = link.appId();
        req.gid = gid;
        req.seqid = link.nextSeqId();
        req.groupName = name;
        req.adName = config.getName();
        GroupTextEntry info = new GroupTextEntry();
        info.roomId = gid;
        info.text = name;
        request(RENAME_GROUP, RENAME_GROUP_RES, req, req.seqid, info, new GroupTextResultRunnable(this, req.seqid));
    }

    /**
     * Sets this user's nickname in group gid; the answer is onStringRemoved. fromCard: asked by the
     * group's nickname screen (its timeout is UpdateGroupNameTimeout), else by the controller's alias.
     */
    public void setAlias(long gid, String alias, boolean fromCard) {
        GroupRemarkPush req = new GroupRemarkPush();
        req.appId = link.appId();
        req.seqId = link.nextSeqId();
        req.gid = gid;
        req.remark = (alias == null ? "" : alias).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        Object info;
        Runnable timeout;
        if (fromCard) {
            UpdateNameRequest update = new UpdateNameRequest();
            update.gid = gid;
            info = update;
            timeout = new UpdateGroupNameTimeout(this, req.seqId);
        } else {
            GroupNameEntry entry = new GroupNameEntry();
            entry.groupId = gid;
            entry.name = alias;
            info = entry;
            timeout = new GroupNameResultRunnable(this, req.seqId);
        }
        pendingAliases.put(req.seqId, alias);
        request(SET_ALIAS, SET_ALIAS_RES, req, req.seqId, info, timeout);
    }

    /** Pulls group gid's members into the database, then its name. */
    public void refreshGroup(long gid) {
        GidSeqInfo req = new GidSeqInfo();
        req.gid = gid;
        req.seqId = link.nextSeqId();
        request(PULL_MEMBERS, PULL_MEMBERS_RES, req, req.seqId, Long.valueOf(gid), new RemovePendingRunnable(this, req.seqId));
    }

    /** Pulls the names of the groups gids; the answer is onIdsNamesUpdated. */
    public void pullGroupNames(long[] gids) {
        PGroupBatch req = new PGroupBatch();
        req.uid = config.getUid();
        req.seqId = link.nextSeqId();
        for (long gid : gids) {
            req.gids.add(gid);
        }
        PullNameRequest info = new PullNameRequest();
        info.gids = gids;
        request(PULL_NAMES, PULL_NAMES_RES, req, req.seqId, info, new PullGroupNameTimeout(this, req.seqId));
    }

    /** Pulls the names of the groups gids (the group list's daily pull); the answer is onIdsNamesUpdated. */
    public void fetchGroupNames(long[] gids) {
        LongListReqInfo req = new LongListReqInfo();
        req.uid = config.getUid();
        req.appId = link.appId();
        req.sid = link.nextSeqId();
        for (long gid : gids) {
            req.gids.add(gid);
        }
        LongArrayHolder info = new LongArrayHolder();
        info.roomIds = gids;
        request(PULL_NAMES_BY_IDS, PULL_NAMES_BY_IDS_RES, req, req.sid, info, new LongArrayResultRunnable(this, req.sid));
    }

    /** This user takes the invite to group gid: it joins; the answer is onCounterUpdated, then the group is pulled. */
    public void acceptInvite(long gid) {
        GidSeqInfo req = new GidSeqInfo();
        req.gid = gid;
        req.seqId = link.nextSeqId();
        request(JOIN_GROUP, JOIN_GROUP_RES, req, req.seqId, Long.valueOf(gid), new CounterResultRunnable(this, req.seqId));
    }

    /** Sets (op 0) or clears (op 1) flag (an admin, ...) on the members uids of group gid; the answer is onArrayUpdated. */
    public void updateMemberFlags(long gid, int flag, short op, int[] uids) {
        GroupUpdateRequest req = new GroupUpdateRequest();
        req.appId = link.appId();
        req.seqId = link.nextSeqId();
        req.gid = gid;
        req.groupFlag = flag;
        req.updateOp = op;
        req.uids.addAll(list(uids));
        GroupStateEntry entry = new GroupStateEntry();
        entry.groupId = gid;
        entry.attrs = flag;
        entry.count = op;
        entry.memberIds = uids;
        request(KICK_GROUP, KICK_GROUP_RES, req, req.seqId, entry, new GroupStateResultRunnable(this, req.seqId));
    }

    /** The owner dismisses group gid; the answer is onMemberCleared (the members hear they were removed). */
    public void dismissGroup(long gid) {
        GidSeqInfo req = new GidSeqInfo();
        req.gid = gid;
        req.seqId = link.nextSeqId();
        request(DISMISS_GROUP, DISMISS_GROUP_RES, req, req.seqId, Long.valueOf(gid), new MemberClearedRunnable(this, req.seqId));
    }

    /** Invites the members uids to the call of group gid (its sid); the answer is onInviteResult. */
    public void inviteToCall(long gid, int sid, int[] uids) {
        GroupNotifyRequest req = new GroupNotifyRequest();
        req.reqId = link.nextSeqId();
        req.srcId = config.getUid();
        req.targets.addAll(list(uids));
        req.sid = sid;
        req.timestamp = (int) (gid >>> 32);
        req.seqNum = req.reqId;
        InviteRequest info = new InviteRequest();
        info.gid = gid;
        info.sid = sid;
        request(CALL_INVITE, CALL_INVITE_RES, req, req.reqId, info, new InviteGroupTimeout(this, req.reqId));
    }

    /** Takes the members uids out of the call of group gid (its sid); the answer is onKickResult. */
    public void kickFromCall(long gid, int sid, int[] uids) {
        GidIdListInfo req = new GidIdListInfo();
        req.gid = gid;
        req.seqId = link.nextSeqId();
        req.uids.addAll(list(uids));
        KickRequest info = new KickRequest();
        info.gid = gid;
        info.sid = sid;
        request(CALL_KICK, CALL_KICK_RES, req, req.seqId, info, new KickGroupTimeout(this, req.seqId));
    }

    @Override
    public void onData(int uri, ByteBuffer in, boolean withHeader) {
        in.order(ByteOrder.LITTLE_ENDIAN);
        if (withHeader) {
            ProtoCodec.skipHeader(in);
        }
        IGroupEventListener cb = callback;
        try {
            switch (uri) {
                case CREATE_GROUP_RES: {
                    CreateGroupRes res = new CreateGroupRes();
                    res.unmarshall(in);
                    onCreateRes(res, cb);
                    break;
                }
                case PULL_MEMBERS_RES: {
                    GroupInfoBatch res = new GroupInfoBatch();
                    res.unmarshall(in);
                    GroupDBHandler db = dbHandler;
                    if (db != null) {
                        db.applyGroupInfoBatch(res);
                    }
                    // the group's members, as the app's group objects take them
                    GroupMemberStateInfo state = new GroupMemberStateInfo();
                    state.gid = res.gid;
                    state.sid = (int) res.gid;
                    state.memberUids.addAll(res.infos.keySet());
                    cb.onMemberStateChanged(0, state);
                    pullGroupNames(new long[] {res.gid});
                    break;
                }
                case PULL_NAMES_RES: {
                    PGroupNameMap res = new PGroupNameMap();
                    res.unmarshall(in);
                    PendingRequest p = take(res.seqId);
                    if (p == null || !(p.payload instanceof PullNameRequest)) {
                        break;
                    }
                    long[] gids = ((PullNameRequest) p.payload).gids;
                    String[] names = new String[gids.length];
                    for (int i = 0; i < gids.length; i++) {
                        names[i] = res.names.get(gids[i]);
                    }
                    cb.onIdsNamesUpdated(res.resCode, gids, names);
                    break;
                }
                case PULL_NAMES_BY_IDS_RES: {
                    UserNameMapResInfo res = new UserNameMapResInfo();
                    res.unmarshall(in);
                    // the answer's sid is the request's seqId
                    PendingRequest p = take(res.sid);
                    if (p == null || !(p.payload instanceof LongArrayHolder)) {
                        break;
                    }
                    long[] gids = ((LongArrayHolder) p.payload).roomIds;
                    String[] names = new String[gids.length];
                    for (int i = 0; i < gids.length; i++) {
                        names[i] = res.nameMap.get(gids[i]);
                    }
                    cb.onIdsNamesUpdated(0, gids, names);
                    break;
                }
                case INVITED_NOTIFY: {
                    GroupInviteDetail n = new GroupInviteDetail();
                    n.unmarshall(in);
                    InviteGroupInfo info = new InviteGroupInfo();
                    info.gid = ChatUtils.packIds(n.sid, n.timestamp);
                    info.sid = n.sid;
                    info.timestamp = n.timestamp;
                    info.pretime = n.preTime;
                    info.sendtime = n.sendTime;
                    info.invitor = n.inviter;
                    for (UserInfo u : n.invites) {
                        info.friendUids.add(u.uid);
                        info.friendNames.add(u.userName);
                    }
                    info.groupName = n.groupName;
                    info.groupAttr = n.groupAttr;
                    info.parentId = n.parentId;
                    cb.onInvited(info);
                    break;
                }
                case KICKED_NOTIFY: {
                    GroupKickNotify n = new GroupKickNotify();
                    n.unmarshall(in);
                    NotifyKickedInfo info = new NotifyKickedInfo();
                    info.gid = ChatUtils.packIds(n.sid, n.timestamp);
                    info.sid = n.sid;
                    info.uid = n.kickedUid;
                    info.operatorUid = n.adminUid;
                    info.kickType = n.kickType;
                    info.flag = n.groupAttr;
                    info.pretime = n.seq;
                    info.sendtime = n.time;
                    info.timestamp = n.timestamp;
                    cb.onKicked(info);
                    break;
                }
                case LEFT_NOTIFY: {
                    GroupLeaveNotify n = new GroupLeaveNotify();
                    n.unmarshall(in);
                    cb.onLeft(leaveInfo(ChatUtils.packIds(n.sid, n.timestamp), n.uid, n.groupAttr, n.seq, n.time));
                    break;
                }
                case RENAMED_NOTIFY: {
                    GroupNameChange n = new GroupNameChange();
                    n.unmarshall(in);
                    cb.onTextUpdated(ChatUtils.packIds(n.sid, n.timestamp), n.uid, n.oldName, n.groupName, n.seqId, n.sendTime);
                    break;
                }
                default: {
                    GroupAckResponse res = new GroupAckResponse();
                    res.unmarshall(in);
                    onAck(uri, res, cb);
                    break;
                }
            }
        } catch (InvalidProtocolData e) {
            Logger.error(TAG, "answer " + uri + " unmarshall failed", e);
        } catch (RemoteException e) {
            Logger.error(TAG, "answer " + uri + " callback throws exception", e);
        }
    }

    private void onCreateRes(CreateGroupRes res, IGroupEventListener cb) throws RemoteException {
        PendingRequest p = take(res.seqId);
        if (p == null || !(p.payload instanceof CreateGroupEntry)) {
            return;
        }
        CreateGroupEntry entry = (CreateGroupEntry) p.payload;
        CreateGroupResInfo info = new CreateGroupResInfo();
        info.groupId = ChatUtils.packIds(res.sid, res.timestamp);
        info.resultCode = res.resCode;
        info.sid = entry.seq;
        info.timestamp = res.timestamp;
        info.flag = res.groupAttr != 0 ? res.groupAttr : entry.type;
        info.groupName = res.groupName != null ? res.groupName : entry.name;
        info.maxMembers = res.numberLimit;
        List<Integer> left = new ArrayList<Integer>();
        for (UserInfo u : res.notInvited) {
            left.add(u.uid);
            info.guestUids.add(u.uid);
            info.guestNames.add(u.userName);
        }
        for (UserInfo u : res.blacklist) {
            left.add(u.uid);
            info.adminUids.add(u.uid);
            info.adminNames.add(u.userName);
        }
        for (Integer uid : entry.uids) {
            if (!left.contains(uid)) {
                info.memberUids.add(uid);
            }
        }
        cb.onGroupCreated(res.resCode, info);
        if (res.resCode == 0) {
            // the database keeps only the members among the contacts: the group's own list is pulled
            refreshGroup(info.groupId);
        }
    }

    private LeaveGroupInfo leaveInfo(long gid, int uid, int groupAttr, long seq, long time) {
        LeaveGroupInfo info = new LeaveGroupInfo();
        info.groupId = gid;
        info.sid = (int) gid;
        info.timestamp = gid >>> 32;
        info.uid = uid;
        info.groupAttr = groupAttr;
        info.pretime = seq;
        info.sendtime = time;
        return info;
    }

    /** The answers that are a GroupAckResponse: each tells the request's outcome to its listener. */
    private void onAck(int uri, GroupAckResponse res, IGroupEventListener cb) throws RemoteException {
        PendingRequest p = take(res.seqid);
        if (p == null) {
            return;
        }
        Object payload = p.payload;
        if (uri == INVITE_GROUP_RES && payload instanceof GroupListInfo) {
            InviteGroupResInfo info = new InviteGroupResInfo();
            info.groupId = res.gid;
            info.resultCode = res.resCode;
            info.uids = ((GroupListInfo) payload).uids;
            info.groupAttr = res.groupAttr;
            info.timestamp = res.gid >>> 32;
            info.count = res.seqid;
            cb.onInviteResult(res.resCode, info);
            if (res.resCode == 0) {
                refreshGroup(res.gid);
            }
        } else if (uri == KICK_GROUP_RES && payload instanceof GroupStateEntry) {
            GroupStateEntry entry = (GroupStateEntry) payload;
            cb.onArrayUpdated(res.resCode, entry.groupId, entry.attrs, entry.count, entry.memberIds);
        } else if (uri == DISMISS_GROUP_RES && payload instanceof Long) {
            cb.onMemberCleared(res.resCode, res.gid);
        } else if (uri == CALL_INVITE_RES && payload instanceof InviteRequest) {
            InviteGroupResInfo info = new InviteGroupResInfo();
            info.groupId = res.gid;
            info.sid = ((InviteRequest) payload).sid;
            info.resultCode = res.resCode;
            info.groupAttr = res.groupAttr;
            cb.onInviteResult(res.resCode, info);
        } else if (uri == CALL_KICK_RES && payload instanceof KickRequest) {
            KickUserResInfo info = new KickUserResInfo();
            info.gid = res.gid;
            info.groupId = res.gid;
            info.sid = ((KickRequest) payload).sid;
            cb.onKickResult(res.resCode, info);
        } else if (uri == KICK_GROUP_RES && payload instanceof GiftAmountInfo) {
            KickUserResInfo info = new KickUserResInfo();
            info.gid = res.gid;
            info.groupId = res.gid;
            info.sid = (int) res.gid;
            info.uids = ((GiftAmountInfo) payload).uids;
            cb.onKickResult(res.resCode, info);
        } else if (uri == LEAVE_GROUP_RES && payload instanceof LeaveRequest) {
            if (res.resCode == 0) {
                long now = System.currentTimeMillis();
                cb.onLeft(leaveInfo(res.gid, config.getUid(), res.groupAttr, res.seqid, now));
            }
        } else if (uri == JOIN_GROUP_RES && payload instanceof Long) {
            cb.onCounterUpdated(res.resCode, res.gid, res.groupAttr, System.currentTimeMillis());
            if (res.resCode == 0) {
                refreshGroup(res.gid);
            }
        } else if (uri == SET_ALIAS_RES && (payload instanceof UpdateNameRequest || payload instanceof GroupNameEntry)) {
            String alias = pendingAliases.remove(res.seqid);
            cb.onStringRemoved(res.resCode, res.gid, res.resCode == 0 ? alias : null);
        } else if (uri == RENAME_GROUP_RES && payload instanceof GroupTextEntry) {
            cb.onMemberStringUpdated(res.resCode, res.gid, res.resCode == 0 ? ((GroupTextEntry) payload).text : null);
        }
    }
}
