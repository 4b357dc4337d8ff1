/*
 * Packs the call id and uid as 32-bit ints followed by a single reason byte, nine bytes in all,
 * and reads them back in the same order.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * The peer refused a start call; reason 1, 3, 4 or 5 tells why.
 */
public class PStartCallRefused implements Marshallable {
    public int mSid;
    public int mUid;
    public byte mReason;

    @Override
    public int size() {
        // The total is nine, not 12, because the reason takes one byte, which limits a reason to
        // -128..127.
        return 4 + 4 + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(mSid);
        out.putInt(mUid);
        out.put(mReason);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            mSid = in.getInt();
            mUid = in.getInt();
            mReason = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    /**
     * The ids print unsigned through the 0xFFFFFFFFL mask, while the reason byte prints signed.
     */
    @Override
    public String toString() {
        return "PStartCallRefused{"
                + " mSid=" + (mSid & 0xFFFFFFFFL)
                + " mUid=" + (mUid & 0xFFFFFFFFL)
                + " mReason=" + mReason + "}";
    }
}
