/*
 * Part of the stand-in link server (see LinkServer): the rooms' red packets. A red packet is paid for in
 * diamonds, which the billing stand-in never sells (it answers unpaid): sending one is refused with 502 (not
 * enough diamonds), so a room has no red packet to list, open or show the detail of (404).
 */
package standin.link;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

final class RedPackets implements LinkServer.Area {
    static final int SEND = 727433, SEND_RES = 727689;
    static final int OPEN = 728201, OPEN_RES = 728457;
    static final int LIST = 729481, LIST_RES = 729737;
    static final int DETAIL = 728969, DETAIL_RES = 729225;

    RedPackets(LinkServer server) {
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
            client.send(SEND_RES, Wire.of(out -> {
                out.putInt(appId).putInt(seqId).putInt(uid).putLong(roomId).putInt(type).putInt(moneyType)
                        .putInt(money).putInt(count).putInt((int) (System.currentTimeMillis() / 1000));
                ProtoCodec.marshallString(out, msg);
                ProtoCodec.marshallString(out, "");
                out.putInt(502);
                ProtoCodec.marshallString(out, "not enough diamonds");
            }));
        });
        server.on(OPEN, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            in.getInt();
            int seqId = in.getInt();
            client.send(OPEN_RES, Wire.of(out -> {
                out.putInt(seqId).putInt(404);
                ProtoCodec.marshallString(out, "no such red packet");
            }));
        });
        server.on(DETAIL, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            int appId = in.getInt();
            int seqId = in.getInt();
            int uid = in.getInt();
            long roomId = in.getLong();
            String packetId = Wire.string(in);
            client.send(DETAIL_RES, Wire.of(out -> {
                out.putInt(appId).putInt(seqId).putInt(uid).putInt(0).putLong(roomId);
                ProtoCodec.marshallString(out, packetId);
                out.putInt(0);
                ProtoCodec.marshallString(out, "");
                out.putInt(0).putInt(0).putInt(404);
                ProtoCodec.marshallString(out, "no such red packet");
                out.putInt(0);
            }));
        });
        server.on(LIST, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            int appId = in.getInt();
            int seqId = in.getInt();
            int uid = in.getInt();
            long roomId = in.getLong();
            client.send(LIST_RES, Wire.of(out -> {
                out.putInt(appId).putInt(seqId).putInt(uid).putLong(roomId).putInt(200);
                ProtoCodec.marshallString(out, "");
                out.putInt(0);
            }));
        });
    }
}
