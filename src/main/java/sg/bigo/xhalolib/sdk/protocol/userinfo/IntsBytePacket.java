/*
 * Fixed 17-byte record of four ints (appId, seqId, uid, resCode) and one flag byte, written and
 * read in that order.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class IntsBytePacket implements Marshallable {
    public int appId;
    public int seqId;
    public int uid;
    public int resCode;
    public byte flag;

    @Override
    public final ByteBuffer marshall2(ByteBuffer buffer) {
        buffer.putInt(this.appId);
        buffer.putInt(this.seqId);
        buffer.putInt(this.uid);
        buffer.putInt(this.resCode);
        // The flag goes last as one raw byte, so unmarshall reads it with get() after the four
        // ints.
        buffer.put(this.flag);
        return buffer;
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            this.appId = buffer.getInt();
            this.seqId = buffer.getInt();
            this.uid = buffer.getInt();
            this.resCode = buffer.getInt();
            this.flag = buffer.get();
        } catch (BufferUnderflowException e) {
            // A buffer shorter than 17 bytes ends up here, and the fields read before the
            // shortfall keep their new values.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final int size2() {
        // The nested sum is 4 + 4 + 4 + 4 for the ints plus 1 for flag, which gives 17.
        return 1 + (4 + (4 + (4 + 4)));
    }
}
