/*
 * Encode-only record of uid, gid, seqId, time and count, 4+8+4+8+4 = 28 bytes; unmarshall throws.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class PGroupTimeCount implements Marshallable {
	public int uid;
	public long gid;
	public int seqId;
	public long time;
	public int count;

	@Override
	public int size2() {
		return 4 + 8 + 4 + 8 + 4;
	}

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(uid);
		out.putLong(gid);
		out.putInt(seqId);
		out.putLong(time);
		out.putInt(count);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer out) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String toString() {
		String ret = "";

		// The labels up to time are joined with no separator, giving for example
		// uid:1gid:2seqid:3time:4, count:5.
		ret += "uid:"+uid;
		ret += "gid:"+gid;
		ret += "seqid:"+seqId;
		ret += "time:"+time;
		ret += ", count:"+count;

		return ret;
	}
}
