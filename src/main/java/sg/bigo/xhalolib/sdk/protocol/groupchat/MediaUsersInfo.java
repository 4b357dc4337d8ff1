/*
 * Encodes and decodes a room's media user data: roomId, two maps from int keys to PMediaUserInfo,
 * a map from int keys to short volumes, then timestamp and opRes. ProtoCodec handles the maps, so
 * size2 adds their computed sizes to the fixed scalar bytes. marshall2 and unmarshall process the
 * sections in one shared order, and opRes is optional when decoding.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class MediaUsersInfo implements Marshallable {
	public long roomId;
	public Map<Integer, PMediaUserInfo> micUsers = new HashMap<Integer, PMediaUserInfo>();
	public Map<Integer, PMediaUserInfo> normalUsers = new HashMap<Integer, PMediaUserInfo>();
	public Map<Integer, Short> volumes = new HashMap<Integer, Short>();
	public long timestamp;
	public short opRes;

	@Override
	public final int size2() {
		// 18 covers roomId (8), timestamp (8) and opRes (2); ProtoCodec supplies each map's
		// encoded size.
		return 18 + ProtoCodec.calcMarshallSize(this.micUsers) + ProtoCodec.calcMarshallSize(this.normalUsers) + ProtoCodec.calcMarshallSize(this.volumes);
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer buffer) {
		buffer.putLong(this.roomId);
		// The map order here, micUsers, normalUsers, then volumes, must match unmarshall, or
		// decoded entries land in the wrong map.
		ProtoCodec.marshall(buffer, this.micUsers, PMediaUserInfo.class);
		ProtoCodec.marshall(buffer, this.normalUsers, PMediaUserInfo.class);
		ProtoCodec.marshall(buffer, this.volumes, Short.class);
		buffer.putLong(this.timestamp);
		buffer.putShort(this.opRes);
		return buffer;
	}

	@Override
	public final void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			this.roomId = buf.getLong();
			ProtoCodec.unMarshall(buf, this.micUsers, Integer.class, PMediaUserInfo.class);
			ProtoCodec.unMarshall(buf, this.normalUsers, Integer.class, PMediaUserInfo.class);
			ProtoCodec.unMarshall(buf, this.volumes, Integer.class, Short.class);
			this.timestamp = buf.getLong();
			// opRes is read only when at least 2 bytes remain after timestamp, so a body that ends
			// there leaves opRes unchanged.
			if (buf.remaining() >= 2) {
				this.opRes = buf.getShort();
			}
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
