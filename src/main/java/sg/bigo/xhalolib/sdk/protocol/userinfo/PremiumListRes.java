/*
 * Holds a reply of four ints, a string and a list of PremiumInfo entries, encoded and decoded in
 * that order through ProtoCodec. Fields start at 0, an empty string and an empty list, so toString
 * and size2 work before any decode.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class PremiumListRes implements Marshallable {

    public int mAppId = 0;
    public int mSeqId = 0;
    public int mUid = 0;
    public int mResCode = 0;
    public String mInformation = "";
    public List<PremiumInfo> mPremiumInfos = new ArrayList<>();

    public PremiumListRes() {

    }

    @Override
    public int size2() {
        // 16 bytes for the four ints plus the codec's sizes for the string and the list.
        return 4 * 4 + ProtoCodec.calcMarshallSize(mInformation) + ProtoCodec.calcMarshallSize(mPremiumInfos);
    }

    @Override
    public String toString() {
        return
                "mAppId=" + mAppId +
                ", mSeqId=" + mSeqId +
                ", mUid=" + mUid +
                ", mResCode=" + mResCode +
                ", mInformation=" + mInformation +
                ", mPremiumInfos=" + mPremiumInfos;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(mAppId);
        out.putInt(mSeqId);
        out.putInt(mUid);
        out.putInt(mResCode);
        ProtoCodec.marshall(out, mInformation);
        ProtoCodec.marshall(out, mPremiumInfos, PremiumInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            mAppId = in.getInt();
            mSeqId = in.getInt();
            mUid = in.getInt();
            mResCode = in.getInt();
            mInformation = ProtoCodec.unMarshallString(in);
            // Clearing first means that decoding into a reused instance keeps no entries from an
            // earlier reply.
            mPremiumInfos.clear();
            ProtoCodec.unMarshall(in, mPremiumInfos, PremiumInfo.class);
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

}
