package sg.bigo.xhalolib.sdk.module.group;

import android.os.Handler;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.chatroom.AppRoomUserPeakReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.GetRoomDefendMemberAck;
import sg.bigo.xhalolib.sdk.protocol.chatroom.GetRoomDefendMemberReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.GetRoomUserPeakAck;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomUserPeakAck;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupNoticeRes;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupStatInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.FamilyInfoRes;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.FamilyRankingListReq;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.FamilyRankingListRes;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.FamilyRankingQueryReq;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.FamilyRankingReq;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.FamilyUidListReq;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.MonthRankingListReq;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.MonthRankingListRes;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.UserRankingListAck;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.UserRankingListRes;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.AppGroupSeq;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.ApplyJoinGroupResult;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.FeedOpRequest;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupAckInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupAckReq;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupDetailRecord;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupEventRecord;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupExtraMapRecord;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupFeatureDetail;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupFlagsInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupIdsRequest;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupInfoResponse;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupInfosResponse;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupNewFeatureInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupOpReq;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupQueryRequest;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupSeqRecord;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupStatRecord;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupStatusReq;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.JoinGroupBasicRecord;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.RoomRankingRes;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.RoomTopUserRes;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.SelfRankingInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.SubGroupListResponse;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.ThreeIntRecord;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.Timeouts;

/**
 * The service side of the group's newer requests (family, rankings, notices, chat-room guards and
 * peaks): each request waits under its seqId in pendingRequests until its answer or its timeout
 * task (GroupNewFeatureHandler$N) takes it out; results without a listener of their own go to the
 * group event listener.
 */
public final class GroupNewFeatureHandler implements PushListener {
    static final String TAG = "GroupNewFeatureShakeHands";
    /** The code of an answer that found nothing. */
    static final int NOT_FOUND = 404;

    public static final int SEARCH_GROUP = 541827, SEARCH_GROUP_RES = 542083;
    public static final int SET_NOTICE = 542339, SET_NOTICE_RES = 542595;
    public static final int GROUP_DETAIL = 542851, GROUP_DETAIL_RES = 543107;
    public static final int ABSTRACT_INFO = 543363, ABSTRACT_INFO_RES = 543619;
    public static final int SUB_GROUPS = 543875, SUB_GROUPS_RES = 544131;
    public static final int FAMILY_RANKING = 544387, FAMILY_RANKING_RES = 544643;
    public static final int FAMILY_DETAIL = 544899, FAMILY_DETAIL_RES = 545155;
    public static final int USER_RANKING = 545411, USER_RANKING_RES = 545667;
    public static final int USER_RANKING_BY_IDS = 545923, USER_RANKING_BY_IDS_RES = 546179;
    /** The notices' pull: the first commit's GroupStatInfo (743043) and its answer GroupNoticeRes (743299). */
    public static final int PULL_NOTICES = GroupStatInfo.CMD_ID, PULL_NOTICES_RES = GroupNoticeRes.URI;
    /**
     * The requests below carry no uri in the first commit: they take the free numbers that follow
     * the ones above in the same block ((n << 8) | 0x83, the answer n + 1).
     */
    public static final int MONTH_RANKING = 547203, MONTH_RANKING_RES = 547459;
    public static final int SELF_RANKING = 547715, SELF_RANKING_RES = 547971;
    public static final int PUBLIC_ID = 548227, PUBLIC_ID_RES = 548483;
    public static final int PERMISSIONS = 548739, PERMISSIONS_RES = 548995;
    public static final int SET_PERMISSION = 549251, SET_PERMISSION_RES = 549507;
    public static final int APPLY_JOIN = 554883, APPLY_JOIN_RES = 555139;
    public static final int JOIN_RECORDS = 549763, JOIN_RECORDS_RES = 550019;
    public static final int HANDLE_JOIN = 550275, HANDLE_JOIN_RES = 550531;
    public static final int ROOM_RANKING = 550787, ROOM_RANKING_RES = 551043;
    public static final int ROOM_TOP_USER = 551299, ROOM_TOP_USER_RES = 551555;
    public static final int ROOM_GUARDS = 551811, ROOM_GUARDS_RES = 552067;
    public static final int ROOM_PEAK = 552323, ROOM_PEAK_RES = 552579;
    public static final int ROOM_GIFT_AMOUNT = 552835, ROOM_GIFT_AMOUNT_RES = 553091;

    /** A request waiting for its answer: the request sent and the listener its answer goes to. */
    static final class PendingRequest {
        Object request;
        Object callback;
    }

    final Map<Integer, PendingRequest> pendingRequests = new HashMap<>();
    final IGroupEventListener listener;
    private final ProtocolSender link;
    private final AppConfig config;
    private final Handler handler = MainHandler.getWorker();

    public GroupNewFeatureHandler(IGroupEventListener listener, ProtocolSender link, AppConfig config) {
        this.listener = listener;
        this.link = link;
        this.config = config;
        for (int uri : new int[] {SEARCH_GROUP_RES, SET_NOTICE_RES, GROUP_DETAIL_RES, ABSTRACT_INFO_RES,
                SUB_GROUPS_RES, FAMILY_RANKING_RES, FAMILY_DETAIL_RES, USER_RANKING_RES, USER_RANKING_BY_IDS_RES,
                PULL_NOTICES_RES, MONTH_RANKING_RES, SELF_RANKING_RES, PUBLIC_ID_RES, PERMISSIONS_RES, SET_PERMISSION_RES,
                APPLY_JOIN_RES, JOIN_RECORDS_RES, HANDLE_JOIN_RES, ROOM_RANKING_RES, ROOM_TOP_USER_RES, ROOM_GUARDS_RES, ROOM_PEAK_RES,
                ROOM_GIFT_AMOUNT_RES}) {
            link.registerPushListener(uri, this);
        }
    }

    private void request(int uri, int resUri, Marshallable req, int seqId, Object callback, Runnable timeout) {
        Logger.i(TAG, "request " + uri + " seqId " + (seqId & 0xFFFFFFFFL));
        PendingRequest pending = new PendingRequest();
        pending.request = req;
        pending.callback = callback;
        synchronized (pendingRequests) {
            pendingRequests.put(seqId, pending);
        }
        link.send(ProtoCodec.encode(uri, req), resUri);
        handler.postDelayed(timeout, Timeouts.REQUEST_TIMEOUT);
    }

    /** A permission that a group's details carry in their reserved map (0: anyone, as the group-manage screen sets it). */
    private static int permission(GroupInfo res, String name) {
        String value = res.reserver.get(name);
        return value == null ? 0 : Integer.parseInt(value);
    }

    private PendingRequest take(int seqId) {
        synchronized (pendingRequests) {
            return pendingRequests.remove(seqId);
        }
    }

    /** Looks a group up by its public id; the answer is onBoolTextUpdated (found, code, gid, public id, name). */
    public void searchGroup(int publicId) {
        ThreeIntRecord req = new ThreeIntRecord();
        req.uid = config.getUid();
        req.seqid = link.nextSeqId();
        req.event = publicId;
        request(SEARCH_GROUP, SEARCH_GROUP_RES, req, req.seqid, null, new GroupNewFeatureHandler$22(this, req.seqid));
    }

    /**
     * Publishes notice in group gid (flags 16 a new one, 48 an edit of the one of time); the answer
     * is onBoolLongUpdated and, once set, onBoolNameUpdated with the notice.
     */
    public void setGroupNotice(long gid, String notice, int flags, long time) {
        GroupFeatureDetail req = new GroupFeatureDetail();
        req.uid = config.getUid();
        req.name = config.getName();
        req.seq = link.nextSeqId();
        req.gid = gid;
        req.words = notice;
        req.groupName = "";
        req.adName = "";
        req.fOpinion = flags;
        req.ts = time;
        request(SET_NOTICE, SET_NOTICE_RES, req, req.seq, null, new GroupNewFeatureHandler$25(this, req.seq));
    }

    /** Pulls group gid's details; the answer is onBoolDetailUpdated. */
    public void queryGroupDetail(long gid) {
        GroupQueryRequest req = new GroupQueryRequest();
        req.appId = link.appId();
        req.uid = config.getUid();
        req.seqid = link.nextSeqId();
        req.gid = gid;
        request(GROUP_DETAIL, GROUP_DETAIL_RES, req, req.seqid, null, new GroupNewFeatureHandler$1(this, req.seqid, gid));
    }

    /** Pulls the short infos (SimpleGroupInfo by gid) of the groups gids. */
    public void pullAbstractGroupInfo(long[] gids, GetAbstractGroupInfoListener l) {
        GroupIdsRequest req = new GroupIdsRequest();
        for (long gid : gids) {
            req.gids.add(gid);
        }
        req.seqid = link.nextSeqId();
        request(ABSTRACT_INFO, ABSTRACT_INFO_RES, req, req.seqid, l, new GroupNewFeatureHandler$5(this, req.seqid, l));
    }

    /** Pulls the groups (SubGroupStruct) of family fid. */
    public void pullParentGroupInfo(long fid, GetGroupInfoOfParentListener l) {
        FeedOpRequest req = new FeedOpRequest();
        req.uid = config.getUid();
        req.fid = fid;
        req.seqid = link.nextSeqId();
        request(SUB_GROUPS, SUB_GROUPS_RES, req, req.seqid, l, new GroupNewFeatureHandler$3(this, req.seqid, l));
    }

    /** Pulls the families' ranking. */
    public void pullFamilyRanking(GetFamilyRankingListListener l) {
        FamilyRankingListReq req = new FamilyRankingListReq();
        req.uid = config.getUid();
        req.appId = link.appId();
        req.seqid = link.nextSeqId();
        request(FAMILY_RANKING, FAMILY_RANKING_RES, req, req.seqid, l, new GroupNewFeatureHandler$6(this, req.seqid, l));
    }

    /** Pulls family gid's details (a map: reputation_value ...). */
    public void pullFamilyDetail(long gid, GetFamilyDetailInfoListener l) {
        FamilyRankingReq req = new FamilyRankingReq();
        req.uid = config.getUid();
        req.gid = gid;
        req.appId = link.appId();
        req.seqid = link.nextSeqId();
        request(FAMILY_DETAIL, FAMILY_DETAIL_RES, req, req.seqid, l, new GroupNewFeatureHandler$8(this, req.seqid, l));
    }

    /** Pulls the ranking of family gid's members. */
    public void queryUserRankingList(long gid, GetFamilyUsersRankingListListener l) {
        FamilyRankingQueryReq req = new FamilyRankingQueryReq();
        req.uid = config.getUid();
        req.gid = gid;
        req.appId = link.appId();
        req.seqid = link.nextSeqId();
        request(USER_RANKING, USER_RANKING_RES, req, req.seqid, l, new GroupNewFeatureHandler$9(this, req.seqid, l));
    }

    /** Pulls the ranking of the members uids of family gid. */
    public void queryUserRankingListByIds(long gid, int[] uids, GetFamilyUsersRankingListListener l) {
        FamilyUidListReq req = new FamilyUidListReq();
        req.uid = config.getUid();
        req.gid = gid;
        req.appId = link.appId();
        req.seqid = link.nextSeqId();
        for (int uid : uids) {
            req.uidVec.add(uid);
        }
        request(USER_RANKING_BY_IDS, USER_RANKING_BY_IDS_RES, req, req.seqid, l, new GroupNewFeatureHandler$10(this, req.seqid, l));
    }

    /** Pulls the notices of group gid older than time (0: the newest), size of them. */
    public void pullGroupNotice(long gid, long time, int size, GetGroupNoticeListener l) {
        GroupStatInfo req = new GroupStatInfo();
        req.uid = config.getUid();
        req.gid = gid;
        req.seqId = link.nextSeqId();
        req.time = time;
        req.count = size;
        request(PULL_NOTICES, PULL_NOTICES_RES, req, req.seqId, l, new GroupNewFeatureHandler$11(this, req.seqId, l));
    }

    /** Pulls the families' ranking of this month. */
    public void pullMonthRanking(GetFamilyRankingListListener l) {
        MonthRankingListReq req = new MonthRankingListReq();
        req.uid = config.getUid();
        req.appId = link.appId();
        req.seqid = link.nextSeqId();
        request(MONTH_RANKING, MONTH_RANKING_RES, req, req.seqid, l, new GroupNewFeatureHandler$7(this, req.seqid, l));
    }

    /** Pulls uid's value in the ranking of this type (1: the charm, the gifts received) and its place now and before. */
    public void pullUserRankingList(int type, int uid, GetUserRankingListListener l) {
        GroupAckReq req = new GroupAckReq();
        req.uid = uid;
        req.seqId = link.nextSeqId();
        req.op = type;
        request(SELF_RANKING, SELF_RANKING_RES, req, req.seqId, l, new GroupNewFeatureHandler$13(this, req.seqId));
    }

    /** Pulls group gid's public id; the answer is onBoolIntsUpdated (found, code, public id, gid). */
    public void pullPublicId(long gid) {
        GroupSeqRecord req = new GroupSeqRecord();
        req.appId = link.appId();
        req.seqid = link.nextSeqId();
        req.gid = gid;
        request(PUBLIC_ID, PUBLIC_ID_RES, req, req.seqid, null, new GroupNewFeatureHandler$12(this, req.seqid, gid));
    }

    /**
     * Pulls group gid's permissions; the answer is onBoolMultiUpdated (ok, code, gid, then who may
     * search, join without verification, invite and invite to its room).
     */
    public void pullPermissions(long gid) {
        AppGroupSeq req = new AppGroupSeq();
        req.appId = link.appId();
        req.gid = gid;
        req.seqid = link.nextSeqId();
        request(PERMISSIONS, PERMISSIONS_RES, req, req.seqid, null, new GroupNewFeatureHandler$24(this, req.seqid, gid));
    }

    /**
     * Sets group gid's permission type (1 search, 2 join without verification, 3 invite, 4 invite
     * to its room) to value; the answer is onBoolMapUpdated with what was set.
     */
    public void setPermission(long gid, short type, short value) {
        GroupExtraMapRecord req = new GroupExtraMapRecord();
        req.seqid = link.nextSeqId();
        req.uid = config.getUid();
        req.gid = gid;
        req.extras.put(type, value);
        request(SET_PERMISSION, SET_PERMISSION_RES, req, req.seqid, null, new GroupNewFeatureHandler$23(this, req.seqid, gid));
    }

    /**
     * Applies to join group gid (one that verifies its new members) with words; the answer is
     * onBoolRemoved (sent, code, gid). An admin passes or rejects it (handleJoinApplication).
     */
    public void applyJoinGroup(long gid, String words) {
        GroupDetailRecord req = new GroupDetailRecord();
        req.uid = config.getUid();
        req.name = config.getName();
        req.seqid = link.nextSeqId();
        req.gid = gid;
        req.words = words == null ? "" : words;
        req.groupName = "";
        req.timeStamp = System.currentTimeMillis();
        request(APPLY_JOIN, APPLY_JOIN_RES, req, req.seqid, null, new GroupNewFeatureHandler$2(this, req.seqid));
    }

    /** Pulls the applications to join the groups this user administers, made since time; the answer is onJoinRecordsUpdated. */
    public void pullApplyJoinGroupVerifyRecord(long time) {
        GroupStatRecord req = new GroupStatRecord();
        req.uid = config.getUid();
        req.seqid = link.nextSeqId();
        req.timeStamp = time;
        request(JOIN_RECORDS, JOIN_RECORDS_RES, req, req.seqid, null, new ApplyJoinVerifyTimeout(this, req.seqid));
    }

    /**
     * Answers uid's application seq to join group gid: op 1 passes it, 2 rejects, 3 ignores it; the
     * answer is onBoolStringUpdated (ok, code, gid, the final option, the admin, the admin's name, seq).
     */
    public void handleJoinApplication(int uid, long gid, int seq, int op) {
        GroupStatusReq req = new GroupStatusReq();
        req.uid = uid;
        req.gid = gid;
        req.seqId = link.nextSeqId();
        req.op = op;
        req.extra = seq;
        request(HANDLE_JOIN, HANDLE_JOIN_RES, req, req.seqId, null, new GroupNewFeatureHandler$26(this, req.seqId));
    }

    /** Pulls the ranking of room roomId's users (type 2: today, 3: this week). */
    public void pullRoomUserRanking(int type, long roomId, GetRoomUserRankingListListener l) {
        GroupOpReq req = roomRequest(roomId, type);
        request(ROOM_RANKING, ROOM_RANKING_RES, req, req.seqId, l, new GroupNewFeatureHandler$14(this, req.seqId));
    }

    /** Pulls the first of room roomId's ranking of this type. */
    public void pullRoomUserRankingTop(int type, long roomId, GetRoomUserRankingTopListener l) {
        GroupOpReq req = roomRequest(roomId, type);
        request(ROOM_TOP_USER, ROOM_TOP_USER_RES, req, req.seqId, l, new GroupNewFeatureHandler$15(this, req.seqId));
    }

    private GroupOpReq roomRequest(long roomId, int type) {
        GroupOpReq req = new GroupOpReq();
        req.uid = config.getUid();
        req.seqId = link.nextSeqId();
        req.gid = roomId;
        req.op = type;
        return req;
    }

    /** Pulls room roomId's guards. */
    public void pullChatRoomGuardList(long roomId, GetChatRoomGuardListListener l) {
        GetRoomDefendMemberReq req = new GetRoomDefendMemberReq();
        req.appId = link.appId();
        req.seqId = link.nextSeqId();
        req.uid = config.getUid();
        req.roomId = roomId;
        request(ROOM_GUARDS, ROOM_GUARDS_RES, req, req.seqId, l, new GroupNewFeatureHandler$17(this, req.seqId));
    }

    /** Pulls the most users room roomId has held. */
    public void pullUserPeak(long roomId, GetChatRoomUserPeakListener l) {
        AppRoomUserPeakReq req = peakRequest(roomId);
        request(ROOM_PEAK, ROOM_PEAK_RES, req, req.seqId, l, new GroupNewFeatureHandler$18(this, req.seqId));
    }

    /** Pulls the amount of the gifts given in room roomId. */
    public void pullGiftAmount(long roomId, GetChatRoomGiftAmountListener l) {
        AppRoomUserPeakReq req = peakRequest(roomId);
        request(ROOM_GIFT_AMOUNT, ROOM_GIFT_AMOUNT_RES, req, req.seqId, l, new GroupNewFeatureHandler$19(this, req.seqId));
    }

    private AppRoomUserPeakReq peakRequest(long roomId) {
        AppRoomUserPeakReq req = new AppRoomUserPeakReq();
        req.appId = link.appId();
        req.seqId = link.nextSeqId();
        req.uid = config.getUid();
        req.roomId = roomId;
        return req;
    }

    @Override
    public void onData(int uri, ByteBuffer in, boolean withHeader) {
        in.order(ByteOrder.LITTLE_ENDIAN);
        if (withHeader) {
            ProtoCodec.skipHeader(in);
        }
        try {
            switch (uri) {
                case SEARCH_GROUP_RES: {
                    GroupInfoResponse res = new GroupInfoResponse();
                    res.unmarshall(in);
                    PendingRequest p = take(res.seqid);
                    if (p != null && listener != null) {
                        // found, code, gid, public id, name, introduction, the group's kind (no verify mode: joined at once)
                        listener.onBoolTextUpdated(res.resCode == 0, res.resCode, res.gid, ((ThreeIntRecord) p.request).event,
                                res.groupName, "", res.groupAttr);
                    }
                    break;
                }
                case SET_NOTICE_RES: {
                    GroupAckInfo res = new GroupAckInfo();
                    res.unmarshall(in);
                    PendingRequest p = take(res.seqid);
                    if (p != null && listener != null) {
                        if (res.resCode == 0) {
                            listener.onBoolNameUpdated(true, ((GroupFeatureDetail) p.request).words, res.gid);
                        }
                        listener.onBoolLongUpdated(res.resCode == 0, res.resCode, res.gid);
                    }
                    break;
                }
                case GROUP_DETAIL_RES: {
                    GroupInfo res = new GroupInfo();
                    res.unmarshall(in);
                    // the details carry no seqId: they answer the oldest pull of their group
                    PendingRequest p = takeDetail(res.gid);
                    if (p != null && listener != null) {
                        // ok, code, gid, public id, name, notice, then who may find it, join it (verify option, 1: at
                        // once), invite and invite to its room, as GroupDBHandler stores them (search ... room_invite)
                        listener.onBoolDetailUpdated(true, 0, res.gid, res.publicId, res.groupName, res.reserver.get("notice"),
                                permission(res, "search"), res.verifyOption, permission(res, "invite"), permission(res, "room_invite"));
                    }
                    break;
                }
                case ABSTRACT_INFO_RES: {
                    GroupInfosResponse res = new GroupInfosResponse();
                    res.unmarshall(in);
                    PendingRequest p = take(res.seqid);
                    if (p != null && p.callback instanceof GetAbstractGroupInfoListener) {
                        ((GetAbstractGroupInfoListener) p.callback).onResult(res.groupInfos);
                    }
                    break;
                }
                case SUB_GROUPS_RES: {
                    SubGroupListResponse res = new SubGroupListResponse();
                    res.unmarshall(in);
                    PendingRequest p = take(res.seqid);
                    if (p != null && p.callback instanceof GetGroupInfoOfParentListener) {
                        List<SubGroupStruct> groups = new ArrayList<>();
                        for (GroupInfo g : res.subGroupInfoVec) {
                            SubGroupStruct s = new SubGroupStruct();
                            s.groupId = g.gid;
                            s.groupName = g.groupName;
                            s.groupType = g.groupAttr;
                            s.memberCount = g.count;
                            s.maxMembers = g.userCountLimit;
                            s.extension = GroupExtension.fromJson(g.extension);
                            groups.add(s);
                        }
                        ((GetGroupInfoOfParentListener) p.callback).onResult(groups);
                    }
                    break;
                }
                case FAMILY_RANKING_RES: {
                    FamilyRankingListRes res = new FamilyRankingListRes();
                    res.unmarshall(in);
                    PendingRequest p = take(res.seqid);
                    if (p != null && p.callback instanceof GetFamilyRankingListListener) {
                        GetFamilyRankingListListener l = (GetFamilyRankingListListener) p.callback;
                        if (res.resCode == 0) {
                            l.onResult(res.familyRankingInfoVec);
                        } else {
                            l.onError(res.resCode, res.information);
                        }
                    }
                    break;
                }
                case FAMILY_DETAIL_RES: {
                    FamilyInfoRes res = new FamilyInfoRes();
                    res.unmarshall(in);
                    PendingRequest p = take(res.seqid);
                    if (p != null && p.callback instanceof GetFamilyDetailInfoListener) {
                        GetFamilyDetailInfoListener l = (GetFamilyDetailInfoListener) p.callback;
                        if (res.resCode == 0) {
                            l.onResult(res.familyMapInfo);
                        } else {
                            l.onError(res.resCode, res.information);
                        }
                    }
                    break;
                }
                case USER_RANKING_RES: {
                    UserRankingListRes res = new UserRankingListRes();
                    res.unmarshall(in);
                    userRanking(take(res.seqid), res.resCode, res.information, res.userRankingInfoVec);
                    break;
                }
                case USER_RANKING_BY_IDS_RES: {
                    UserRankingListAck res = new UserRankingListAck();
                    res.unmarshall(in);
                    userRanking(take(res.seqid), res.resCode, res.information, res.userRankingInfoVec);
                    break;
                }
                case PULL_NOTICES_RES: {
                    GroupNoticeRes res = new GroupNoticeRes();
                    res.unmarshall(in);
                    PendingRequest p = take(res.seqId);
                    if (p != null && p.callback instanceof GetGroupNoticeListener) {
                        GetGroupNoticeListener l = (GetGroupNoticeListener) p.callback;
                        if (res.resCode == 0) {
                            l.onGroupNoticeReceived(res.gid, res.isFinish, res.noticeList);
                        } else {
                            l.onError(res.resCode);
                        }
                    }
                    break;
                }
                case MONTH_RANKING_RES: {
                    MonthRankingListRes res = new MonthRankingListRes();
                    res.unmarshall(in);
                    PendingRequest p = take(res.seqid);
                    if (p != null && p.callback instanceof GetFamilyRankingListListener) {
                        GetFamilyRankingListListener l = (GetFamilyRankingListListener) p.callback;
                        if (res.resCode == 0) {
                            l.onResult(res.familyRankingInfoList);
                        } else {
                            l.onError(res.resCode, res.information);
                        }
                    }
                    break;
                }
                case SELF_RANKING_RES: {
                    SelfRankingInfo res = new SelfRankingInfo();
                    res.unmarshall(in);
                    PendingRequest p = take(res.seqid);
                    if (p != null && p.callback instanceof GetUserRankingListListener) {
                        GetUserRankingListListener l = (GetUserRankingListListener) p.callback;
                        if (res.resCode == 0) {
                            // the type asked, uid's value in it, its place now and before
                            l.onUserRankingList(((GroupAckReq) p.request).op, res.selfValue, res.selfRankingNow, res.selfRankingPrev);
                        } else {
                            l.onError(res.resCode);
                        }
                    }
                    break;
                }
                case PUBLIC_ID_RES: {
                    GroupEventRecord res = new GroupEventRecord();
                    res.unmarshall(in);
                    if (take(res.seqid) != null && listener != null) {
                        listener.onBoolIntsUpdated(res.event != 0, res.event != 0 ? 0 : NOT_FOUND, res.event, res.gid);
                    }
                    break;
                }
                case PERMISSIONS_RES: {
                    GroupFlagsInfo res = new GroupFlagsInfo();
                    res.unmarshall(in);
                    PendingRequest p = take(res.seqid);
                    if (p != null && listener != null) {
                        boolean found = res.gid != 0;
                        listener.onBoolMultiUpdated(found, found ? 0 : NOT_FOUND, ((AppGroupSeq) p.request).gid,
                                res.flag1, res.flag2, res.flag3, res.flag4);
                    }
                    break;
                }
                case SET_PERMISSION_RES: {
                    GroupEventRecord res = new GroupEventRecord();
                    res.unmarshall(in);
                    PendingRequest p = take(res.seqid);
                    if (p != null && listener != null) {
                        // the answer's event is its code; the settings set are those asked for
                        listener.onBoolMapUpdated(res.event == 0, res.event, res.gid, ((GroupExtraMapRecord) p.request).extras);
                    }
                    break;
                }
                case APPLY_JOIN_RES: {
                    JoinGroupBasicRecord res = new JoinGroupBasicRecord();
                    res.unmarshall(in);
                    if (take(res.seqid) != null && listener != null) {
                        listener.onBoolRemoved(res.resCode == 0, res.resCode, res.gid);
                    }
                    break;
                }
                case JOIN_RECORDS_RES: {
                    ApplyJoinGroupResult res = new ApplyJoinGroupResult();
                    res.unmarshall(in);
                    if (take(res.seqid) != null && listener != null) {
                        listener.onJoinRecordsUpdated(res.resCode == 0, res.resCode, res.applyRecordsV2);
                    }
                    break;
                }
                case HANDLE_JOIN_RES: {
                    GroupNewFeatureInfo res = new GroupNewFeatureInfo();
                    res.unmarshall(in);
                    PendingRequest p = take(res.seqId);
                    if (p != null && listener != null) {
                        // the final option (op), the admin who answered (uid) and the admin's name (information)
                        listener.onBoolStringUpdated(res.resCode == 0, res.resCode, res.gid, res.op, res.uid, res.information,
                                ((GroupStatusReq) p.request).extra);
                    }
                    break;
                }
                case ROOM_RANKING_RES: {
                    RoomRankingRes res = new RoomRankingRes();
                    res.unmarshall(in);
                    PendingRequest p = take(res.seqId);
                    if (p != null && p.callback instanceof GetRoomUserRankingListListener) {
                        GetRoomUserRankingListListener l = (GetRoomUserRankingListListener) p.callback;
                        if (res.resCode == 0) {
                            l.onRoomUserRankingList(res.roomId, res.information, res.roomUserRankingInfo);
                        } else {
                            l.onError(res.resCode);
                        }
                    }
                    break;
                }
                case ROOM_TOP_USER_RES: {
                    RoomTopUserRes res = new RoomTopUserRes();
                    res.unmarshall(in);
                    PendingRequest p = take(res.seqId);
                    if (p != null && p.callback instanceof GetRoomUserRankingTopListener) {
                        GetRoomUserRankingTopListener l = (GetRoomUserRankingTopListener) p.callback;
                        if (res.resCode == 0) {
                            l.onRoomUserRankingTop(res.roomId, res.topUid);
                        } else {
                            l.onError(res.resCode);
                        }
                    }
                    break;
                }
                case ROOM_GUARDS_RES: {
                    GetRoomDefendMemberAck res = new GetRoomDefendMemberAck();
                    res.unmarshall(in);
                    PendingRequest p = take(res.seqId);
                    if (p != null && p.callback instanceof GetChatRoomGuardListListener) {
                        GetChatRoomGuardListListener l = (GetChatRoomGuardListListener) p.callback;
                        if (res.resCode == 0) {
                            l.onResult(res.defendUidVec);
                        } else {
                            l.onError(res.resCode, res.information);
                        }
                    }
                    break;
                }
                case ROOM_PEAK_RES: {
                    GetRoomUserPeakAck res = new GetRoomUserPeakAck();
                    res.unmarshall(in);
                    PendingRequest p = take(res.seqId);
                    if (p != null && p.callback instanceof GetChatRoomUserPeakListener) {
                        GetChatRoomUserPeakListener l = (GetChatRoomUserPeakListener) p.callback;
                        if (res.resCode == 0) {
                            l.onResult(res.roomId, res.userPeak);
                        } else {
                            l.onError(res.resCode);
                        }
                    }
                    break;
                }
                case ROOM_GIFT_AMOUNT_RES: {
                    RoomUserPeakAck res = new RoomUserPeakAck();
                    res.unmarshall(in);
                    PendingRequest p = take(res.seqId);
                    if (p != null && p.callback instanceof GetChatRoomGiftAmountListener) {
                        GetChatRoomGiftAmountListener l = (GetChatRoomGiftAmountListener) p.callback;
                        if (res.resCode == 0) {
                            l.onResult(res.roomId, res.diamondCount);
                        } else {
                            l.onError(res.resCode);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (InvalidProtocolData e) {
            Logger.e(TAG, "answer " + uri + " unmarshall failed", e);
        } catch (RemoteException e) {
            Logger.e(TAG, "answer " + uri + " callback throws exception", e);
        }
    }

    private PendingRequest takeDetail(long gid) {
        synchronized (pendingRequests) {
            Iterator<PendingRequest> it = pendingRequests.values().iterator();
            while (it.hasNext()) {
                PendingRequest p = it.next();
                if (p.request instanceof GroupQueryRequest && ((GroupQueryRequest) p.request).gid == gid) {
                    it.remove();
                    return p;
                }
            }
        }
        return null;
    }

    private static void userRanking(PendingRequest p, int resCode, String information, List ranking) throws RemoteException {
        if (p != null && p.callback instanceof GetFamilyUsersRankingListListener) {
            GetFamilyUsersRankingListListener l = (GetFamilyUsersRankingListListener) p.callback;
            if (resCode == 0) {
                l.onResult(ranking);
            } else {
                l.onError(resCode, information);
            }
        }
    }
}
