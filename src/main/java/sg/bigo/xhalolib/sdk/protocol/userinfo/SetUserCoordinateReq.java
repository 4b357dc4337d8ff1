/*
 * Encodes and decodes a fixed 20-byte request of five ints, which marshall2 and unmarshall write
 * and read in the same field order.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class SetUserCoordinateReq implements Marshallable {
    public int seqId;
    public int uid;
    public int curCount;
    public int viewedCount;
    public int receivedCount;

    @Override
    public int size2() {
        // Five 4-byte ints make 20 bytes in total; adding a field means raising this sum and
        // adding the matching put and get at the same positions.
        return 4 + 4 + 4 + 4 + 4;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seqId);
        bb.putInt(uid);
        bb.putInt(curCount);
        bb.putInt(viewedCount);
        bb.putInt(receivedCount);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            seqId = bb.getInt();
            uid = bb.getInt();
            curCount = bb.getInt();
            viewedCount = bb.getInt();
            receivedCount = bb.getInt();
        } catch (BufferUnderflowException e) {
            // If the buffer ends mid-record, the fields already read keep their new values and the
            // rest keep their old ones when InvalidProtocolData is thrown.
            throw new InvalidProtocolData(e);
        }
    }
}
