/*
 * Carries an id-list message. It has a fixed head of appId, uid, seq and phoneNum, followed by a
 * friend id list, a blocked id list and an id-to-name map, each encoded through ProtoCodec.
 * marshall2 and unmarshall share this order, which puts seq before phoneNum even though the fields
 * are declared the other way round. size2 adds the fixed head to the codec's sizes for the three
 * containers.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class FriendIdListPack implements Marshallable {
	public int appId;
	public int uid;
	public long phoneNum;
	public short seq;
	public ArrayList<Long> friendIds = new ArrayList<Long>();
	public ArrayList<Long> blockedIds = new ArrayList<Long>();
	public Map<Long, String> nameMap = new HashMap<Long, String>();

	@Override
	public int size2() {
		// 18 = appId (4) + uid (4) + short seq (2) + long phoneNum (8). The codec supplies the
		// sizes of the two lists and the map.
		return 18 + ProtoCodec.collectionSize(this.friendIds)
				+ ProtoCodec.collectionSize(this.blockedIds) + ProtoCodec.mapSize(this.nameMap);
	}

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(this.appId);
		out.putInt(this.uid);
		out.putShort(this.seq);
		out.putLong(this.phoneNum);
		ProtoCodec.marshallCollection(out, this.friendIds, Long.class);
		ProtoCodec.marshallCollection(out, this.blockedIds, Long.class);
		ProtoCodec.marshallMap(out, this.nameMap, String.class);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			this.appId = in.getInt();
			this.uid = in.getInt();
			this.seq = in.getShort();
			this.phoneNum = in.getLong();
			// The containers are created at declaration, so the codec is always handed non-null
			// lists and a non-null map to fill.
			ProtoCodec.unmarshallCollection(in, this.friendIds, Long.class);
			ProtoCodec.unmarshallCollection(in, this.blockedIds, Long.class);
			ProtoCodec.unmarshallMap(in, this.nameMap, Long.class, String.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
