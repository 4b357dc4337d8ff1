/*
 * Part of the stand-in link server (see LinkServer): the users' loudspeakers (the Tools menu's Loudspeaker). A
 * loudspeaker is bought, so no user holds any until a test's own call (give) gives some. It answers
 * AnounanceController's count (741769, UserHornInfoAck) and send (742281, SendUserHornMsgAck): a send takes one
 * loudspeaker and pushes its text (RoomBroadcastNotify, 740489) to the connected users in rooms (Rooms); with none
 * left it takes nothing, pushes nothing and answers 403.
 */
package standin.link;

import java.nio.ByteBuffer;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class Horns implements LinkServer.Area {
    static final int COUNT = 741769, COUNT_RES = 742025;
    static final int SEND = 742281, SEND_RES = 742537;
    static final int BROADCAST = 740489;

    /** The loudspeakers each user holds: none until a test's own call gives some. */
    private final Map<Integer, Integer> held = new ConcurrentHashMap<>();
    private int nextSeq = 1;

    Horns(LinkServer server) {
        server.on(COUNT, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            int appId = in.getInt();
            int seqId = in.getInt();
            int uid = in.getInt();
            client.send(COUNT_RES, Wire.of(out -> {
                out.putInt(appId).putInt(seqId).putInt(uid).putInt(heldBy(uid)).putInt(200);
                ProtoCodec.marshallString(out, "");
            }));
        });
        server.on(SEND, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            int appId = in.getInt();
            int seqId = in.getInt();
            int uid = in.getInt();
            long roomId = in.getLong();
            String msg = Wire.string(in);
            int left = heldBy(uid);
            boolean sent = left > 0;
            if (sent) {
                held.put(uid, --left);
            }
            int count = left;
            client.send(SEND_RES, Wire.of(out -> {
                out.putInt(appId).putInt(seqId).putInt(uid).putLong(roomId).putInt(count).putInt(sent ? 200 : 403);
                ProtoCodec.marshallString(out, "");
            }));
            if (!sent) {
                return;
            }
            int seq = nextSeq++;
            int now = (int) (System.currentTimeMillis() / 1000);
            Set<Integer> listeners = new LinkedHashSet<>();
            for (Rooms.Room r : server.area(Rooms.class).rooms.values()) {
                listeners.addAll(r.members);
            }
            Wire.push(server, listeners, BROADCAST, Wire.of(out -> {
                out.putInt(seq).putInt(uid).putInt(0).putInt(255).putInt(255).putInt(255).putLong(roomId); // priority, white
                ProtoCodec.marshallString(out, msg);
                out.putLong(0L); // to every room
                ProtoCodec.marshallString(out, "");
                out.putInt(now).putInt(0); // the app's own speed
            }));
        });
    }

    /** Gives uid loudspeakers: only a test's own call does, as no start, setting or run buys any. */
    public void give(int uid, int count) {
        held.merge(uid, count, Integer::sum);
    }

    private int heldBy(int uid) {
        return held.getOrDefault(uid, 0);
    }
}
