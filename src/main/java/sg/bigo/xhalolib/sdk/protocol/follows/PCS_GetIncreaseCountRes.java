/*
 * Fixed 12-byte body of three ints, written and read in the order seqId, followCount, fansCount; a
 * decode that runs out of bytes surfaces as InvalidProtocolData wrapping the underflow.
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
public class PCS_GetIncreaseCountRes implements Marshallable {
    public int seqId;
    public int followCount;
    public int fansCount;

    @Override
    public int size2() {
        return 4 + 4 + 4;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seqId);
        bb.putInt(followCount);
        bb.putInt(fansCount);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            // Fields already read keep their new values if a later read underflows, so a failed
            // decode can leave the object half updated.
            seqId = bb.getInt();
            followCount = bb.getInt();
            fansCount = bb.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
