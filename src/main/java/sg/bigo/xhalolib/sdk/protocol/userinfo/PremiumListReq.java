/*
 * Holds a request of three ints (app id, sequence id and uid), written and read in the same order,
 * so one instance can be encoded or decoded and always takes 12 bytes.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class PremiumListReq implements Marshallable {

    public int mAppId;
    public int mSeqId;
    public int mUid;
    /**
     * Leaves all three fields at 0 until the caller sets them.
     */
    public PremiumListReq(){

    }

    @Override
    public int size2() {
        return 3 * 4;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(mAppId);
        out.putInt(mSeqId);
        out.putInt(mUid);
        return out;
    }

    @Override

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            mAppId = in.getInt();
            mSeqId = in.getInt();
            mUid = in.getInt();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_GetPremiumListReq" +
                "{mAppId=" + mAppId +
                ", mSeqId=" + mSeqId +
                ",mUid=" + mUid +
                '}';
    }
}
