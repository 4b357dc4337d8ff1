/*
 * Encodes and decodes a group extension record: an int sequence id, a short flag, a
 * length-prefixed byte payload and a trailing 64-bit timestamp.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * 群拓展信息
 */
public class GroupExtraInfo implements Marshallable {
    public int seqId;
    public short flag;
    public byte[] payload;
    public long timestamp;

    @Override
    public final int size2() {
        // 6 is seqId plus flag (4 + 2) and 8 is the timestamp; the payload size comes from
        // ProtoCodec.
        return 6 + 8 + ProtoCodec.calcMarshallSize(payload);
    }

    @Override
    public final void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            seqId = buf.getInt();
            flag = buf.getShort();
            payload = ProtoCodec.unMarshallByteArray(buf);
            // The timestamp follows the variable-length payload, so its offset depends on the
            // payload length read just before it.
            timestamp = buf.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buf) {
        buf.putInt(seqId);
        buf.putShort(flag);
        ProtoCodec.marshall(buf, payload);
        buf.putLong(timestamp);
        return buf;
    }
}
