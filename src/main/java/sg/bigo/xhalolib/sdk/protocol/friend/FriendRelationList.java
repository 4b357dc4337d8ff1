/*
 * Encodes a relation list: a fixed head of appId, uid, a short seq and a flag byte, then a map
 * from Long ids to FriendRelation values. The same sequence is used by marshall2, unmarshall and
 * the size2 sum.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class FriendRelationList implements Marshallable {
	public int appId;
	public int uid;
	public short seq;
	public byte flag;
	public HashMap<Long, FriendRelation> relations = new HashMap<Long, FriendRelation>();

	@Override
	public int size2() {
		// 11 = appId (4) + uid (4) + short seq (2) + flag (1).
		return 11 + ProtoCodec.mapSize(this.relations);
	}

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(this.appId);
		out.putInt(this.uid);
		out.putShort(this.seq);
		out.put(this.flag);
		ProtoCodec.marshallMap(out, this.relations, FriendRelation.class);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			this.appId = in.getInt();
			this.uid = in.getInt();
			this.seq = in.getShort();
			this.flag = in.get();
			// Keys are decoded as Long and values as FriendRelation, into the map created at
			// declaration.
			ProtoCodec.unmarshallMap(in, this.relations, Long.class, FriendRelation.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
