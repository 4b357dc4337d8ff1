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
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupNoticeRes;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.FamilyInfoRes;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.FamilyRankingListReq;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.FamilyRankingListRes;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.FamilyRankingQueryReq;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.FamilyRankingReq;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.FamilyUidListReq;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.UserRankingListAck;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.UserRankingListRes;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.FeedOpRequest;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupAckInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupFeatureDetail;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupIdsRequest;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupInfoResponse;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupInfosResponse;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupQueryRequest;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupSeqQuery;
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

    public static final int SEARCH_GROUP = 541827, SEARCH_GROUP_RES = 542083;
    public static final int SET_NOTICE = 542339, SET_NOTICE_RES = 542595;
    public static final int GROUP_DETAIL = 542851, GROUP_DETAIL_RES = 543107;
    public static final int ABSTRACT_INFO = 543363, ABSTRACT_INFO_RES = 543619;
    public static final int SUB_GROUPS = 543875, SUB_GROUPS_RES = 544131;
    public static final int FAMILY_RANKING = 544387, FAMILY_RANKING_RES = 544643;
    public static final int FAMILY_DETAIL = 544899, FAMILY_DETAIL_RES = 545155;
    public static final int USER_RANKING = 545411, USER_RANKING_RES = 545667;
    public static final int USER_RANKING_BY_IDS = 545923, USER_RANKING_BY_IDS_RES = 546179;
    /** The notices' answer is GroupNoticeRes, on its own uri. */
    public static final int PULL_NOTICES = 546435, PULL_NOTICES_RES = GroupNoticeRes.URI;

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
                PULL_NOTICES_RES}) {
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

    /** Pulls the notices of group gid (size: the page the app asks for; the server sends its page). */
    public void pullGroupNotice(long gid, int size, GetGroupNoticeListener l) {
        GroupSeqQuery req = new GroupSeqQuery();
        req.appId = link.appId();
        req.uid = config.getUid();
        req.seqid = link.nextSeqId();
        req.gid = gid;
        request(PULL_NOTICES, PULL_NOTICES_RES, req, req.seqid, l, new GroupNewFeatureHandler$11(this, req.seqid, l));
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
                        // ok, code, gid, public id, name, notice, member limit, verify option (1: join at once), members, kind
                        listener.onBoolDetailUpdated(true, 0, res.gid, res.publicId, res.groupName, res.reserver.get("notice"),
                                res.userCountLimit, res.verifyOption, res.count, res.groupAttr);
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
