/*
 * Part of the stand-in link server (see LinkServer): the groups and families made through it. It keeps each
 * group (its sid and timestamp, which make its gid, name, kind, family, extension, public id, members with
 * their flags, notices) and answers the group module's requests (GroupManager, GroupNewFeatureHandler) with
 * the first commit's answer packets, pushing to the members that are connected what changed (an invite or a
 * join, a kick, a leave, a rename). A family is a group of kind 8, which costs its maker 100 coins, taken from what
 * he holds in the wallet stand-in (Wallets.pay: none until a test's own call gives some; one who cannot pay is
 * refused with 507); its ranking orders the families by their members, each member counting 10 to its reputation.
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
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupStatInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupUpdateRequest;
import sg.bigo.xhalolib.sdk.protocol.groupchat.SimpleGroupInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.UserInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.FamilyRankingInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.UserRankingInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupAckInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.ApplyJoinGroupRecordV2;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupAckResponse;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupDetailRecord;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupExtraMapRecord;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupFeatureDetail;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupNameUpdate;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupQueryRequest;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.ThreeIntRecord;

final class Groups implements LinkServer.Area {
    /** A member's flag: the owner, an admin, a member. */
    static final int OWNER = 0x40000, ADMIN = 0x20000, MEMBER = 0x10000;
    /** The kind of a family; the notice flag that edits the notice of a time. */
    static final int FAMILY = 8, EDIT_NOTICE = 0x20, DELETE_NOTICE = 0x40;
    static final int NOT_FOUND = 404, NOT_OWNER = 403, NAME_TAKEN = 409, APPLIED_ALREADY = 453;
    /** The coins a family costs its maker (CreateFamilyActivity's), and the answer to one who cannot pay them. */
    static final int FAMILY_COINS = 100, UNPAID = 507;
    /** The permissions a group keeps (who may search it, join it without verification, invite, invite to its room). */
    static final short SEARCH = 1, JOIN_FREELY = 2, INVITE = 3, ROOM_INVITE = 4;
    /** An application's option: waiting, passed. */
    static final int WAITING = 0, PASSED = 1;

    /** An application to join a group that verifies its new members. */
    static final class Application {
        int uid;
        int seq;
        String name;
        String words;
        long time;
        int option = WAITING;
        int admin;
    }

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
        /** The members' nicknames in the group. */
        final Map<Integer, String> aliases = new HashMap<>();
        /** When each member joined (ms). */
        final Map<Integer, Long> joined = new HashMap<>();
        /** Its permissions as the group-manage screen sets them (SEARCH, INVITE, ROOM_INVITE: 0 anyone, 1 not;
         * JOIN_FREELY: 1 anyone, 0 verified); a new group lets anyone find, join and invite. */
        final Map<Short, Short> permissions = new HashMap<>();
        final List<Application> applications = new ArrayList<>();

        Group() {
            for (short type = SEARCH; type <= ROOM_INVITE; type++) {
                permissions.put(type, (short) (type == JOIN_FREELY ? 1 : 0));
            }
        }

        /** Adds uid with flag; whether it was not a member yet. */
        boolean add(int uid, int flag) {
            joined.putIfAbsent(uid, System.currentTimeMillis());
            return members.putIfAbsent(uid, flag) == null;
        }

        /** Takes uid out; whether it was a member. */
        boolean remove(int uid) {
            joined.remove(uid);
            return members.remove(uid) != null;
        }

        boolean verifies() {
            return permissions.get(JOIN_FREELY) == 0;
        }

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
                for (UserInfo u : req.invites) {
                    if (g.add(u.uid, MEMBER)) {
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
            // a group that verifies its new members takes them by application (APPLY_JOIN)
            int res = g == null ? NOT_FOUND : g.verifies() && !g.members.containsKey(client.uid) ? NOT_OWNER : 0;
            if (res == 0 && g.add(client.uid, MEMBER)) {
                List<Integer> joined = new ArrayList<>();
                joined.add(client.uid);
                announce(g, client.uid, joined, req.seqId);
            }
            client.send(GroupManager.JOIN_GROUP_RES, ack(client.uid, res, req.seqId, req.gid, g));
        });
        server.on(GroupManager.KICK_GROUP, (client, packet) -> {
            GroupUpdateRequest req = read(packet, new GroupUpdateRequest());
            Group g = groups.get(req.gid);
            if (req.updateOp != GroupManager.OP_KICK) {
                flags(client, req, g);
                return;
            }
            int res = g == null ? NOT_FOUND : isOwner(g, client.uid) ? 0 : NOT_OWNER;
            if (res == 0) {
                int time = (int) (System.currentTimeMillis() / 1000);
                for (int uid : req.uids) {
                    if (!g.remove(uid)) {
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
            int res = g == null || !g.remove(client.uid) ? NOT_FOUND : 0;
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
        server.on(GroupManager.SET_ALIAS, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            in.getInt(); // appId
            int seqId = in.getInt();
            long gid = in.getLong();
            String alias = new String(ProtoCodec.unMarshallBytes(in), java.nio.charset.StandardCharsets.UTF_8);
            Group g = groups.get(gid);
            int res = g == null || !g.members.containsKey(client.uid) ? NOT_FOUND : 0;
            if (res == 0) {
                g.aliases.put(client.uid, alias);
            }
            client.send(GroupManager.SET_ALIAS_RES, ack(client.uid, res, seqId, gid, g));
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
                    r.remark = g.aliases.getOrDefault(m.getKey(), "");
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
                if (each.publicId == req.event && each.permissions.get(SEARCH) == 0) {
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
                if ((req.fOpinion & DELETE_NOTICE) != 0) {
                    g.notices.remove(notice);
                    notice = null;
                } else if (notice == null) {
                    notice = new Notice();
                    notice.time = now;
                    g.notices.add(0, notice);
                }
                if (notice != null) {
                    notice.uid = client.uid;
                    notice.userName = req.name;
                    notice.content = req.words;
                    notice.updateTime = now;
                }
            }
            GroupAckInfo ack = new GroupAckInfo();
            ack.resCode = res;
            ack.gid = req.gid;
            ack.seqid = req.seq;
            client.send(GroupNewFeatureHandler.SET_NOTICE_RES, out(ack));
        });
        server.on(GroupNewFeatureHandler.PULL_NOTICES, (client, packet) -> {
            ByteBuffer in = Wire.body(packet); // GroupStatInfo: uid, gid, seqId, time, count
            GroupStatInfo req = new GroupStatInfo();
            req.uid = in.getInt();
            req.gid = in.getLong();
            req.seqId = in.getInt();
            req.time = in.getLong();
            req.count = in.getInt();
            Group g = groups.get(req.gid);
            List<Notice> older = new ArrayList<>();
            for (Notice n : g == null ? new ArrayList<Notice>() : g.notices) {
                if (req.time == 0 || n.time < req.time) {
                    older.add(n);
                }
            }
            List<Notice> page = older.subList(0, Math.min(older.size(), Math.max(req.count, 0)));
            boolean finished = page.size() == older.size();
            client.send(GroupNewFeatureHandler.PULL_NOTICES_RES, Wire.of(b -> {
                b.putInt(client.uid).putLong(req.gid).putInt(req.seqId);
                b.putLong(page.isEmpty() ? 0 : page.get(page.size() - 1).time).put((byte) (finished ? 1 : 0));
                b.putInt(page.size());
                for (Notice n : page) {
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
        server.on(GroupNewFeatureHandler.MONTH_RANKING, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            int uid = in.getInt();
            int appId = in.getInt();
            int seqid = in.getInt();
            List<FamilyRankingInfo> ranking = monthRanking();
            client.send(GroupNewFeatureHandler.MONTH_RANKING_RES, Wire.of(b -> {
                b.putInt(uid).putInt(appId).putInt(seqid).putInt(0);
                ProtoCodec.marshall(b, "");
                ProtoCodec.marshall(b, ranking, FamilyRankingInfo.class);
            }));
        });
        server.on(GroupNewFeatureHandler.SELF_RANKING, (client, packet) -> {
            ByteBuffer in = Wire.body(packet); // GroupAckReq: uid, seqId, op (the type), extra
            int uid = in.getInt();
            int seqId = in.getInt();
            int type = in.getInt();
            List<Map.Entry<Integer, Integer>> ranked = server.area(Gifts.class).ranking(type);
            int place = 0;
            int value = 0;
            for (int i = 0; i < ranked.size() && place == 0; i++) {
                if (ranked.get(i).getKey() == uid) {
                    place = i + 1;
                    value = ranked.get(i).getValue();
                }
            }
            int now = place, worth = value;
            // the server keeps no earlier ranking: the place before is the place now
            client.send(GroupNewFeatureHandler.SELF_RANKING_RES, Wire.of(b -> b.putInt(seqId).putInt(now).putInt(now).putInt(worth).putInt(0)));
        });
        server.on(GroupNewFeatureHandler.PUBLIC_ID, (client, packet) -> {
            ByteBuffer in = Wire.body(packet); // GroupSeqRecord: appId, seqid, gid
            in.getInt();
            int seqid = in.getInt();
            long gid = in.getLong();
            Group g = groups.get(gid);
            client.send(GroupNewFeatureHandler.PUBLIC_ID_RES, Wire.of(b -> b.putInt(seqid).putInt(client.uid).putLong(gid).putInt(g == null ? 0 : g.publicId)));
        });
        server.on(GroupNewFeatureHandler.PERMISSIONS, (client, packet) -> {
            ByteBuffer in = Wire.body(packet); // AppGroupSeq: appId, gid, seqid
            int appId = in.getInt();
            long gid = in.getLong();
            int seqid = in.getInt();
            Group g = groups.get(gid);
            client.send(GroupNewFeatureHandler.PERMISSIONS_RES, Wire.of(b -> {
                b.putInt(appId).putInt(client.uid).putLong(g == null ? 0 : gid).putInt(seqid);
                for (short type = SEARCH; type <= ROOM_INVITE; type++) {
                    b.put((byte) (g == null ? 0 : g.permissions.get(type)));
                }
            }));
        });
        server.on(GroupNewFeatureHandler.SET_PERMISSION, (client, packet) -> {
            GroupExtraMapRecord req = read(packet, new GroupExtraMapRecord());
            Group g = groups.get(req.gid);
            int res = g == null ? NOT_FOUND : isOwner(g, client.uid) ? 0 : NOT_OWNER;
            if (res == 0) {
                for (Map.Entry<Short, Short> e : req.extras.entrySet()) {
                    if (e.getKey() >= SEARCH && e.getKey() <= ROOM_INVITE) {
                        g.permissions.put(e.getKey(), e.getValue());
                    }
                }
            }
            client.send(GroupNewFeatureHandler.SET_PERMISSION_RES, Wire.of(b -> b.putInt(req.seqid).putInt(client.uid).putLong(req.gid).putInt(res)));
        });
        server.on(GroupNewFeatureHandler.APPLY_JOIN, (client, packet) -> {
            GroupDetailRecord req = read(packet, new GroupDetailRecord());
            Group g = groups.get(req.gid);
            int res = g == null ? NOT_FOUND : 0;
            if (g != null && !g.members.containsKey(client.uid)) {
                if (!g.verifies()) {
                    g.add(client.uid, MEMBER);
                    List<Integer> joined = new ArrayList<>();
                    joined.add(client.uid);
                    announce(g, client.uid, joined, req.seqid);
                } else if (waiting(g, client.uid) != null) {
                    res = APPLIED_ALREADY;
                } else {
                    Application a = new Application();
                    a.uid = client.uid;
                    a.seq = req.seqid;
                    a.name = req.name;
                    a.words = req.words;
                    a.time = System.currentTimeMillis();
                    g.applications.add(a);
                }
            }
            int code = res;
            client.send(GroupNewFeatureHandler.APPLY_JOIN_RES, Wire.of(b -> {
                b.putInt(req.seqid).putInt(code).putLong(req.gid);
                ProtoCodec.marshallString(b, req.words);
            }));
        });
        server.on(GroupNewFeatureHandler.JOIN_RECORDS, (client, packet) -> {
            ByteBuffer in = Wire.body(packet); // GroupStatRecord: uid, seqid, gid, timeStamp, groupAttr
            in.getInt();
            int seqid = in.getInt();
            in.getLong();
            long since = in.getLong();
            List<ApplyJoinGroupRecordV2> records = new ArrayList<>();
            for (Group g : groups.values()) {
                if (!isAdmin(g, client.uid)) {
                    continue;
                }
                for (Application a : g.applications) {
                    if (a.time > since) {
                        records.add(record(g, a));
                    }
                }
            }
            client.send(GroupNewFeatureHandler.JOIN_RECORDS_RES, Wire.of(b -> {
                b.putInt(seqid).putInt(0).putInt(records.size()).putInt(0);
                b.putInt(records.size());
                for (ApplyJoinGroupRecordV2 r : records) {
                    r.marshall2(b);
                }
            }));
        });
        server.on(GroupNewFeatureHandler.HANDLE_JOIN, (client, packet) -> {
            ByteBuffer in = Wire.body(packet); // GroupStatusReq: uid, gid, seqId, op, extra (the application's seq)
            int uid = in.getInt();
            long gid = in.getLong();
            int seqId = in.getInt();
            int op = in.getInt();
            int seq = in.getInt();
            Group g = groups.get(gid);
            Application a = g == null ? null : waiting(g, uid);
            int res = g == null || a == null || a.seq != seq ? NOT_FOUND : isAdmin(g, client.uid) ? 0 : NOT_OWNER;
            if (res == 0) {
                a.option = op;
                a.admin = client.uid;
                if (op == PASSED && g.add(uid, MEMBER)) {
                    List<Integer> joined = new ArrayList<>();
                    joined.add(uid);
                    // all the members hear it, the applicant too
                    announce(g, uid, joined, seqId);
                }
            }
            int code = res;
            client.send(GroupNewFeatureHandler.HANDLE_JOIN_RES, Wire.of(b -> {
                b.putInt(client.uid).putInt(seqId).putLong(gid).putInt(op).putInt(code);
                ProtoCodec.marshallString(b, "");
                ProtoCodec.marshallString(b, "");
                b.putInt(0);
            }));
        });
        server.on(GroupNewFeatureHandler.ROOM_RANKING, (client, packet) -> roomRanking(client, Wire.body(packet), false));
        server.on(GroupNewFeatureHandler.ROOM_TOP_USER, (client, packet) -> roomRanking(client, Wire.body(packet), true));
        server.on(GroupNewFeatureHandler.ROOM_GUARDS, (client, packet) -> {
            ByteBuffer in = Wire.body(packet); // GetRoomDefendMemberReq: appId, seqId, uid, roomId
            int appId = in.getInt();
            int seqId = in.getInt();
            int uid = in.getInt();
            long roomId = in.getLong();
            // a room's guard is bought with diamonds, which no one here can buy (billing answers unpaid): none
            client.send(GroupNewFeatureHandler.ROOM_GUARDS_RES, Wire.of(b -> {
                b.putInt(appId).putInt(seqId).putInt(uid).putLong(roomId).putInt(0);
                ProtoCodec.marshallString(b, "");
                b.putInt(0);
            }));
        });
        server.on(GroupNewFeatureHandler.ROOM_PEAK, (client, packet) -> {
            ByteBuffer in = Wire.body(packet); // AppRoomUserPeakReq: appId, seqId, uid, roomId
            in.getInt();
            int seqId = in.getInt();
            int uid = in.getInt();
            long roomId = in.getLong();
            // the Rooms area keeps no history of its rooms: the most users it knows of is those in the room now
            Rooms.Room room = server.area(Rooms.class).rooms.get(roomId);
            int peak = room == null ? 0 : room.members.size();
            client.send(GroupNewFeatureHandler.ROOM_PEAK_RES, Wire.of(b -> b.putInt(seqId).putInt(uid).putLong(roomId).putInt(peak).putShort((short) (room == null ? NOT_FOUND : 0))));
        });
        server.on(GroupNewFeatureHandler.ROOM_GIFT_AMOUNT, (client, packet) -> {
            ByteBuffer in = Wire.body(packet); // AppRoomUserPeakReq: appId, seqId, uid, roomId
            int appId = in.getInt();
            int seqId = in.getInt();
            int uid = in.getInt();
            long roomId = in.getLong();
            int amount = 0;
            for (long[] gift : server.area(Gifts.class).givenInRooms.getOrDefault(roomId, new ArrayList<>())) {
                amount += (int) gift[3];
            }
            int count = amount;
            client.send(GroupNewFeatureHandler.ROOM_GIFT_AMOUNT_RES, Wire.of(b -> {
                b.putInt(appId).putInt(seqId).putInt(uid).putLong(roomId).putInt(count).putInt(0);
                ProtoCodec.marshallString(b, "");
            }));
        });
        server.on(GroupManager.PULL_NAMES_BY_IDS, (client, packet) -> {
            ByteBuffer in = Wire.body(packet); // LongListReqInfo: uid, appId, sid (the seqId), gids, resCode
            int uid = in.getInt();
            int appId = in.getInt();
            int sid = in.getInt();
            List<Long> gids = new ArrayList<>();
            ProtoCodec.unmarshallList(in, gids, Long.class);
            Map<Long, String> names = new HashMap<>();
            for (long gid : gids) {
                Group g = groups.get(gid);
                if (g != null && g.members.containsKey(client.uid)) {
                    names.put(gid, g.name);
                }
            }
            client.send(GroupManager.PULL_NAMES_BY_IDS_RES, Wire.of(b -> {
                b.putInt(uid).putInt(appId).putInt(sid);
                ProtoCodec.marshall(b, names, String.class);
                b.putInt(0);
            }));
        });
        server.on(GroupManager.DISMISS_GROUP, (client, packet) -> {
            GidSeqInfo req = read(packet, new GidSeqInfo());
            Group g = groups.get(req.gid);
            int res = g == null ? NOT_FOUND : isOwner(g, client.uid) ? 0 : NOT_OWNER;
            client.send(GroupManager.DISMISS_GROUP_RES, ack(client.uid, res, req.seqId, req.gid, g));
            if (res == 0) {
                groups.remove(req.gid);
                // each member hears it was taken out of the group by its owner
                for (int member : g.members.keySet()) {
                    GroupKickNotify n = new GroupKickNotify();
                    n.sid = g.sid;
                    n.timestamp = g.timestamp;
                    n.seq = req.seqId;
                    n.adminUid = client.uid;
                    n.kickedUid = member;
                    n.groupAttr = g.attr;
                    n.time = (int) (System.currentTimeMillis() / 1000);
                    n.groupName = g.name;
                    server.push(member, GroupManager.KICKED_NOTIFY, out(n));
                }
            }
        });
        server.on(GroupManager.CALL_INVITE, (client, packet) -> {
            ByteBuffer in = Wire.body(packet); // GroupNotifyRequest: reqId, srcId, targets, sid, seqNum, timestamp
            int reqId = in.getInt();
            in.getInt();
            List<Integer> targets = new ArrayList<>();
            ProtoCodec.unmarshallList(in, targets, Integer.class);
            int sid = in.getInt();
            in.getInt();
            int timestamp = in.getInt();
            long gid = (sid & 0xFFFFFFFFL) | ((long) timestamp << 32);
            Group g = groups.get(gid);
            int res = g == null ? NOT_FOUND : g.members.containsKey(client.uid) && g.members.keySet().containsAll(targets) ? 0 : NOT_OWNER;
            client.send(GroupManager.CALL_INVITE_RES, ack(client.uid, res, reqId, gid, g));
        });
        server.on(GroupManager.CALL_KICK, (client, packet) -> {
            ByteBuffer in = Wire.body(packet); // GidIdListInfo: gid, seqId, uids
            long gid = in.getLong();
            int seqId = in.getInt();
            Group g = groups.get(gid);
            int res = g == null ? NOT_FOUND : isOwner(g, client.uid) ? 0 : NOT_OWNER;
            client.send(GroupManager.CALL_KICK_RES, ack(client.uid, res, seqId, gid, g));
        });
    }

    /** The group of this gid, or null. */
    Group group(long gid) {
        return groups.get(gid);
    }

    /** The group of this sid (each group has its own), or null. */
    Group groupOf(int sid) {
        for (Group g : groups.values()) {
            if (g.sid == sid) {
                return g;
            }
        }
        return null;
    }

    private void create(LinkServer.Client client, ByteBuffer in) throws InvalidProtocolData {
        int appId = in.getInt();
        int seqId = in.getInt();
        int inviter = in.getInt();
        List<UserInfo> invites = new ArrayList<>();
        ProtoCodec.unmarshallCollection(in, invites, UserInfo.class);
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
        final boolean unpaid = !taken && attr == FAMILY && !server.area(Wallets.class).pay(client.uid, FAMILY_COINS, 0);
        Group g = new Group();
        if (!taken && !unpaid) {
            g.sid = ++nextSid;
            g.timestamp = (int) (System.currentTimeMillis() / 1000);
            g.name = name == null ? "" : name;
            g.attr = attr;
            g.parentId = parentId;
            g.extension = extension == null ? "" : extension;
            g.publicId = 10000 + g.sid;
            g.add(inviter, OWNER);
            List<Integer> added = new ArrayList<>();
            for (UserInfo u : invites) {
                if (g.add(u.uid, MEMBER)) {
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
            b.putInt(taken ? NAME_TAKEN : unpaid ? UNPAID : 0).putInt(500);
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
            UserInfo u = new UserInfo();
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

    /** Sets (OP_SET_FLAG) or clears the flag on the members: the owner's, or a member's own. */
    private void flags(LinkServer.Client client, GroupUpdateRequest req, Group g) {
        boolean own = req.uids.size() == 1 && req.uids.get(0) == client.uid;
        int res = g == null ? NOT_FOUND : isOwner(g, client.uid) || own && g.members.containsKey(client.uid) ? 0 : NOT_OWNER;
        if (res == 0) {
            for (int uid : req.uids) {
                Integer flag = g.members.get(uid);
                if (flag != null && (flag & OWNER) == 0) {
                    g.members.put(uid, req.updateOp == GroupManager.OP_SET_FLAG ? flag | req.groupFlag : flag & ~req.groupFlag);
                }
            }
        }
        client.send(GroupManager.KICK_GROUP_RES, ack(client.uid, res, req.seqId, req.gid, g));
    }

    /**
     * A room's ranking of the users who gave gifts in it (type 2: today, 3: this week), by the
     * value given, or only its first (top).
     */
    private void roomRanking(LinkServer.Client client, ByteBuffer in, boolean top) {
        int uid = in.getInt(); // GroupOpReq: uid, seqId, the room, op (the type)
        int seqId = in.getInt();
        long roomId = in.getLong();
        int type = in.getInt();
        long since = System.currentTimeMillis() - (type == 3 ? 7 : 1) * 24 * 3600 * 1000L;
        Map<Integer, Long> given = new LinkedHashMap<>();
        for (long[] gift : server.area(Gifts.class).givenInRooms.getOrDefault(roomId, new ArrayList<>())) {
            if (gift[0] >= since) {
                given.merge((int) gift[1], gift[2], Long::sum);
            }
        }
        List<Map.Entry<Integer, Long>> ranked = new ArrayList<>(given.entrySet());
        ranked.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        if (top) {
            int first = ranked.isEmpty() ? 0 : ranked.get(0).getKey();
            client.send(GroupNewFeatureHandler.ROOM_TOP_USER_RES, Wire.of(b -> {
                b.putInt(uid).putLong(roomId).putInt(0).putInt(seqId).putInt(first).putInt(0);
                ProtoCodec.marshallString(b, "");
            }));
            return;
        }
        client.send(GroupNewFeatureHandler.ROOM_RANKING_RES, Wire.of(b -> {
            b.putInt(uid).putLong(roomId).putInt(0).putInt(seqId).putInt(0);
            ProtoCodec.marshallString(b, "");
            b.putInt(ranked.size());
            for (int i = 0; i < ranked.size(); i++) {
                b.putInt(ranked.get(i).getKey()).putInt(i + 1).putLong(ranked.get(i).getValue());
            }
        }));
    }

    /** uid's application to g that waits for an admin, if any. */
    private static Application waiting(Group g, int uid) {
        for (Application a : g.applications) {
            if (a.uid == uid && a.option == WAITING) {
                return a;
            }
        }
        return null;
    }

    /** An application as the app's request list reads it (GroupRequestDao: name the words, words the group's name ...). */
    private static ApplyJoinGroupRecordV2 record(Group g, Application a) {
        ApplyJoinGroupRecordV2 r = new ApplyJoinGroupRecordV2();
        r.uid = a.uid;
        r.seqid = a.seq;
        r.gid = g.gid();
        r.name = a.words;
        r.words = g.name;
        r.groupAttr = a.option;
        r.memberCount = a.admin;
        r.timeStamp = a.time;
        r.parentId = g.attr;
        r.expireTime = g.parentId;
        return r;
    }

    private static boolean isAdmin(Group g, int uid) {
        Integer flag = g.members.get(uid);
        return flag != null && (flag & (OWNER | ADMIN)) != 0;
    }

    static boolean isOwner(Group g, int uid) {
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
        b.putInt(g.attr).putInt(g.publicId).putInt(500).putInt(g.permissions.get(JOIN_FREELY));
        Map<String, String> reserved = new HashMap<>();
        reserved.put("notice", g.notices.isEmpty() ? "" : g.notices.get(0).content);
        reserved.put("search", String.valueOf(g.permissions.get(SEARCH)));
        reserved.put("invite", String.valueOf(g.permissions.get(INVITE)));
        reserved.put("room_invite", String.valueOf(g.permissions.get(ROOM_INVITE)));
        ProtoCodec.marshall(b, reserved, String.class);
    }

    /** The families, most members joined this month first, each counting 10. */
    private List<FamilyRankingInfo> monthRanking() {
        java.util.Calendar month = java.util.Calendar.getInstance();
        month.set(month.get(java.util.Calendar.YEAR), month.get(java.util.Calendar.MONTH), 1, 0, 0, 0);
        Map<Group, Integer> newMembers = new LinkedHashMap<>();
        for (Group g : groups.values()) {
            if (g.attr == FAMILY) {
                int count = 0;
                for (long time : g.joined.values()) {
                    count += time >= month.getTimeInMillis() ? 1 : 0;
                }
                newMembers.put(g, count);
            }
        }
        List<Map.Entry<Group, Integer>> ranked = new ArrayList<>(newMembers.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        List<FamilyRankingInfo> ranking = new ArrayList<>();
        for (Map.Entry<Group, Integer> e : ranked) {
            FamilyRankingInfo r = new FamilyRankingInfo();
            r.gid = e.getKey().gid();
            r.ranking = ranking.size() + 1;
            r.rankingValue = 10L * e.getValue();
            ranking.add(r);
        }
        return ranking;
    }

    /** The family uid is a member of, or null. */
    Group familyOf(int uid) {
        for (Group g : groups.values()) {
            if (g.attr == FAMILY && g.members.containsKey(uid)) {
                return g;
            }
        }
        return null;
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
