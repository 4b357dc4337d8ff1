/*
 * Builds an outbound gift-info packet of four 32-bit ints in the order uid, appId, seqId, type, 16
 * bytes in all. Only the sending side is supported, because unmarshall() throws
 * UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class GiftInfoPacket implements Marshallable {
    public static final int commandId = 0xb0989;
    public static final int typeFirst = 1;
    public int uid;
    public int appId;
    public int seqId;
    public int type;
    @Override
    public int size() {
        // Matches the four putInt calls in marshall(), so adding or removing a field means
        // updating this count.
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buffer) {
        // uid goes first here, while GetGiftGroupReqV2 leads with appId, so the receiver must
        // expect this order.
        buffer.putInt(uid);
        buffer.putInt(appId);
        buffer.putInt(seqId);
        buffer.putInt(type);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "uid=" + uid +
                " appid=" + appId +
                " seq=" + seqId +
                " type" + type;
    }
}
