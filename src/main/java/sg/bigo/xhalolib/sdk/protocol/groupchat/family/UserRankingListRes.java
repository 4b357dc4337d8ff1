/*
 * Decodes a per-user ranking list for one family: uid, gid, three ints, an information string,
 * then a list of UserRankingInfo records. It is receive-only, since size2 and marshall2 throw. Its
 * field layout is the same as UserRankingListAck, and toString lists the entries as well as their
 * count.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.family;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class UserRankingListRes implements Marshallable {

	public int uid;
	public long gid;
	public int appId;
	public int seqid;
	public int resCode;
	public String information;
	/**
	 * ProtoCodec.readList fills this existing list, building each element as a 16-byte
	 * UserRankingInfo.
	 */
	public List<UserRankingInfo> userRankingInfoVec = new ArrayList<UserRankingInfo>();

	@Override
	public final int size2() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer out) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void unmarshall(ByteBuffer in) throws InvalidProtocolData{
		try {
			// Same read order as UserRankingListAck: int uid, long gid, three ints, then the
			// string and the list.
			uid = in.getInt();
			gid = in.getLong();
			appId = in.getInt();
			seqid = in.getInt();
			resCode = in.getInt();
			information = ProtoCodec.readString(in);
			ProtoCodec.readList(in, userRankingInfoVec, UserRankingInfo.class);
		} catch (BufferUnderflowException e) {
			// Underflow from any read, including inside the list, is rethrown as
			// InvalidProtocolData.
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public final String toString() {
		// Printing uid as unsigned turns a stored -1 into 4294967295.
		String res = "uid" + ":" + (uid & 0xFFFFFFFFL);
		res += ", " + "gid" + ":" + gid;
		res += ", " + "appId" + ":" + appId;
		res += ", " + "seqid" + ":" + seqid;
		res += ", " + "resCode" + ":" + resCode;
		res += ", " + "information" + ":" + information;
		res += ", " + "userRankingInfoVec size" + ":" + userRankingInfoVec.size();
		res += ", " + "userRankingInfoVec" + ":" + userRankingInfoVec;
		return res;
	}
}
