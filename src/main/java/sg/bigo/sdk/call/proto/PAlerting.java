/*
 * Encodes the ring notification as a fixed 35-byte record of seven ints, a one-byte network type,
 * a two-byte rtt and a final int feature mask. marshall() and unmarshall() walk the fields in the
 * same order. The mixed widths matter: reading mRemoteRtt with getInt() would misalign
 * mMediaFeatureMask and every byte after it.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * The callee rings: its source id and media abilities (decoder, platform, version, network, rtt, feature mask).
 */
public class PAlerting implements Marshallable {
    public int mSid;
    public int mUid;
    public int mSSrcId;
    public int mDSrcId;
    public int mDecoderCfg;
    public int mPlatform;
    public int mVersion;
    public byte mNetworkType;
    /**
     * A signed 16-bit field, so values above 32767 read back as negative numbers.
     */
    public short mRemoteRtt;
    public int mMediaFeatureMask;

    @Override
    public int size() {
        // 7×4 + 1 + 2 + 4 = 35 bytes whatever the values; input with fewer remaining bytes makes
        // unmarshall() throw InvalidProtocolData.
        return 4 + 4 + 4 + 4 + 4 + 4 + 4 + 1 + 2 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(mSid);
        out.putInt(mUid);
        out.putInt(mSSrcId);
        out.putInt(mDSrcId);
        out.putInt(mDecoderCfg);
        out.putInt(mPlatform);
        out.putInt(mVersion);
        out.put(mNetworkType);
        out.putShort(mRemoteRtt);
        out.putInt(mMediaFeatureMask);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            mSid = in.getInt();
            mUid = in.getInt();
            mSSrcId = in.getInt();
            mDSrcId = in.getInt();
            mDecoderCfg = in.getInt();
            mPlatform = in.getInt();
            mVersion = in.getInt();
            mNetworkType = in.get();
            mRemoteRtt = in.getShort();
            mMediaFeatureMask = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
