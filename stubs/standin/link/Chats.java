/*
 * Part of the stand-in link server (see LinkServer): one-to-one messages. A message a user sends (SendChatReq, with
 * its content) is acknowledged to the sender and routed to its target as the routed message the app stores
 * (MultiRouteChatMsg). The server keeps each routed message until the target acknowledges it: a target that is
 * not connected gets its kept messages, in the order they were sent, when it connects.
 * A group's line (SendChatReq with flag 1, whose target is the group's sid; the members are the Groups area's) is
 * kept in the group's lines and pushed to its other members as the group message the app reads (GroupChatPush,
 * 518019), each kept for its member until that member acknowledges it (519299) and sent again when it connects.
 * A group's pull (519555) is answered (519811) with the lines after the time asked and before the end asked, the
 * newest at most as many as asked, in the first commit's answer GroupMembersRes: the group's sid and timestamp
 * (its uid and gid), the pull's seq, the number of lines in that span (its resCode) and the lines (its infos).
 */
package standin.link;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupChatPush;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupMemberInfo;
import sg.bigo.xhalolib.sdk.protocol.imchat.ChatAck;
import sg.bigo.xhalolib.sdk.protocol.imchat.MultiRouteAck;
import sg.bigo.xhalolib.sdk.protocol.imchat.MultiRouteChatMsg;
import sg.bigo.xhalolib.sdk.protocol.imchat.SendChatReq;

public final class Chats implements LinkServer.Area {
    static final int SEND = 6176, SEND_ACK = 6432, ROUTED = 3360, ROUTED_ACK = 3616;
    static final int GROUP_LINE = 518019, GROUP_LINE_ACK = 519299, GROUP_PULL = 519555, GROUP_PULL_RES = 519811;

    /** Each user's messages not acknowledged yet, oldest first. */
    final Map<Integer, List<MultiRouteChatMsg>> kept = new HashMap<>();
    /** Each group's lines by gid, oldest first, and each member's group lines not acknowledged yet. */
    final Map<Long, List<GroupChatPush>> lines = new HashMap<>();
    final Map<Integer, List<GroupChatPush>> keptLines = new HashMap<>();
    private final LinkServer server;

    public Chats(final LinkServer server) {
        this.server = server;
        server.on(SEND, (client, packet) -> {
            SendChatReq req = SdkPackets.read(packet, new SendChatReq());
            ChatAck ack = new ChatAck();
            ack.seq = req.seq;
            ack.uid = req.targetUid;
            client.send(SEND_ACK, SdkPackets.wire(ack));
            if (req.flag == 1 && req.payload != null) {
                groupLine(client.uid, req.targetUid, req.payload);
                return;
            }
            if (req.flag != 0 || req.payload == null || req.targetUid == client.uid) {
                return;
            }
            MultiRouteChatMsg msg = new MultiRouteChatMsg();
            msg.uid = client.uid;
            msg.fromUid = client.uid;
            msg.seq = req.seq;
            msg.time = (int) (System.currentTimeMillis() / 1000);
            msg.payload = req.payload;
            kept.computeIfAbsent(req.targetUid, u -> new ArrayList<>()).add(msg);
            server.push(req.targetUid, ROUTED, SdkPackets.wire(msg));
        });
        server.on(ROUTED_ACK, (client, packet) -> {
            MultiRouteAck ack = SdkPackets.read(packet, new MultiRouteAck());
            List<MultiRouteChatMsg> mine = kept.get(client.uid);
            if (mine == null) {
                return;
            }
            for (Iterator<MultiRouteChatMsg> it = mine.iterator(); it.hasNext(); ) {
                MultiRouteChatMsg m = it.next();
                if (m.uid == ack.uid && m.seq == ack.seq) {
                    it.remove();
                }
            }
        });
        server.on(GROUP_LINE_ACK, (client, packet) -> {
            ByteBuffer in = Wire.body(packet); // GroupSeqRequest: the group's sid and timestamp, the line's sendTime
            int sid = in.getInt();
            in.getInt();
            long sendTime = in.getLong();
            keptLines.getOrDefault(client.uid, new ArrayList<>()).removeIf(l -> l.sid == sid && l.sendTime == sendTime);
        });
        server.on(GROUP_PULL, (client, packet) -> {
            // GroupPushRequest: the group's sid (appId) and timestamp (uid), seqId, the span (gid, timestamp),
            // at most so many lines (type), newest first (flags 1)
            ByteBuffer in = Wire.body(packet);
            int sid = in.getInt();
            int timestamp = in.getInt();
            int seqId = in.getInt();
            long after = in.getLong();
            long before = in.getLong();
            short most = in.getShort();
            boolean newestFirst = in.getShort() == 1;
            long gid = (sid & 0xFFFFFFFFL) | ((long) timestamp << 32);
            Groups.Group g = server.area(Groups.class).group(gid);
            List<GroupMemberInfo> span = new ArrayList<>();
            if (g != null && g.members.containsKey(client.uid)) {
                for (GroupChatPush l : lines.getOrDefault(gid, new ArrayList<>())) {
                    if (l.sendTime > after && l.sendTime < before) {
                        GroupMemberInfo info = new GroupMemberInfo();
                        info.uid = l.uid;
                        info.msgType = l.msgType;
                        info.sendTime = l.sendTime;
                        info.content = l.content;
                        span.add(info);
                    }
                }
            }
            int total = span.size();
            List<GroupMemberInfo> sent = new ArrayList<>(span.subList(Math.max(0, total - Math.max(0, most)), total));
            if (newestFirst) {
                Collections.reverse(sent);
            }
            client.send(GROUP_PULL_RES, Wire.of(b -> {
                b.putInt(sid).putInt(timestamp).putInt(seqId).putInt(total);
                ProtoCodec.marshall(b, sent, GroupMemberInfo.class);
            }));
        });
        server.onLogin(client -> {
            for (MultiRouteChatMsg m : kept.getOrDefault(client.uid, new ArrayList<>())) {
                client.send(ROUTED, SdkPackets.wire(m));
            }
            for (GroupChatPush l : keptLines.getOrDefault(client.uid, new ArrayList<>())) {
                client.send(GROUP_LINE, SdkPackets.wire(l));
            }
        });
    }

    /** A member's line in the group of this sid: kept in the group's lines and for each other member, pushed to them. */
    private void groupLine(int from, int sid, byte[] content) {
        Groups.Group g = server.area(Groups.class).groupOf(sid);
        if (g == null || !g.members.containsKey(from)) {
            return;
        }
        List<GroupChatPush> said = lines.computeIfAbsent(g.gid(), k -> new ArrayList<>());
        GroupChatPush line = new GroupChatPush();
        line.uid = from;
        line.sid = g.sid;
        line.timestamp = g.timestamp;
        line.flag = 1; // to be acknowledged
        line.preTime = said.isEmpty() ? 0 : said.get(said.size() - 1).sendTime;
        line.sendTime = Math.max(System.currentTimeMillis(), line.preTime + 1);
        line.content = content;
        said.add(line);
        for (int member : g.members.keySet()) {
            if (member != from) {
                keptLines.computeIfAbsent(member, u -> new ArrayList<>()).add(line);
                server.push(member, GROUP_LINE, SdkPackets.wire(line));
            }
        }
    }
}
