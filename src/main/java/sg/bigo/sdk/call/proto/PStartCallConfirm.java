/*
 * Holds three 32-bit ints that marshall writes and unmarshall reads in one fixed order (mSid,
 * mUid, mDSrcId), so size always answers 12 and the two methods must change together.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * The caller's confirmation of an accepted call (call id, uid, destination source id).
 */
public class PStartCallConfirm implements Marshallable {
    public int mSid;
    public int mUid;
    public int mDSrcId;

    @Override
    public int size() {
        return 4 + 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(mSid);
        out.putInt(mUid);
        out.putInt(mDSrcId);
        return out;
    }

    /**
     * Underflow on any of the three reads becomes InvalidProtocolData, and the fields read before
     * it keep what they read.
     */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            mSid = in.getInt();
            mUid = in.getInt();
            mDSrcId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Masking with 0xFFFFFFFFL shows each int unsigned: an mUid of -1 prints as 4294967295.
        return "PStartCallConfirm{"
                + " mSid=" + (mSid & 0xFFFFFFFFL)
                + " mUid=" + (mUid & 0xFFFFFFFFL)
                + " mDSrcId=" + (mDSrcId & 0xFFFFFFFFL) + "}";
    }
}
