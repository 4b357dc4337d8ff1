/*
 * Encodes an outbound request of five 32-bit integers, 20 bytes in all. Decoding is not supported
 * and throws.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class FiveIntReqInfo implements Marshallable {
    public static final int CMD_ID = 0x7D983;

    public int uid;
    public int appId;
    public int sid;
    public int timestamp;
    public int seqId;

    @Override
    public int size() {
        // Five ints of 4 bytes each; this must change if marshall writes another field.
        return 20;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer dst) {
        // The write order is the wire layout, so fields must not be reordered.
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
}
