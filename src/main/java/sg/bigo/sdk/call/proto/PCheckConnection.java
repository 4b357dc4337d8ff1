/*
 * Two ints, mSid then mDSrcId, form an 8-byte record; marshall() writes them and unmarshall()
 * reads them in that order, turning a short buffer into InvalidProtocolData.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * Asks the peer whether the call still stands (call id, destination source id).
 */
public class PCheckConnection implements Marshallable {
    public int mSid;
    public int mDSrcId;

    @Override
    public int size() {
        return 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(mSid);
        // The wire layout matches PCheckConnectionAck byte for byte, so nothing in the body tells
        // the two apart.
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
