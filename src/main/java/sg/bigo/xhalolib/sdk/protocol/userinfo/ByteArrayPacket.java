/*
 * Carries appId and seqId followed by three byte arrays, written and read in the order firstBytes,
 * secondBytes, thirdBytes, which differs from declaration order. size2 adds the 8 header bytes to
 * ProtoCodec's size for each array, so a buffer can be sized before marshall2 runs.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class ByteArrayPacket implements Marshallable {
    public byte[] firstBytes;
    public int appId;
    public int seqId;
    public byte[] secondBytes;
    public byte[] thirdBytes;

    @Override
    public final int size2() {
        // The 4 + 4 are appId and seqId; each array's encoded size comes from
        // ProtoCodec.calcMarshallSize.
        return (((4 + 4) + ProtoCodec.calcMarshallSize(this.firstBytes)) + ProtoCodec.calcMarshallSize(this.secondBytes)) + ProtoCodec.calcMarshallSize(this.thirdBytes);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buffer) {
        // Both ints go before any array, and unmarshall depends on that, so reordering here needs
        // the same change there.
        buffer.putInt(this.appId);
        buffer.putInt(this.seqId);
        ProtoCodec.marshall(buffer, this.firstBytes);
        ProtoCodec.marshall(buffer, this.secondBytes);
        ProtoCodec.marshall(buffer, this.thirdBytes);
        return buffer;
    }

    // thirdBytes is read back last, matching marshall2
    @Override
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        // Any BufferUnderflowException raised during these reads becomes InvalidProtocolData;
        // arrays read before the failure stay assigned.
        try {
            this.appId = buffer.getInt();
            this.seqId = buffer.getInt();
            this.firstBytes = ProtoCodec.unMarshallBytes(buffer);
            this.secondBytes = ProtoCodec.unMarshallBytes(buffer);
            this.thirdBytes = ProtoCodec.unMarshallBytes(buffer);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
