/*
 * Decodes the family ranking list response: four ints, an information string, then a list of
 * FamilyRankingInfo records read through ProtoCodec. It is receive-only, since size2 and marshall2
 * throw. A short buffer surfaces as InvalidProtocolData, and toString reports only the list's
 * size.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.family;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class FamilyRankingListRes implements Marshallable {

	public int uid;
	public int appId;
	public int seqid;
	public int resCode;
	public String information;
	/**
	 * Filled by ProtoCodec.readList with FamilyRankingInfo elements; nothing here sorts it,
	 * although the elements can be ordered by ranking through compareTo.
	 */
	public List<FamilyRankingInfo> familyRankingInfoVec = new ArrayList<FamilyRankingInfo>();

	@Override
	public final int size2() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer out) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void unmarshall(ByteBuffer in)  throws InvalidProtocolData{
		// The layout has no gid between uid and appId, unlike FamilyInfoRes, so the four ints are
		// read back to back.
		try {
			uid = in.getInt();
			appId = in.getInt();
			seqid = in.getInt();
			resCode = in.getInt();
			information = ProtoCodec.readString(in);
			ProtoCodec.readList(in, familyRankingInfoVec, FamilyRankingInfo.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public final String toString() {
		String res = "uid" + ":" + uid;
		res += ", " + "appId" + ":" + appId;
		res += ", " + "seqid" + ":" + seqid;
		res += ", " + "resCode" + ":" + resCode;
		res += ", " + "information" + ":" + information;
		res += ", " + "familyRankingInfoVec size" + ":" + familyRankingInfoVec.size();
		return res;
	}
}
