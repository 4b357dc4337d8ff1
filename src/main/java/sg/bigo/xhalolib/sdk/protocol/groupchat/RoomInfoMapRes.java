/*
 * Decodes a response of uid, seqId and a one-byte flag, 9 bytes in all, followed by a map from int
 * keys to RoomInfo that ProtoCodec reads. size2 and marshall2 throw UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;

import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class RoomInfoMapRes implements Marshallable {
	public int uid;
	public int seqId;
	public byte flag;
	/**
	 * A LinkedHashMap keeps insertion order, so iterating rooms follows the order in which
	 * ProtoCodec inserted the entries.
	 */
	public LinkedHashMap<Integer, RoomInfo> rooms = new LinkedHashMap<Integer, RoomInfo>();

	@Override
	public final int size2() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer buffer) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			this.uid = buf.getInt();
			this.seqId = buf.getInt();
			this.flag = buf.get();
			ProtoCodec.unMarshall(buf, this.rooms, Integer.class, RoomInfo.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
