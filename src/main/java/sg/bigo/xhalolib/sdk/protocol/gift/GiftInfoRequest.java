/*
 * Builds an outbound gift-info request of four 32-bit ints in the order uid, appId, seqId, type,
 * 16 bytes in all. Decoding is not supported, because unmarshall() throws
 * UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class GiftInfoRequest implements Marshallable {
    public static final int commandId = 0xb0689;
    /**
     * typeFirst and typeSecond are the two named values offered for the type field, but marshall()
     * writes whatever type holds without checking it against them.
     */
    public static final int typeFirst = 1;
    public static final int typeSecond = 2;
    public int uid;
    public int appId;
    public int seqId;
    public int type;
    @Override
    public int size() {
        // Four ints of four bytes each, which must stay in step with the putInt calls below.
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buffer) {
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
