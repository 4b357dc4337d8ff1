/*
 * Encodes a neighbor list message: appId, uid, seq, a name string, then a collection of
 * NeighborInfo entries passed to ProtoCodec typed as NeighborInfo.class. Writing and reading
 * follow the same order. size2 sums the 12 fixed bytes, the name's size and the collection's size.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class FriendNeighborList implements Marshallable {
	public int appId;
	public int uid;
	public int seq;
	public String name;
	public ArrayList<NeighborInfo> neighbors = new ArrayList<NeighborInfo>();

	@Override
	public int size2() {
		// 12 is the three ints; the string and the neighbor collection contribute their
		// codec-computed sizes.
		return ProtoCodec.stringSize(this.name) + 12 + ProtoCodec.collectionSize(this.neighbors);
	}

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(this.appId);
		out.putInt(this.uid);
		out.putInt(this.seq);
		ProtoCodec.marshallString(out, this.name);
		ProtoCodec.marshallCollection(out, this.neighbors, NeighborInfo.class);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			this.appId = in.getInt();
			this.uid = in.getInt();
			this.seq = in.getInt();
			this.name = ProtoCodec.unmarshallString(in);
			// neighbors is created at declaration, and the codec fills that existing list with
			// elements decoded as NeighborInfo.
			ProtoCodec.unmarshallCollection(in, this.neighbors, NeighborInfo.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
