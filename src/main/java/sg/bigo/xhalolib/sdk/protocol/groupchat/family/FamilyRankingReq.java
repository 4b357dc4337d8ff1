/*
 * Encodes a family ranking request with the same 20-byte layout as FamilyRankingQueryReq, int uid,
 * long gid, int appId and int seqid; it cannot be decoded.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.family;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class FamilyRankingReq implements Marshallable {

	public int uid;
	public long gid;
	public int appId;
	public int seqid;


	@Override
	public final int size2() {
		return 20;
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(uid);
		out.putLong(gid);
		out.putInt(appId);
		out.putInt(seqid);

		return out;
	}

	@Override
	public final void unmarshall(ByteBuffer in) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String toString() {
		// Masking with 0xFFFFFFFFL prints uid as unsigned, so a uid of -1 appears as 4294967295.
		String res = "uid" + ":" + (uid & 0xFFFFFFFFL);
		res += ", " + "gid" + ":" + gid;
		res += ", " + "appId" + ":" + appId;
		res += ", " + "seqid" + ":" + seqid;
		return res;
	}
}
