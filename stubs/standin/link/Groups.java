/*
 * Part of the stand-in link server (see LinkServer): the groups and families made through it. It keeps each
 * group (its sid and timestamp, which make its gid, name, kind, family, extension, public id, members with
 * their flags, notices) and answers the group module's requests (GroupManager, GroupNewFeatureHandler) with
 * the first commit's answer packets, pushing to the members that are connected what changed (an invite or a
 * join, a kick, a leave, a rename). A family is a group of kind 8; its ranking orders the families by their
 * members, each member counting 10 to its reputation.
 */
package standin.link;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.xhalolib.sdk.module.group.GroupManager;
import sg.bigo.xhalolib.sdk.module.group.GroupNewFeatureHandler;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GidSeqInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupInfoBatch;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupInviteDetail;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupKickNotify;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupLeaveNotify;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupRemark;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupUpdateRequest;
import sg.bigo.xhalolib.sdk.protocol.groupchat.SimpleGroupInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.UserInfo2;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.FamilyRankingInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.UserRankingInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupAckInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupAckResponse;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupFeatureDetail;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupNameUpdate;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupQueryRequest;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupSeqQuery;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.ThreeIntRecord;

final class Groups implements LinkServer.Area {
    /** A member's flag: the owner, a member. */
    static final int OWNER = 0x40000, MEMBER = 0x10000;
    /** The kind of a family; the notice flag that edits the notice of a time. */
    static final int FAMILY = 8, EDIT_NOTICE = 0x20;
    static final int NOT_FOUND = 404, NOT_OWNER = 403, NAME_TAKEN = 409;

    static final class Notice {
        int uid;
        String userName;
        String content;
        long time;
        long updateTime;
    }

    static final class Group {
        int sid;
        int timestamp;
        String name;
        int attr;
        long parentId;
        String extension;
        int publicId;
        final Map<Integer, Integer> members = new LinkedHashMap<>();
        final List<Notice> notices = new ArrayList<>();

        long gid() {
            return (sid & 0xFFFFFFFFL) | ((long) timestamp << 32);
        }
    }

    private final LinkServer server;
    private final Map<Long, Group> groups = new LinkedHashMap<>();
    private int nextSid = 1000;

    Groups(LinkServer server) {
        this.server = server;
        server.on(GroupManager.CREATE_GROUP, (client, packet) -> create(client, Wire.body(packet)));
        server.on(GroupManager.INVITE_GROUP, (client, packet) -> {
            GroupInviteDetail req = read(packet, new GroupInviteDetail());
            Group g = groups.get((req.sid & 0xFFFFFFFFL) | ((long) req.timestamp << 32));
            List<Integer> added = new ArrayList<>();
            if (g != null) {
                for (UserInfo2 u : req.invites) {
                    if (g.members.putIfAbsent(u.uid, MEMBER) == null) {
                        added.add(u.uid);
                    }
                }
                announce(g, client.uid, added, req.seqId);
            }
            client.send(GroupManager.INVITE_GROUP_RES, ack(client.uid, g == null ? NOT_FOUND : 0, req.seqId, req, g));
        });
        server.on(GroupManager.JOIN_GROUP, (client, packet) -> {
            GidSeqInfo req = read(packet, new GidSeqInfo());
            Group g = groups.get(req.gid);
            if (g != null && g.members.putIfAbsent(client.uid, MEMBER) == null) {
                List<Integer> joined = new ArrayList<>();
                joined.add(client.uid);
                announce(g, client.uid, joined, req.seqId);
            }
            client.send(GroupManager.JOIN_GROUP_RES, ack(client.uid, g == null ? NOT_FOUND : 0, req.seqId, req.gid, g));
        });
        server.on(GroupManager.KICK_GROUP, (client, packet) -> {
            GroupUpdateRequest req = read(packet, new GroupUpdateRequest());
            Group g = groups.get(req.gid);
            int res = g == null ? NOT_FOUND : isOwner(g, client.uid) ? 0 : NOT_OWNER;
            if (res == 0) {
                int time = (int) (System.currentTimeMillis() / 1000);
                for (int uid : req.uids) {
                    if (g.members.remove(uid) == null) {
                        continue;
                    }
                    GroupKickNotify n = new GroupKickNotify();
                    n.sid = g.sid;
                    n.timestamp = g.timestamp;
                    n.seq = req.seqId;
                    n.adminUid = client.uid;
                    n.kickedUid = uid;
                    n.groupAttr = g.attr;
                    n.time = time;
                    n.groupName = g.name;
                    server.push(uid, GroupManager.KICKED_NOTIFY, out(n));
                    for (int member : g.members.keySet()) {
                        server.push(member, GroupManager.KICKED_NOTIFY, out(n));
                    }
                }
            }
            client.send(GroupManager.KICK_GROUP_RES, ack(client.uid, res, req.seqId, req.gid, g));
        });
        server.on(GroupManager.LEAVE_GROUP, (client, packet) -> {
            GidSeqInfo req = read(packet, new GidSeqInfo());
            Group g = groups.get(req.gid);
            int res = g == null || g.members.remove(client.uid) == null ? NOT_FOUND : 0;
            client.send(GroupManager.LEAVE_GROUP_RES, ack(client.uid, res, req.seqId, req.gid, g));
            if (res == 0) {
                GroupLeaveNotify n = new GroupLeaveNotify();
                n.sid = g.sid;
                n.timestamp = g.timestamp;
                n.seq = req.seqId;
                n.uid = client.uid;
                n.groupAttr = g.attr;
                n.time = (int) (System.currentTimeMillis() / 1000);
                for (int member : g.members.keySet()) {
                    server.push(member, GroupManager.LEFT_NOTIFY, out(n));
                }
                if (g.members.isEmpty()) {
                    groups.remove(req.gid);
                }
            }
        });
        server.on(GroupManager.RENAME_GROUP, (client, packet) -> {
            GroupNameUpdate req = read(packet, new GroupNameUpdate());
            Group g = groups.get(req.gid);
            int res = g == null || !g.members.containsKey(client.uid) ? NOT_FOUND : 0;
            client.send(GroupManager.RENAME_GROUP_RES, ack(client.uid, res, req.seqid, req.gid, g));
            if (res == 0) {
                String old = g.name;
                g.name = req.groupName;
                long now = System.currentTimeMillis();
                Marshallable n = Wire.of(b -> {
                    b.putInt(client.uid).putInt(0).putInt(g.sid).putInt(g.timestamp).putInt(req.seqid).putInt(0);
                    ProtoCodec.marshall(b, g.name);
                    b.putLong(now).putLong(now);
                    ProtoCodec.marshall(b, old);
                });
                for (int member : g.members.keySet()) {
                    if (member != client.uid) {
                        server.push(member, GroupManager.RENAMED_NOTIFY, n);
                    }
                }
            }
        });
        server.on(GroupManager.PULL_MEMBERS, (client, packet) -> {
            GidSeqInfo req = read(packet, new GidSeqInfo());
            Group g = groups.get(req.gid);
            if (g != null) {
                GroupInfoBatch res = new GroupInfoBatch();
                res.gid = g.gid();
                for (Map.Entry<Integer, Integer> m : g.members.entrySet()) {
                    GroupRemark r = new GroupRemark();
                    r.flag = m.getValue();
                    r.remark = "";
                    res.infos.put(m.getKey(), r);
                }
                client.send(GroupManager.PULL_MEMBERS_RES, out(res));
            }
        });
        server.on(GroupManager.PULL_NAMES, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            int uid = in.getInt();
            int seqId = in.getInt();
            int opType = in.getInt();
            List<Long> gids = new ArrayList<>();
            ProtoCodec.unmarshallList(in, gids, Long.class);
            Map<Long, String> names = new HashMap<>();
            for (long gid : gids) {
                Group g = groups.get(gid);
                if (g != null) {
                    names.put(gid, g.name);
                }
            }
            client.send(GroupManager.PULL_NAMES_RES, Wire.of(b -> {
                b.putInt(uid).putInt(seqId).putInt(opType);
                ProtoCodec.marshall(b, names, String.class);
                b.putInt(0);
            }));
        });
        server.on(GroupNewFeatureHandler.SEARCH_GROUP, (client, packet) -> {
            ThreeIntRecord req = read(packet, new ThreeIntRecord());
            Group g = null;
            for (Group each : groups.values()) {
                if (each.publicId == req.event) {
                    g = each;
                }
            }
            final Group found = g;
            client.send(GroupNewFeatureHandler.SEARCH_GROUP_RES, Wire.of(b -> {
                b.putInt(0).putLong(found == null ? 0 : found.gid()).putInt(req.seqid).putInt(found == null ? NOT_FOUND : 0);
                ProtoCodec.marshall(b, found == null ? "" : found.name);
                b.putInt(found == null ? 0 : found.attr).putLong(found == null ? 0 : found.parentId);
            }));
        });
        server.on(GroupNewFeatureHandler.SET_NOTICE, (client, packet) -> {
            GroupFeatureDetail req = read(packet, new GroupFeatureDetail());
            Group g = groups.get(req.gid);
            int res = g == null || !g.members.containsKey(client.uid) ? NOT_FOUND : 0;
            if (res == 0) {
                long now = System.currentTimeMillis();
                Notice notice = null;
                for (Notice each : g.notices) {
                    if ((req.fOpinion & EDIT_NOTICE) != 0 && each.time == req.ts) {
                        notice = each;
                    }
                }
                if (notice == null) {
                    notice = new Notice();
                    notice.time = now;
                    g.notices.add(0, notice);
                }
                notice.uid = client.uid;
                notice.userName = req.name;
                notice.content = req.words;
                notice.updateTime = now;
            }
            GroupAckInfo ack = new GroupAckInfo();
            ack.resCode = res;
            ack.gid = req.gid;
            ack.seqid = req.seq;
            client.send(GroupNewFeatureHandler.SET_NOTICE_RES, out(ack));
        });
        server.on(GroupNewFeatureHandler.PULL_NOTICES, (client, packet) -> {
            GroupSeqQuery req = read(packet, new GroupSeqQuery());
            Group g = groups.get(req.gid);
            List<Notice> notices = g == null ? new ArrayList<>() : g.notices;
            client.send(GroupNewFeatureHandler.PULL_NOTICES_RES, Wire.of(b -> {
                b.putInt(client.uid).putLong(req.gid).putInt(req.seqid);
                b.putLong(notices.isEmpty() ? 0 : notices.get(notices.size() - 1).time).put((byte) 1);
                b.putInt(notices.size());
                for (Notice n : notices) {
                    b.putInt(n.uid);
                    ProtoCodec.marshall(b, n.userName);
                    ProtoCodec.marshall(b, n.content);
                    b.putLong(n.time).putLong(n.updateTime);
                }
                b.putInt(g == null ? NOT_FOUND : 0);
            }));
        });
        server.on(GroupNewFeatureHandler.GROUP_DETAIL, (client, packet) -> {
            GroupQueryRequest req = read(packet, new GroupQueryRequest());
            Group g = groups.get(req.gid);
            if (g != null) {
                client.send(GroupNewFeatureHandler.GROUP_DETAIL_RES, Wire.of(b -> groupInfo(b, g)));
            }
        });
        server.on(GroupNewFeatureHandler.ABSTRACT_INFO, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            List<Long> gids = new ArrayList<>();
            ProtoCodec.unmarshallCollection(in, gids, Long.class);
            int seqid = in.getInt();
            Map<Long, SimpleGroupInfo> infos = new LinkedHashMap<>();
            for (long gid : gids) {
                Group g = groups.get(gid);
                if (g != null) {
                    SimpleGroupInfo s = new SimpleGroupInfo();
                    s.userNum = g.members.size();
                    s.groupName = g.name;
                    s.extension = g.extension;
                    s.attr = (short) g.attr;
                    s.introduce = g.notices.isEmpty() ? "" : g.notices.get(0).content;
                    infos.put(gid, s);
                }
            }
            client.send(GroupNewFeatureHandler.ABSTRACT_INFO_RES, Wire.of(b -> {
                b.putInt(seqid);
                ProtoCodec.marshall(b, infos, SimpleGroupInfo.class);
            }));
        });
        server.on(GroupNewFeatureHandler.SUB_GROUPS, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            int uid = in.getInt();
            long fid = in.getLong();
            int seqid = in.getInt();
            List<Group> children = new ArrayList<>();
            for (Group g : groups.values()) {
                if (g.parentId == fid && fid != 0) {
                    children.add(g);
                }
            }
            client.send(GroupNewFeatureHandler.SUB_GROUPS_RES, Wire.of(b -> {
                b.putInt(uid).putInt(seqid).putLong(fid).putInt(children.size());
                for (Group g : children) {
                    groupInfo(b, g);
                }
            }));
        });
        server.on(GroupNewFeatureHandler.FAMILY_RANKING, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            int uid = in.getInt();
            int appId = in.getInt();
            int seqid = in.getInt();
            List<FamilyRankingInfo> ranking = ranking();
            client.send(GroupNewFeatureHandler.FAMILY_RANKING_RES, Wire.of(b -> {
                b.putInt(uid).putInt(appId).putInt(seqid).putInt(0);
                ProtoCodec.marshall(b, "");
                ProtoCodec.marshall(b, ranking, FamilyRankingInfo.class);
            }));
        });
        server.on(GroupNewFeatureHandler.FAMILY_DETAIL, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            int uid = in.getInt();
            long gid = in.getLong();
            int appId = in.getInt();
            int seqid = in.getInt();
            Map<String, String> detail = new LinkedHashMap<>();
            for (FamilyRankingInfo r : ranking()) {
                if (r.gid == gid) {
                    detail.put("reputation_value", String.valueOf(r.rankingValue));
                    detail.put("ranking", String.valueOf(r.ranking));
                }
            }
            client.send(GroupNewFeatureHandler.FAMILY_DETAIL_RES, Wire.of(b -> {
                b.putInt(uid).putLong(gid).putInt(appId).putInt(seqid).putInt(detail.isEmpty() ? NOT_FOUND : 0);
                ProtoCodec.marshall(b, "");
                ProtoCodec.marshall(b, detail, String.class);
            }));
        });
        server.on(GroupNewFeatureHandler.USER_RANKING, (client, packet) -> memberRanking(client, Wire.body(packet), false));
        server.on(GroupNewFeatureHandler.USER_RANKING_BY_IDS, (client, packet) -> memberRanking(client, Wire.body(packet), true));
    }

    private void create(LinkServer.Client client, ByteBuffer in) throws InvalidProtocolData {
        int appId = in.getInt();
        int seqId = in.getInt();
        int inviter = in.getInt();
        List<UserInfo2> invites = new ArrayList<>();
        ProtoCodec.unmarshallCollection(in, invites, UserInfo2.class);
        String name = ProtoCodec.unmarshallString(in);
        short attr = in.getShort();
        ProtoCodec.unmarshallCollection(in, new ArrayList<Integer>(), Integer.class);
        if (in.get() == 1) {
            in.getLong();
        }
        String extension = ProtoCodec.unmarshallString(in);
        long parentId = in.getLong();
        boolean nameTaken = false;
        for (Group each : groups.values()) {
            nameTaken |= attr == FAMILY && each.attr == FAMILY && each.name.equals(name);
        }
        final boolean taken = nameTaken;
        Group g = new Group();
        if (!taken) {
            g.sid = ++nextSid;
            g.timestamp = (int) (System.currentTimeMillis() / 1000);
            g.name = name == null ? "" : name;
            g.attr = attr;
            g.parentId = parentId;
            g.extension = extension == null ? "" : extension;
            g.publicId = 10000 + g.sid;
            g.members.put(inviter, OWNER);
            List<Integer> added = new ArrayList<>();
            for (UserInfo2 u : invites) {
                if (g.members.putIfAbsent(u.uid, MEMBER) == null) {
                    added.add(u.uid);
                }
            }
            groups.put(g.gid(), g);
            if (!added.isEmpty()) {
                announce(g, inviter, added, seqId);
            }
        }
        client.send(GroupManager.CREATE_GROUP_RES, Wire.of(b -> {
            b.putInt(appId).putInt(seqId).putInt(g.sid).putInt(g.timestamp);
            b.putInt(0).putInt(0); // none left out, none blacklisted
            b.putInt(taken ? NAME_TAKEN : 0).putInt(500);
            ProtoCodec.marshall(b, name);
            b.put((byte) 0).putLong(0).putInt(inviter);
            b.putInt(attr).putLong(parentId);
        }));
    }

    /** Tells the group's members (the new ones among them) that added joined, by inviter. */
    private void announce(Group g, int inviter, List<Integer> added, int seqId) {
        if (added.isEmpty()) {
            return;
        }
        GroupInviteDetail n = new GroupInviteDetail();
        n.seqId = seqId;
        n.sid = g.sid;
        n.timestamp = g.timestamp;
        n.inviter = inviter;
        for (int uid : added) {
            UserInfo2 u = new UserInfo2();
            u.uid = uid;
            u.userName = "";
            n.invites.add(u);
        }
        n.groupName = g.name;
        n.sendTime = System.currentTimeMillis();
        n.groupAttr = g.attr;
        n.parentId = g.parentId;
        for (int member : g.members.keySet()) {
            if (member != inviter || added.contains(inviter)) {
                server.push(member, GroupManager.INVITED_NOTIFY, out(n));
            }
        }
    }

    private static boolean isOwner(Group g, int uid) {
        Integer flag = g.members.get(uid);
        return flag != null && (flag & OWNER) != 0;
    }

    private static Marshallable ack(int uid, int res, int seqId, GroupInviteDetail req, Group g) {
        return ack(uid, res, seqId, (req.sid & 0xFFFFFFFFL) | ((long) req.timestamp << 32), g);
    }

    private static Marshallable ack(int uid, int res, int seqId, long gid, Group g) {
        GroupAckResponse ack = new GroupAckResponse();
        ack.uid = uid;
        ack.resCode = res;
        ack.seqid = seqId;
        ack.gid = gid;
        ack.groupAttr = g == null ? 0 : g.attr;
        return out(ack);
    }

    /** A group in the layout of the first commit's GroupInfo packet. */
    private static void groupInfo(ByteBuffer b, Group g) {
        b.putLong(g.gid());
        ProtoCodec.marshall(b, g.name);
        b.putInt(g.members.size());
        ProtoCodec.marshall(b, g.extension);
        b.putInt(g.attr).putInt(g.publicId).putInt(500).putInt(1);
        Map<String, String> reserved = new HashMap<>();
        reserved.put("notice", g.notices.isEmpty() ? "" : g.notices.get(0).content);
        ProtoCodec.marshall(b, reserved, String.class);
    }

    /** The families, most members first, each member counting 10. */
    private List<FamilyRankingInfo> ranking() {
        List<Group> families = new ArrayList<>();
        for (Group g : groups.values()) {
            if (g.attr == FAMILY) {
                families.add(g);
            }
        }
        families.sort((a, b) -> b.members.size() - a.members.size());
        List<FamilyRankingInfo> ranking = new ArrayList<>();
        for (Group g : families) {
            FamilyRankingInfo r = new FamilyRankingInfo();
            r.gid = g.gid();
            r.ranking = ranking.size() + 1;
            r.rankingValue = 10L * g.members.size();
            ranking.add(r);
        }
        return ranking;
    }

    private void memberRanking(LinkServer.Client client, ByteBuffer in, boolean byIds) throws InvalidProtocolData {
        int uid = in.getInt();
        long gid = in.getLong();
        int appId = in.getInt();
        int seqid = in.getInt();
        Set<Integer> asked = new HashSet<>();
        if (byIds) {
            ProtoCodec.unmarshallList(in, asked, Integer.class);
        }
        Group g = groups.get(gid);
        List<UserRankingInfo> ranking = new ArrayList<>();
        if (g != null) {
            for (int member : g.members.keySet()) {
                if (!byIds || asked.contains(member)) {
                    UserRankingInfo r = new UserRankingInfo();
                    r.uid = member;
                    r.ranking = ranking.size() + 1;
                    r.rankingValue = 10;
                    ranking.add(r);
                }
            }
        }
        client.send(byIds ? GroupNewFeatureHandler.USER_RANKING_BY_IDS_RES : GroupNewFeatureHandler.USER_RANKING_RES, Wire.of(b -> {
            b.putInt(uid).putLong(gid).putInt(appId).putInt(seqid).putInt(g == null ? NOT_FOUND : 0);
            ProtoCodec.marshall(b, "");
            ProtoCodec.marshall(b, ranking, UserRankingInfo.class);
        }));
    }

    static <T extends sg.bigo.xhalolib.sdk.proto.Marshallable> T read(ByteBuffer packet, T into) throws InvalidProtocolData {
        into.unmarshall(Wire.body(packet));
        return into;
    }

    /** A first-commit packet as the server writes it. */
    static Marshallable out(sg.bigo.xhalolib.sdk.proto.Marshallable p) {
        return Wire.of(b -> p.marshall2(b));
    }
}
