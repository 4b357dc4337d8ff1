/*
 * Receive-only notification decoded from 21 bytes: uid and seq ints, an 8-byte roomId, the
 * invitor's int and one op byte. Encoding throws, and toString gives a one-line log form of every
 * field.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class RandomRoomInviteGroupOpNotify implements Marshallable {

	public int uid;
	public int seq;
	public long roomId;
	public int invitor;
	public byte op;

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
			this.uid = in.getInt();
			this.seq = in.getInt();
			this.roomId = in.getLong();
			this.invitor = in.getInt();
			this.op = in.get();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		// Writes the label followed by name:value pairs, e.g. " uid:1 seq:2 roomid:3 invitor:4
		// op:5", with op shown as a number.
		StringBuilder sb = new StringBuilder();
		sb.append("PCS_RandomRoomUserInviteGroupOpNotify");
		sb.append(" uid:");
		sb.append(this.uid);
		sb.append(" seq:");
		sb.append(this.seq);
		sb.append(" roomid:");
		sb.append(this.roomId);
		sb.append(" invitor:");
		sb.append(this.invitor);
		sb.append(" op:");
		sb.append((int) this.op);
		return sb.toString();
	}
}
