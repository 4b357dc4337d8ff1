/*
 * Decodes a reply to a room attribute update: uid, seqId, room id, a one-byte result code and,
 * when present, a trailing 4-byte nextModifyTime. It is decode-only.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

/**
 * PCS_WeihuiUpdateRoomAttrRes
 */
public final class UpdateRoomAttrRes implements Marshallable {

	public int uid;

	public int seqId;

	public long roomId;

	public byte resCode;

	/**
	 * Optional; only read when bytes remain in the buffer.
	 */
	public int nextModifyTime;
	
	public UpdateRoomAttrRes() {}
	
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
			seqId = in.getInt();
			roomId = in.getLong();
			resCode = in.get();
			// If one to three bytes remain, getInt underflows and the reply is rejected with
			// InvalidProtocolData. If no bytes remain, nextModifyTime keeps its previous value,
			// which is 0 on a new object.
			if (in.remaining() > 0)
				nextModifyTime = in.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		return "PCS_WeihuiUpdateRoomAttrRes [uid=" + uid + ", seqId=" + seqId
				+ ", roomId=" + roomId + ", resCode=" + resCode
				+ ", nextModifyTime=" + nextModifyTime + "]";
	}

}
