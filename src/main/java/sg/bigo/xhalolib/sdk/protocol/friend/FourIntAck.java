/*
 * Encodes four ints as a fixed 16-byte record. marshall2 and unmarshall share the same field
 * order, and size2 reports the exact byte count both of them touch.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class FourIntAck implements Marshallable {
	public int firstInt;
	public int secondInt;
	public int thirdInt;
	public int fourthInt;

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(this.firstInt);
		out.putInt(this.secondInt);
		out.putInt(this.thirdInt);
		out.putInt(this.fourthInt);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		// A buffer shorter than 16 bytes underflows partway through, leaving earlier fields
		// overwritten, and is reported as InvalidProtocolData.
		try {
			this.firstInt = in.getInt();
			this.secondInt = in.getInt();
			this.thirdInt = in.getInt();
			this.fourthInt = in.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public int size2() {
		// 4 ints × 4 bytes = 16.
		return 16;
	}
}
