/*
 * Write-only request that carries appId, seqId and a Long-to-Long map; unmarshall throws.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GroupExtraMap implements Marshallable {

	public int appId;
	public int seqId;
	public HashMap<Long, Long> extras;

	public GroupExtraMap() {
		extras = new HashMap<Long, Long>();
	}

	@Override
	public final int size2() {
		// 8 bytes for the two ints, then the map's encoded size, then 2 bytes for the trailing
		// short.
		return 8 + ProtoCodec.calcMapSize(this.extras) + 2;
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer os) {
		os.putInt(this.appId);
		os.putInt(this.seqId);
		ProtoCodec.marshallMap(os, this.extras, Long.class);
		// A constant short 1 always follows the map, and the 2 in size2 accounts for it.
		os.putShort((short) 1);
		return os;
	}

	@Override
	public final void unmarshall(ByteBuffer os)
	{
		throw new java.lang.UnsupportedOperationException();
	}
}
