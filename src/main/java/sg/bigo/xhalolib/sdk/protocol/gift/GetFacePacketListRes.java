/*
 * Response carrying the face packet list. The wire form is four ints (uid, appId, seqId, resCode),
 * a ProtoCodec string, then a list of FacePacketInfo. marshall2 and unmarshall walk that same
 * sequence, and size2 adds the fixed ints to the codec sizes of the string and list. The list is
 * created once in the constructor and reused by every decode.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.module.gift.FacePacketInfo;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * 贴图/表情包信息列表
 */
public final class GetFacePacketListRes implements Marshallable {
	public int mAppId;
	public int mSeqId;
	public int mUid;
	public int mResCode;
    public String mInformation;

    public List<FacePacketInfo> mFacePacketInfos;

    public GetFacePacketListRes() {
        mFacePacketInfos = new ArrayList<FacePacketInfo>();
    }


    public int size2() {
		// 16 covers the four ints, so with codec sizes s for the string and l for the list the
		// total is 16 + s + l.
		return 16 + ProtoCodec.sizeOf(mInformation) + ProtoCodec.sizeOf(mFacePacketInfos);
	}

	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(mUid);
		out.putInt(mAppId);
		out.putInt(mSeqId);
		out.putInt(mResCode);
        ProtoCodec.putString(out, mInformation);
        ProtoCodec.putList(out, mFacePacketInfos, FacePacketInfo.class);
		return out;
	}

	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			mUid = in.getInt();
			mAppId = in.getInt();
			mSeqId = in.getInt();
			mResCode = in.getInt();
			mInformation = ProtoCodec.getString(in);

            // Cleared first because getList fills the list it is given; a reused object would
            // otherwise keep entries from an earlier packet.
            mFacePacketInfos.clear();
            ProtoCodec.getList(in, mFacePacketInfos, FacePacketInfo.class);
		} catch (BufferUnderflowException e) {
			e.printStackTrace();
			throw new InvalidProtocolData(e);
		}
	}

	public String toString() {
		return "PCS_GetFacePacketListRes{" +
				"mAppId=" + mAppId +
				", mSeqId=" + mSeqId +
				", mUid=" + mUid +
				", mResCode=" + mResCode +
				", mInformation='" + mInformation + '\'' +
				", mFacePacketInfo=" + mFacePacketInfos +
				'}';
	}
}
