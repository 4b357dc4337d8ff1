/*
 * Part of the stand-in link server (see LinkServer): the rooms' red packets. A red packet is paid for in
 * diamonds, taken from what its sender holds in the wallet stand-in (Wallets.pay, whole diamonds: none until a
 * test's own call gives some); one its sender cannot pay for is refused with 502 (not enough diamonds). A red packet
 * paid for is kept with its room, its shares (equal ones, or random ones for the lucky kind, type 1) and who took
 * which, and the room's members hear of it (727945, in the room's broadcast push); each member who opens it takes
 * the next share until none is left (a second open by the same member 503, an empty packet 502, an unknown one 504),
 * and the room's members hear of each share taken (728713; the packet's state 1 once it is empty). A room lists its
 * red packets that still hold shares; a packet's detail tells who took how much (an unknown one 404).
 */
package standin.link;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import sg.bigo.svcapi.proto.Marshallable;

import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomHandler;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

final class RedPackets implements LinkServer.Area {
    static final int SEND = 727433, SEND_RES = 727689;
    static final int OPEN = 728201, OPEN_RES = 728457;
    static final int LIST = 729481, LIST_RES = 729737;
    static final int DETAIL = 728969, DETAIL_RES = 729225;
    /** The room's news of a red packet sent, and of a share taken. */
    static final int SENT = 727945, TAKEN = 728713;
    static final int LUCKY = 1;

    /** One red packet: its room, sender, kind, money (hundredths of diamonds) and count, wish, shares and takers. */
    static final class Packet {
        String id, msg;
        int from, type, moneyType, money, count, timestamp;
        long roomId;
        /** The shares not taken yet, in the order they are taken. */
        final List<Integer> shares = new ArrayList<>();
        /** Who took a share: uid, money, time (s). */
        final List<int[]> taken = new ArrayList<>();
    }

    private final LinkServer server;
    private final Map<String, Packet> packets = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private int nextId;

    RedPackets(LinkServer server) {
        this.server = server;
        server.on(SEND, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            int appId = in.getInt();
            int seqId = in.getInt();
            int uid = in.getInt();
            long roomId = in.getLong();
            int type = in.getInt();
            int moneyType = in.getInt();
            int money = in.getInt();
            int count = in.getInt();
            String msg = Wire.string(in);
            int code = count <= 0 || money < count ? 501
                    : !server.area(Wallets.class).pay(client.uid, 0, (money + 99) / 100) ? 502 : 200;
            Packet p = new Packet();
            p.timestamp = (int) (System.currentTimeMillis() / 1000);
            if (code == 200) {
                synchronized (this) {
                    p.id = String.valueOf(++nextId);
                }
                p.msg = msg;
                p.from = client.uid;
                p.roomId = roomId;
                p.type = type;
                p.moneyType = moneyType;
                p.money = money;
                p.count = count;
                share(p);
                packets.put(p.id, p);
            }
            client.send(SEND_RES, Wire.of(out -> {
                out.putInt(appId).putInt(seqId).putInt(uid).putLong(roomId).putInt(type).putInt(moneyType)
                        .putInt(money).putInt(count).putInt(p.timestamp);
                ProtoCodec.marshallString(out, msg);
                ProtoCodec.marshallString(out, code == 200 ? p.id : "");
                out.putInt(code);
                ProtoCodec.marshallString(out, code == 502 ? "not enough diamonds" : "");
            }));
            if (code == 200) {
                tell(p, SENT, body(out -> {
                    out.putInt(appId).putInt(0).putInt(p.from).putInt(p.type).putInt(p.timestamp);
                    ProtoCodec.marshallString(out, p.msg);
                    ProtoCodec.marshallString(out, p.id);
                    out.putLong(p.roomId);
                }));
            }
        });
        server.on(OPEN, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            int appId = in.getInt();
            int seqId = in.getInt();
            in.getInt();
            long roomId = in.getLong();
            Packet p = packets.get(Wire.string(in));
            int code;
            int share = 0;
            boolean empty = false;
            if (p == null || p.roomId != roomId) {
                code = 504;
            } else {
                synchronized (p) {
                    boolean again = false;
                    for (int[] t : p.taken) {
                        again |= t[0] == client.uid;
                    }
                    code = again ? 503 : p.shares.isEmpty() ? 502 : 200;
                    if (code == 200) {
                        share = p.shares.remove(0);
                        p.taken.add(new int[] {client.uid, share, (int) (System.currentTimeMillis() / 1000)});
                        empty = p.shares.isEmpty();
                    }
                }
            }
            int result = code;
            client.send(OPEN_RES, Wire.of(out -> {
                out.putInt(seqId).putInt(result);
                ProtoCodec.marshallString(out, result == 504 ? "no such red packet" : "");
            }));
            if (code == 200) {
                int money = share;
                int state = empty ? 1 : 0;
                tell(p, TAKEN, body(out -> {
                    out.putInt(appId).putInt(0).putInt(client.uid).putLong(p.roomId);
                    ProtoCodec.marshallString(out, p.id);
                    out.putInt(p.type).putInt(state).putInt(p.from).putInt(money);
                }));
            }
        });
        server.on(DETAIL, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            int appId = in.getInt();
            int seqId = in.getInt();
            int uid = in.getInt();
            long roomId = in.getLong();
            String packetId = Wire.string(in);
            Packet p = packets.get(packetId);
            List<int[]> taken = new ArrayList<>();
            if (p != null) {
                synchronized (p) {
                    taken.addAll(p.taken);
                }
            }
            client.send(DETAIL_RES, Wire.of(out -> {
                out.putInt(appId).putInt(seqId).putInt(uid).putInt(p == null ? 0 : p.from).putLong(roomId);
                ProtoCodec.marshallString(out, packetId);
                out.putInt(p == null ? 0 : p.type);
                ProtoCodec.marshallString(out, p == null ? "" : p.msg);
                out.putInt(p == null ? 0 : p.count).putInt(p == null ? 0 : p.money).putInt(p == null ? 404 : 200);
                ProtoCodec.marshallString(out, p == null ? "no such red packet" : "");
                out.putInt(taken.size());
                for (int[] t : taken) {
                    out.putInt(t[0]).putInt(p.moneyType).putInt(t[1]).putInt(t[2]);
                }
            }));
        });
        server.on(LIST, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            int appId = in.getInt();
            int seqId = in.getInt();
            int uid = in.getInt();
            long roomId = in.getLong();
            List<Packet> open = new ArrayList<>();
            for (Packet p : packets.values()) {
                synchronized (p) {
                    if (p.roomId == roomId && !p.shares.isEmpty()) {
                        open.add(p);
                    }
                }
            }
            open.sort((a, b) -> Integer.parseInt(a.id) - Integer.parseInt(b.id));
            client.send(LIST_RES, Wire.of(out -> {
                out.putInt(appId).putInt(seqId).putInt(uid).putLong(roomId).putInt(200);
                ProtoCodec.marshallString(out, "");
                out.putInt(open.size());
                for (Packet p : open) {
                    out.putInt(p.from).putInt(p.type).putInt(p.timestamp);
                    ProtoCodec.marshallString(out, p.msg);
                    ProtoCodec.marshallString(out, p.id);
                }
            }));
        });
    }

    /** Cuts the packet's money into its shares: equal ones (the last takes what is left), or random ones, each at least 1. */
    private void share(Packet p) {
        int left = p.money;
        for (int i = p.count; i > 1; i--) {
            int share = p.type == LUCKY ? 1 + random.nextInt(Math.max(1, 2 * left / i - 1)) : p.money / p.count;
            share = Math.min(share, left - (i - 1));
            p.shares.add(share);
            left -= share;
        }
        p.shares.add(left);
    }

    /** A news packet's body, written by the given steps. */
    private static byte[] body(Consumer<ByteBuffer> write) {
        Marshallable written = Wire.of(write);
        return written.marshall(ByteBuffer.allocate(written.size())).array();
    }

    /** Pushes a red packet's news (its uri and body) to the members of its room, in the room's broadcast push. */
    private void tell(Packet p, int uri, byte[] body) {
        Rooms.Room room = server.area(Rooms.class).rooms.get(p.roomId);
        Collection<Integer> members = room != null ? new ArrayList<>(room.members) : new ArrayList<>();
        Rooms.Out push = new Rooms.Out().i(p.from).i(0).l(p.roomId).i(uri).bytes(body);
        Wire.push(server, members, ChatRoomHandler.ROOM_BROADCAST_PUSH, push);
    }
}
