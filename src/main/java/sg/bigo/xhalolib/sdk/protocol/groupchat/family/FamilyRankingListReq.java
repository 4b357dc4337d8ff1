/*
 * Encodes a request for the family ranking list as three ints, uid, appId and seqid; it is
 * send-only, so unmarshall throws.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.family;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class FamilyRankingListReq implements Marshallable {

	public int uid;
	public int appId;
	public int seqid;

	public FamilyRankingListReq() {
	}

	@Override
	public final int size2() {
		// Three 4-byte ints: 3 × 4 = 12, which must equal what marshall2 writes.
		return 12;
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(uid);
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
		String res = "uid" + ":" + uid;
		res += ", " + "appId" + ":" + appId;
		res += ", " + "seqid" + ":" + seqid;
		return res;
	}
}
