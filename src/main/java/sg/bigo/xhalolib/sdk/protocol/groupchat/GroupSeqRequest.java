/*
 * Encodes a fixed 16-byte request of uid, appId and a long timestamp. Decoding throws.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class GroupSeqRequest implements Marshallable {

	public static final int URI = 0x7EC83;

	public int uid;
	public int appId;
	public long timestamp;
	
	@Override
	public int size() {
		// 4 for uid, 4 for appId and 8 for timestamp give 16 bytes, matching the three puts in
		// marshall.
		return 4 + 4 + 8;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(uid);
		out.putInt(appId);
		out.putLong(timestamp);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		throw new UnsupportedOperationException();
	}

}
