/*
 * Encodes an outgoing push message of fixed width: three ints, then gid and timestamp as longs,
 * then type and flags as shorts. Decoding throws.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class GroupPushRequest implements Marshallable {
	
	public static final int URI = 0x7ED83;
	
	public int appId;
	public int uid;
	public int seqId;
	public long gid;
	public long timestamp;
	public short type;
	public short flags;

	@Override
	public int size() {
		// 12 bytes for the three ints, 16 for gid and timestamp and 4 for the two shorts make 28
		// bytes.
		return 4 + 4 + 4 + 8 + 8 + 2 + 2;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(uid);
		out.putInt(seqId);
		out.putLong(gid);
		out.putLong(timestamp);
		out.putShort(type);
		out.putShort(flags);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		throw new UnsupportedOperationException();
	}

}
