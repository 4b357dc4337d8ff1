/*
 * Request for the face packet list, a fixed 12-byte message of three ints. Encoding and decoding
 * both use the order uid, appId, seqId, which differs from the field declaration order, so
 * marshall2 and unmarshall must be changed together.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class GetFacePacketListReq implements Marshallable {
    public int mAppId;
    public int mSeqId;
    public int mUid;

    @Override
    public int size2() {
        // Three 4-byte ints, matching what marshall2 writes.
        return 12;
    }

    public ByteBuffer marshall2(ByteBuffer out) {
        // The wire order starts with uid, not appId as declared above.
        out.putInt(mUid);
        out.putInt(mAppId);
        out.putInt(mSeqId);
        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            mUid = in.getInt();
            mAppId = in.getInt();
            mSeqId = in.getInt();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_GetFacePacketListReq{" +
                "mAppId=" + mAppId +
                ", mSeqId=" + mSeqId +
                ", mUid=" + mUid +
                '}';
    }
}
