/*
 * Encodes a request carrying a family's gid and a list of user ids: a fixed 20-byte header
 * followed by the list as written by ProtoCodec.writeList. size2 adds ProtoCodec.calcListSize to
 * the header so a buffer can be sized before marshall2 is called. It is send-only, so unmarshall
 * throws.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.family;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class FamilyUidListReq implements Marshallable {

	public int uid;
	public long gid;
	public int appId;
	public int seqid;
	public List<Integer> uidVec = new ArrayList<Integer>();

	@Override
	public final int size2() {
		// 20 header bytes (three ints and one long) plus the size ProtoCodec computes for uidVec;
		// this total must agree with what writeList emits.
		return 20
				+ ProtoCodec.calcListSize(uidVec);
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(uid);
		out.putLong(gid);
		out.putInt(appId);
		out.putInt(seqid);
		// The list comes after the fixed fields, with elements written as Integer.
		ProtoCodec.writeList(out, uidVec, Integer.class);

		return out;
	}

	@Override
	public final void unmarshall(ByteBuffer in) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String toString() {
		String res = "uid" + ":" + (uid & 0xFFFFFFFFL);
		res += ", " + "gid" + ":" + gid;
		res += ", " + "appId" + ":" + appId;
		res += ", " + "seqid" + ":" + seqid;
		res += ", " + "uidVec" + ":" + uidVec;
		return res;
	}
}
