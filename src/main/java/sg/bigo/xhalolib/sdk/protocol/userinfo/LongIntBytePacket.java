/*
 * Fixed 25-byte record of a long uid, four ints (appId, seqId, resCode, extra) and a flag byte,
 * written by marshall2 and read by unmarshall in that same order.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class LongIntBytePacket implements Marshallable {
    public long uid;
    public int appId;
    public int seqId;
    public int resCode;
    public int extra;
    public byte flag;

    @Override
    public final ByteBuffer marshall2(ByteBuffer buffer) {
        // The long comes first, so uid is the first 8 bytes and each int starts 8 bytes later than
        // it would without it.
        buffer.putLong(this.uid);
        buffer.putInt(this.appId);
        buffer.putInt(this.seqId);
        buffer.putInt(this.resCode);
        buffer.putInt(this.extra);
        buffer.put(this.flag);
        return buffer;
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            this.uid = buffer.getLong();
            this.appId = buffer.getInt();
            this.seqId = buffer.getInt();
            this.resCode = buffer.getInt();
            this.extra = buffer.getInt();
            this.flag = buffer.get();
        } catch (BufferUnderflowException e) {
            // Any shortfall within the 25 bytes becomes InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final int size2() {
        // The total is 25: 8 for uid, 4 × 4 for the ints and 1 for flag, although the grouping of
        // the terms does not follow field order.
        return 1 + (4 + ((4 + 8) + 4)) + 4;
    }
}
