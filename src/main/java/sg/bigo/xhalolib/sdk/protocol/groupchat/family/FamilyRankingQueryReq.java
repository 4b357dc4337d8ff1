/*
 * Encodes a ranking query for one family as uid, gid, appId and seqid; it is send-only, so
 * unmarshall throws.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.family;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class FamilyRankingQueryReq implements Marshallable {

	public int uid;
	public long gid;
	public int appId;
	public int seqid;

	public FamilyRankingQueryReq() {
	}

	@Override
	public final int size2() {
		// 4 bytes for uid + 8 for gid + 4 + 4 = 20; changing a field's type in marshall2 means
		// changing this sum too.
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
		String res = "uid" + ":" + uid;
		res += ", " + "gid" + ":" + gid;
		res += ", " + "appId" + ":" + appId;
		res += ", " + "seqid" + ":" + seqid;
		return res;
	}
}
