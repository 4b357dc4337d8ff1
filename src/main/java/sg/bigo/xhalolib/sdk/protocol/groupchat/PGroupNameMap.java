/*
 * Decode-only reply mapping group ids to names. It reads uid, seqId, opType and a Long-to-String
 * map, then reads resCode only when bytes remain after the map.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class PGroupNameMap implements Marshallable {
	public int uid;
	public int seqId;
	public int opType;
	public HashMap<Long, String> names;
	public int resCode;

	@Override
	public int size2() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		throw new UnsupportedOperationException();
	}

	public PGroupNameMap() {
		// unmarshall hands this map to ProtoCodec to be filled, so it must exist before decoding.
		names = new HashMap<Long, String>();
	}

	@Override
	public void unmarshall(ByteBuffer out) throws InvalidProtocolData {
		try {
			uid = out.getInt();
			seqId = out.getInt();
			opType = out.getInt();
			ProtoCodec.unmarshallMap(out, names, Long.class, String.class);
			// If the message ends right after the map, resCode keeps its previous value, which is
			// 0 on a new instance.
			if (out.remaining() > 0)
				resCode = out.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
