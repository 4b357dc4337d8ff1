/*
 * Two ints, mSid then mDSrcId, form an 8-byte reply record, written and read in that order; a
 * short buffer becomes InvalidProtocolData.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * Answers a PCheckConnection (call id, destination source id).
 */
public class PCheckConnectionAck implements Marshallable {
    public int mSid;
    public int mDSrcId;

    @Override
    public int size() {
        return 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(mSid);
        // Same layout as PCheckConnection, so a change to one side's field order has to be made in
        // both classes.
        out.putInt(mDSrcId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            mSid = in.getInt();
            mDSrcId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
