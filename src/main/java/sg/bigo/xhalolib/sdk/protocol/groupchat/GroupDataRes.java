/*
 * Carries a group data message with three int header fields, an opaque payload byte array and a
 * result code. unmarshall reads the fields in exactly the order marshall writes them, so one
 * instance can encode a message and another can read it back.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class GroupDataRes implements Marshallable {

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    /**
     * Covers the four ints appId, uid, seqId and resCode at 4 bytes each, 16 in all. The payload's
     * length is added separately in size().
     */
    private final static int SIZE = 4 + 4 + 4 + 4;

    public int appId;
    public int uid;
    public int seqId;
    public byte[] payload;
    public int resCode;

    @Override
    public int size() {
        return SIZE + ProtoUtil.calcMarshallSize(payload);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        ProtoUtil.marshall(out, payload);
        out.putInt(resCode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            uid = in.getInt();
            seqId = in.getInt();
            payload = ProtoUtil.unMarshallByteArray(in);
            resCode = in.getInt();
        } catch (BufferUnderflowException e) {
            // A buffer that ends early surfaces as InvalidProtocolData, so callers handle one
            // checked exception for truncated input.
            throw new InvalidProtocolData(e);
        }
    }
}
