/*
 * Encodes a request to pull the red packets of a room as a fixed 20-byte record. marshall writes
 * the record and size reports its length; unmarshall is not supported.
 */
package sg.bigo.xhalolib.sdk.protocol.redpacket;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

/**
 * 拉取红包请求
 * **/

final public class PullRedPacketReq implements Marshallable {
    public int appId;
    public int seqId;
    public int uid;
    public long roomId;

    @Override
    public final ByteBuffer marshall(ByteBuffer marshallBuffer) {
        // These writes produce exactly the 20 bytes that size counts: 4 + 4 + 4 for the ints plus
        // 8 for roomId.
        marshallBuffer.putInt(appId);
        marshallBuffer.putInt(seqId);
        marshallBuffer.putInt(uid);
        marshallBuffer.putLong(roomId);
        return marshallBuffer;
    }

    @Override
    public final void unmarshall(ByteBuffer unmarshallBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int size() {
        int s = 0;
        s += 20;
        return s;
    }




    @Override
    public final String toString() {
        String s = "";
        // The int ids are masked so they print unsigned; roomId prints as a signed long.
        s = s + "appid(" + (appId & 0xFFFFFFFFL) + ") ";
        s = s + "seqid(" + (seqId & 0xFFFFFFFFL) + ") ";
        s = s + "uid(" + (uid & 0xFFFFFFFFL) + ") ";
        s = s + "room_id(" + roomId + ") ";
        return s;
    }
}
