/*
 * One relation entry on the wire: uid as an int, relation as a byte, then a string-to-string info
 * map. The class is not final, but size2, marshall2 and unmarshall are, so a subclass cannot
 * change this layout. FriendRelationList uses it as its map value type.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class FriendRelation implements Marshallable {
	public int uid;
	public byte relation;
	public HashMap<String, String> infos = new HashMap<String, String>();

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Masking to a long prints uid as unsigned; for example, a uid of -1 appears as
		// 4294967295.
		sb.append("[uid:").append(this.uid & 0xFFFFFFFFL);
		sb.append(", relation:").append(this.relation);
		sb.append(", infos:").append(this.infos);
		sb.append("]");
		return sb.toString();
	}

	@Override
	public final int size2() {
		// 5 = 4-byte uid + 1-byte relation; the map adds its codec size.
		return 5 + ProtoCodec.mapSize(this.infos);
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(this.uid);
		out.put(this.relation);
		ProtoCodec.marshallMap(out, this.infos, String.class);
		return out;
	}

	@Override
	public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			this.uid = in.getInt();
			this.relation = in.get();
			ProtoCodec.unmarshallMap(in, this.infos, String.class, String.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
