/*
 * Part of the stand-in link server (see LinkServer): who follows whom. A user follows and unfollows others; the
 * server answers with the new relation, tells the followed user if connected, and answers the follows, fans and
 * friends lists (each user with the fields asked of its profile, from the Users area), the relation counts, the
 * relations to given users and the fans new since the last ask.
 * A relation is seen from one user: bit 1 when that user follows the other, bit 2 when the other follows that
 * user (0 strangers, 1 following, 2 fan, 3 friends).
 */
package standin.link;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.sdk.protocol.follows.FollowUserInfo;
import sg.bigo.xhalolib.sdk.protocol.follows.PCS_FollowList;
import sg.bigo.xhalolib.sdk.protocol.follows.PCS_FollowListRes;
import sg.bigo.xhalolib.sdk.protocol.follows.PCS_FollowUser;
import sg.bigo.xhalolib.sdk.protocol.follows.PCS_FollowUserRes;
import sg.bigo.xhalolib.sdk.protocol.follows.PCS_GetIncreaseCount;
import sg.bigo.xhalolib.sdk.protocol.follows.PCS_GetIncreaseCountRes;
import sg.bigo.xhalolib.sdk.protocol.follows.PCS_YYFollowEvent;
import sg.bigo.xhalolib.sdk.protocol.follows.PCS_YYGetRelationReq;
import sg.bigo.xhalolib.sdk.protocol.follows.PCS_YYGetRelationRes;
import sg.bigo.xhalolib.sdk.protocol.follows.PCS_YYUserBrief;
import sg.bigo.xhalolib.sdk.protocol.follows.PCS_YYUserBriefRes;

public final class Follows implements LinkServer.Area {
    /** The lists a list request names: the users one follows, its fans, its friends. */
    static final int FOLLOWING = 1;
    static final int FANS = 2;
    static final int FRIENDS = 3;

    /** Each user's follows, with the time (s) each began, in the order they began. */
    final Map<Integer, LinkedHashMap<Integer, Integer>> follows = new HashMap<>();
    /** When each user last asked for its new fans (s). */
    final Map<Integer, Integer> fansSeen = new HashMap<>();

    public Follows(final LinkServer server) {
        server.on(755229, (client, packet) -> {
            PCS_FollowUser req = SdkPackets.read(packet, new PCS_FollowUser());
            int now = now();
            if (req.destUid != client.uid && req.destUid != 0) {
                LinkedHashMap<Integer, Integer> mine = followsOf(client.uid);
                if (req.action == 1) {
                    mine.putIfAbsent(req.destUid, now);
                } else {
                    mine.remove(req.destUid);
                }
            }
            PCS_FollowUserRes res = new PCS_FollowUserRes();
            res.seqId = req.seqId;
            res.followedUid = req.destUid;
            res.result = relation(client.uid, req.destUid);
            client.send(755485, SdkPackets.wire(res));
            PCS_YYFollowEvent event = new PCS_YYFollowEvent();
            event.uidFrom = client.uid;
            Map<String, String> me = server.area(Users.class).profile(client.uid);
            event.nameFrom = me != null && me.get("nick_name") != null ? me.get("nick_name") : "";
            event.uidTo = req.destUid;
            event.followAction = req.action;
            event.newRelation = relation(req.destUid, client.uid);
            event.time = now;
            server.push(req.destUid, 755741, SdkPackets.wire(event));
        });
        // the list request names the list's owner, the first row, the rows asked for and the list
        server.on(757533, (client, packet) -> {
            PCS_FollowList req = SdkPackets.read(packet, new PCS_FollowList());
            int owner = req.type;
            int start = Math.max(req.uid, 0);
            List<Integer> all = listOf(owner, req.order);
            PCS_FollowListRes res = new PCS_FollowListRes();
            res.seqId = req.seqId;
            res.type = owner;
            res.relatedCount = start;
            for (int i = start; i < all.size() && i < start + Math.max(req.count, 0); i++) {
                FollowUserInfo info = new FollowUserInfo();
                info.uid = all.get(i);
                info.relation = relation(owner, info.uid);
                Integer since = followsOf(owner).get(info.uid);
                info.timestamp = since != null ? since : followsOf(info.uid).getOrDefault(owner, 0);
                Map<String, String> profile = server.area(Users.class).profile(info.uid);
                if (profile != null) {
                    for (String field : req.fields) {
                        if (profile.containsKey(field)) {
                            info.infos.put(field, profile.get(field));
                        }
                    }
                }
                res.relatedUsers.add(info);
            }
            // 0 while rows are left after this page
            res.friendStatus = (byte) (start + res.relatedUsers.size() < all.size() ? 0 : 1);
            res.order = now();
            client.send(757789, SdkPackets.wire(res));
        });
        server.on(756509, (client, packet) -> {
            PCS_YYUserBrief req = SdkPackets.read(packet, new PCS_YYUserBrief());
            PCS_YYUserBriefRes res = new PCS_YYUserBriefRes();
            res.seqId = req.seqId;
            res.uid = req.uid;
            res.onlineCount = listOf(req.uid, FRIENDS).size();
            res.o_playCount = listOf(req.uid, FOLLOWING).size();
            res.o_fansCount = listOf(req.uid, FANS).size();
            res.o_relation = relation(client.uid, req.uid);
            client.send(756765, SdkPackets.wire(res));
        });
        server.on(757021, (client, packet) -> {
            PCS_YYGetRelationReq req = SdkPackets.read(packet, new PCS_YYGetRelationReq());
            PCS_YYGetRelationRes res = new PCS_YYGetRelationRes();
            res.seqId = req.seqId;
            for (int uid : req.uids) {
                res.relationMap.put(uid, relation(client.uid, uid));
            }
            client.send(757277, SdkPackets.wire(res));
        });
        server.on(755997, (client, packet) -> {
            PCS_GetIncreaseCount req = SdkPackets.read(packet, new PCS_GetIncreaseCount());
            int seen = fansSeen.getOrDefault(client.uid, 0);
            PCS_GetIncreaseCountRes res = new PCS_GetIncreaseCountRes();
            res.seqId = req.seqId;
            res.followCount = listOf(client.uid, FOLLOWING).size();
            for (int fan : listOf(client.uid, FANS)) {
                if (followsOf(fan).get(client.uid) >= seen) {
                    res.fansCount++;
                }
            }
            fansSeen.put(client.uid, now() + 1);
            client.send(756253, SdkPackets.wire(res));
        });
    }

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    LinkedHashMap<Integer, Integer> followsOf(int uid) {
        return follows.computeIfAbsent(uid, u -> new LinkedHashMap<>());
    }

    /** The relation of one user to another, as that user sees it. */
    byte relation(int uid, int other) {
        return (byte) ((followsOf(uid).containsKey(other) ? 1 : 0) | (followsOf(other).containsKey(uid) ? 2 : 0));
    }

    /** A user's follows, fans or friends, oldest first. */
    List<Integer> listOf(int uid, int kind) {
        List<Integer> list = new ArrayList<>();
        if (kind == FOLLOWING || kind == FRIENDS) {
            for (int other : followsOf(uid).keySet()) {
                if (kind == FOLLOWING || relation(uid, other) == 3) {
                    list.add(other);
                }
            }
        } else if (kind == FANS) {
            for (Map.Entry<Integer, LinkedHashMap<Integer, Integer>> e : follows.entrySet()) {
                if (e.getValue().containsKey(uid)) {
                    list.add(e.getKey());
                }
            }
        }
        return list;
    }
}
