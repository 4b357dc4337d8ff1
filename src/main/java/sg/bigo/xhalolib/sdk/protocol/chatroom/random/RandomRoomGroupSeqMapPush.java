/*
 * Encodes a push that carries uid, seq, a long gid, a flag and a map from integer keys to lists of
 * integer ids. The fixed fields come first in 20 bytes, then ProtoCodec writes the map, using the
 * nested list class as the value type so that each value marshals itself. The outer class is only
 * sent and throws on unmarshall; the nested class supports both directions.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class RandomRoomGroupSeqMapPush implements Marshallable {
	/**
	 * Wraps one list of ids so it can serve as a Marshallable map value; each codec method hands
	 * the list to ProtoCodec.
	 */
	public static class RandomRoomIdListInfo implements Marshallable {
		public ArrayList<Integer> ids = new ArrayList<Integer>();

		@Override
		public final int size2() {
			return ProtoCodec.calcMarshallSize(this.ids);
		}

		@Override
		public final ByteBuffer marshall2(ByteBuffer out) {
			ProtoCodec.marshall(out, this.ids, Integer.class);
			return out;
		}

		@Override
		public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
			ProtoCodec.unMarshall(in, this.ids, Integer.class);
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("[");
			Iterator<Integer> iterator = ids.iterator();
			while (iterator.hasNext()) {
				int id = iterator.next();
				// Before the first id only the opening bracket has been written, so length 1 skips
				// the comma: ids 5 and 7 give "[5,7]".
				if (sb.length() > 1) {
					sb.append(",");
				}
				sb.append(id);
			}
			sb.append("]");
			return sb.toString();
		}
	}

	public int uid;
	public int seq;
	public long gid;
	public int flag;
	public HashMap<Integer, RandomRoomIdListInfo> groups = new HashMap<Integer, RandomRoomIdListInfo>();

	@Override
	public int size2() {
		// uid 4 + seq 4 + gid 8 + flag 4 = 20 bytes, plus the codec size of the map.
		return 4 + 4 + 8 + 4 + ProtoCodec.calcMarshallSize(this.groups);
	}

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(uid);
		out.putInt(seq);
		out.putLong(gid);
		out.putInt(flag);
		ProtoCodec.marshall(out, this.groups, RandomRoomIdListInfo.class);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String toString() {
		// Prints seq and gid, then one "{key:[ids]}" per group, e.g. " seq3 gid:10 {1:[5,7]}"; uid
		// and flag are left out, and groups follow HashMap iteration order.
		StringBuilder sb = new StringBuilder();
		sb.append(" seq");
		sb.append(seq);
		sb.append(" gid:");
		sb.append(gid);
		Iterator<Map.Entry<Integer, RandomRoomIdListInfo>> iterator = this.groups
				.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, RandomRoomIdListInfo> entry = iterator.next();
			sb.append(" {");
			sb.append(entry.getKey());
			sb.append(":");
			sb.append(entry.getValue());
			sb.append("}");
		}
		return sb.toString();
	}
}
