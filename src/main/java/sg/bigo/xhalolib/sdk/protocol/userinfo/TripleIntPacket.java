/*
 * Fixed 12-byte record of three ints (appId, seqId, uid), with marshall2, unmarshall and size2 all
 * using that layout.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class TripleIntPacket implements Marshallable {
    public int appId;
    public int seqId;
    public int uid;

    @Override
    public final ByteBuffer marshall2(ByteBuffer buffer) {
        buffer.putInt(this.appId);
        buffer.putInt(this.seqId);
        buffer.putInt(this.uid);
        return buffer;
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            this.appId = buffer.getInt();
            this.seqId = buffer.getInt();
            // A buffer with fewer than 12 bytes underflows and is reported as InvalidProtocolData,
            // and the fields read before that stay overwritten.
            this.uid = buffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final int size2() {
        // 4 + 4 + 4 for the three ints.
        return (4 + 4) + 4;
    }
}
