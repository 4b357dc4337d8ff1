/*
 * Carries a gift-group request as four 32-bit ints: appId, seqId, uid and type, written and read
 * in that same order. size() reports the fixed 16-byte body. marshall() fills a caller-supplied
 * buffer and returns it, and unmarshall() reads the fields back, turning a short buffer into
 * InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class GetGiftGroupReqV2 implements Marshallable {
    public static final int commandId = 0xb3a89;
    public int appId = 0;
    public int seqId = 0;
    public int uid = 0;
    public int type = 0;

    @Override
    public int size() {
        // Four ints of four bytes each, 16 in total, so a caller can size the buffer from this
        // before calling marshall().
        return 4+4+4+4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(appId);
        buffer.putInt(seqId);
        buffer.putInt(uid);
        buffer.putInt(type);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        // With fewer than 16 bytes remaining, the read stops partway, and the fields read before
        // the shortfall keep their new values.
        try {
            appId = buffer.getInt();
            seqId = buffer.getInt();
            uid = buffer.getInt();
            type = buffer.getInt();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_GetGiftGroupReqV2{" +
                "mAppId=" + appId +
                ", mSeqId=" + seqId +
                ", mUid=" + uid +
                ", type=" + type +
                '}';
    }
}
