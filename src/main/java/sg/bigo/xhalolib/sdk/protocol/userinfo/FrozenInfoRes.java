/*
 * Decode-only reply: unmarshall reads reqId, a short type, expireTime, now and frozenLength, 18
 * bytes in all, while size2 and marshall2 throw, so this object cannot be sent.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class FrozenInfoRes implements Marshallable {

	public int reqId;
	public short type;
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
			this.reqId = in.getInt();
			this.type = in.getShort();
			// Here expireTime is read before now, unlike FrozenInfo2's read order.
			this.expireTime = in.getInt();
			this.now = in.getInt();
			this.frozenLength = in.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	/**
	 * Every field prints as a signed value, e.g. reqId(-1) rather than its unsigned form.
	 */
	public String toString() {
		String ret = "reqId(" + this.reqId + ") ";
		ret += "type(" + this.type + ") ";
		ret += "expireTime(" + this.expireTime + ") ";
		ret += "now(" + this.now + ") ";
		ret += "frozenLength(" + this.frozenLength + ") ";
		return ret;
	}

}
