/*
 * Fixed 16-byte record of four ints (appId, seqId, uid, resCode), written and read in that order.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class QuadIntPacket implements Marshallable {
    public int appId;
    public int seqId;
    public int uid;
    public int resCode;

    @Override
    public final ByteBuffer marshall2(ByteBuffer buffer) {
        buffer.putInt(this.appId);
        buffer.putInt(this.seqId);
        buffer.putInt(this.uid);
        // resCode is written last, so unmarshall must read the three preceding ints first.
        buffer.putInt(this.resCode);
        return buffer;
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            this.appId = buffer.getInt();
            this.seqId = buffer.getInt();
            this.uid = buffer.getInt();
            this.resCode = buffer.getInt();
        } catch (BufferUnderflowException e) {
            // Fewer than 16 bytes left yields InvalidProtocolData, with the earlier fields already
            // overwritten.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final int size2() {
        // 4 + 4 + 8 equals 16, which is four ints of 4 bytes each.
        return (4 + 4) + 8;
    }
}
