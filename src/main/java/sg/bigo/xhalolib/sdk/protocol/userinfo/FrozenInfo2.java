/*
 * Decode-only: unmarshall reads uid, a short status and three ints, while size2 and marshall2
 * throw UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class FrozenInfo2 implements Marshallable {
	public int uid;
	public short status;
	public int expireTime;
	public int now;
	public int frozenLength;

	@Override
	public int size2() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			uid = in.getInt();
			status = in.getShort();
			// On the wire, now comes before expireTime, the reverse of the field declarations;
			// FrozenInfoRes reads these two the other way round.
			now = in.getInt();
			expireTime = in.getInt();
			frozenLength = in.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		// uid is printed unsigned; the other fields print signed.
		return "FrozenInfo [status=" + status + ", expireTime=" + expireTime + ", now=" + now + ", frozenLength="
				+ frozenLength + ", uid=" + (uid & 0xFFFFFFFFL) + "]";

	}

}
