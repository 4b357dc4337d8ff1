/*
 * Pairs an int value with a one-byte flag; unmarshall reads the 5 bytes with the int first.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class StatusFlag implements Marshallable {
	public int value;
	public byte flag;

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			value = in.getInt();
			flag = in.get();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {

		// The buffer is returned unchanged, with neither field written.
		return out;
	}

	@Override
	public int size2() {

		// 4 bytes for value plus 1 for flag.
		return 5;
	}
}
