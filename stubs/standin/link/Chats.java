/*
 * Part of the stand-in link server (see LinkServer): one-to-one messages. A message a user sends (SendChatReq, with
 * its content) is acknowledged to the sender and routed to its target as the routed message the app stores
 * (MultiRouteChatMsg). The server keeps each routed message until the target acknowledges it: a target that is
 * not connected gets its kept messages, in the order they were sent, when it connects.
 */
package standin.link;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.sdk.protocol.imchat.ChatAck;
import sg.bigo.xhalolib.sdk.protocol.imchat.MultiRouteAck;
import sg.bigo.xhalolib.sdk.protocol.imchat.MultiRouteChatMsg;
import sg.bigo.xhalolib.sdk.protocol.imchat.SendChatReq;

public final class Chats implements LinkServer.Area {
    static final int SEND = 6176, SEND_ACK = 6432, ROUTED = 3360, ROUTED_ACK = 3616;

    /** Each user's messages not acknowledged yet, oldest first. */
    final Map<Integer, List<MultiRouteChatMsg>> kept = new HashMap<>();

    public Chats(final LinkServer server) {
        server.on(SEND, (client, packet) -> {
            SendChatReq req = SdkPackets.read(packet, new SendChatReq());
            ChatAck ack = new ChatAck();
            ack.seq = req.seq;
            ack.uid = req.targetUid;
            client.send(SEND_ACK, SdkPackets.wire(ack));
            // a group's message (flag 1) goes through the group's own requests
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
        server.onLogin(client -> {
            for (MultiRouteChatMsg m : kept.getOrDefault(client.uid, new ArrayList<>())) {
                client.send(ROUTED, SdkPackets.wire(m));
            }
        });
    }
}
