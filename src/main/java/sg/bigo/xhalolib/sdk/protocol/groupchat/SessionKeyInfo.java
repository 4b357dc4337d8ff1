/*
 * Encodes an outbound 20-byte record of five 32-bit integers, and decoding throws. toString prints
 * each field as an unsigned value.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class SessionKeyInfo implements Marshallable {
    public int uid;
    public int appId;
    public int sid;
    public int timestamp;
    public int seqId;

    public SessionKeyInfo() {
    }

    @Override
    public int size() {
        // Five ints of 4 bytes each, written in marshall's order.
        return 20;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer dst) {
        dst.putInt(uid);
        dst.putInt(appId);
        dst.putInt(sid);
        dst.putInt(timestamp);
        dst.putInt(seqId);
        return dst;
    }

    @Override
    public void unmarshall(ByteBuffer src) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("uid=").append(uid & 0xFFFFFFFFL)
                .append(", appId=").append(appId & 0xFFFFFFFFL)
                .append(", sid=").append(sid & 0xFFFFFFFFL)
                .append(", timestamp=").append(timestamp & 0xFFFFFFFFL)
                .append(", seq").append(seqId & 0xFFFFFFFFL)
                .toString();
    }
}
