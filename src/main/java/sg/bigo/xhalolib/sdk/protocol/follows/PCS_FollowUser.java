/*
 * Encodes and decodes a fixed 13-byte request: three ints, seqId, myUid and destUid, then one
 * action byte.
 */
package sg.bigo.xhalolib.sdk.protocol.follows;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class PCS_FollowUser implements Marshallable {
    public int seqId;
    public int myUid;
    public int destUid;
    public byte action;

    @Override
    public int size2() {
        // Three 4-byte ints and one byte give 13; no part is variable-width.
        return 4 + 4 + 4 + 1;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seqId);
        bb.putInt(myUid);
        bb.putInt(destUid);
        bb.put(action);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            seqId = bb.getInt();
            myUid = bb.getInt();
            destUid = bb.getInt();
            // get() returns a signed byte, so action values from 128 to 255 on the wire come back
            // negative.
            action = bb.get();
        } catch (BufferUnderflowException e) {
            // With fewer than 13 bytes left, any ints read before the shortage keep their new
            // values.
            throw new InvalidProtocolData(e);
        }
    }
}
