/*
 * Fixed 20-byte message of five ints, seqId, uid, longitude, latitude and areaCode, written and
 * read in that order.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class UserLocationReq implements Marshallable {
	public int seqId;
	public int uid;

	public int longitude;
	public int latitude;
	public int areaCode;

	public int size2() {
		// Five 4-byte ints: 5 × 4 = 20.
		return 20;
	}

	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(seqId);
		out.putInt(uid);
		out.putInt(longitude);
		out.putInt(latitude);
		out.putInt(areaCode);
		return out;
	}

	/**
	 * The server's read, in marshall2's order.
	 */
	public void unmarshall(ByteBuffer in) {
		// The reads are not wrapped in a catch, so a short buffer throws BufferUnderflowException
		// directly.
		seqId = in.getInt();
		uid = in.getInt();
		longitude = in.getInt();
		latitude = in.getInt();
		areaCode = in.getInt();
	}

	public String toString() {
		String ret = "seqId(" + (seqId & 0xFFFFFFFFL) + ") ";
		ret += "uid(" + (uid & 0xFFFFFFFFL) + ") ";

		// The coordinates print unsigned, so a longitude of -1 shows as 4294967295.
		ret += "longitude(" + (longitude & 0xFFFFFFFFL) + ") ";
		ret += "latitude(" + (latitude & 0xFFFFFFFFL) + ") ";
		ret += "areaCode(" + (areaCode & 0xFFFFFFFFL) + ") ";
		return ret;
	}
}
