/*
 * Two-way codec for a group's media info: uid, gid, a name string, time, and a map from Integer
 * keys to PMediaUserInfo values. marshall2 and unmarshall walk the same field order, and size2
 * sums the same parts, so adding a field means changing all three together.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class PGroupMediaInfo implements Marshallable {
	public int uid;
	public long gid;
	public String name;
	public long time;
	public Map<Integer, PMediaUserInfo> userInfos;

	@Override
	public int size2() {
		return 	4+								//uid(int)
				8+								//gid(long)
				ProtoCodec.sizeOfString(name) +//name
				8 +								//time(long)
				ProtoCodec.sizeOfMap(userInfos);
	}

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(uid);
		out.putLong(gid);
		ProtoCodec.marshallString(out, name);
		out.putLong(time);
		ProtoCodec.marshallMap(out, userInfos, PMediaUserInfo.class);
		return out;
	}

	public PGroupMediaInfo() {
		// Created empty so unmarshall has a map to add decoded entries into, and so a fresh
		// instance never holds null here.
		userInfos = new HashMap<Integer, PMediaUserInfo>();
	}

	@Override
	public void unmarshall(ByteBuffer out) throws InvalidProtocolData {
		try {
			uid = out.getInt();
			gid = out.getLong();
			name = ProtoCodec.unmarshallString(out);
			time = out.getLong();
			ProtoCodec.unmarshallMap(out, userInfos, Integer.class, PMediaUserInfo.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
