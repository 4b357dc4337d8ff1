/*
 * Decode-only result of a group sync request. It reads three ints and a short result code, then a
 * length-prefixed extra byte array, then two longs and a trailing short flag. Unlike the optional
 * tails in other records, every field here is required.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * group sync request result
 */
public final class GroupSyncResult implements Marshallable {
    public int appId;
    public int seqId;
    public int uid;
    public short resCode;
    public byte[] extra;
    public long preTime;
    public long sendTime;
    public short flag;

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            appId = buf.getInt();
            seqId = buf.getInt();
            uid = buf.getInt();
            resCode = buf.getShort();
            extra = ProtoCodec.unMarshallByteArray(buf);
            // The times and flag follow the variable-length extra, so their offsets depend on its
            // length; a missing trailing field raises InvalidProtocolData.
            preTime = buf.getLong();
            sendTime = buf.getLong();
            flag = buf.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }
}
