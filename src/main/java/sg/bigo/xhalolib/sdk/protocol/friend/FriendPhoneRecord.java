/*
 * Encodes a phone record. It has a fixed head of appId, uid, a short seq and a long phoneNum,
 * followed by a Long-keyed string map and a list of string fields. marshall2 and unmarshall both
 * put seq before phoneNum, unlike the declaration order. size2 adds the 18-byte head to the codec
 * sizes of the map and list. toString renders the same content as a single line of text.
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

public final class FriendPhoneRecord implements Marshallable {
	public int appId;
	public int uid;
	public long phoneNum;
	public short seq;
	public Map<Long, String> extraMap = new HashMap<Long, String>();
	public ArrayList<String> infoFields = new ArrayList<String>();

	@Override
	public int size2() {
		// 18 = appId (4) + uid (4) + short seq (2) + long phoneNum (8).
		return 18 + ProtoCodec.mapSize(this.extraMap)
				+ ProtoCodec.collectionSize(this.infoFields);
	}

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(this.appId);
		out.putInt(this.uid);
		out.putShort(this.seq);
		out.putLong(this.phoneNum);
		// The write side names only the value type String, while the read side names both Long
		// keys and String values.
		ProtoCodec.marshallMap(out, this.extraMap, String.class);
		ProtoCodec.marshallCollection(out, this.infoFields, String.class);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			this.appId = in.getInt();
			this.uid = in.getInt();
			this.seq = in.getShort();
			this.phoneNum = in.getLong();

			// Decoded entries go into extraMap, which is created at declaration; infoFields is
			// filled the same way right after.
			ProtoCodec.unmarshallMap(in, this.extraMap, Long.class, String.class);

			ProtoCodec.unmarshallCollection(in, this.infoFields, String.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("appId:" + this.appId);
		sb.append(" uid:" + this.uid);
		sb.append(" seq:" + this.seq);
		sb.append(" myPhoneNum:" + this.phoneNum);
		// extraMap is a HashMap, so its entries appear in no fixed order in the output.
		for (Map.Entry<Long, String> entry : this.extraMap.entrySet()) {
			sb.append(" ").append(entry.getKey()).append(":").append((Object)entry.getValue());
		}

		// The label is printed even when infoFields is empty, giving a trailing "uInfoField:" with
		// nothing after it.
		sb.append(" uInfoField:");
		for (String field : this.infoFields) {
			sb.append(" ").append(field);
		}

		return sb.toString();
	}
}
