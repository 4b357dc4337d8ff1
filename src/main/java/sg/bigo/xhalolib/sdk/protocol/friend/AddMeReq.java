/*
 * Encodes and decodes an "add me as friend" request: appId, invitor, then the inviter name and a
 * message as ProtoCodec byte arrays, then a source byte. Unlike most packets here it has no myUid
 * or seqId, so it starts directly with appId.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

// 加我做好友请求
// PCS_AddMeReq

public final class AddMeReq 
        implements
            Marshallable {
	public int appId;
	public int invitor;
	public byte[] invitorName;
	public byte[] leftMsg;
	public byte source;

	@Override
	public final int size2() {
		// 8 for appId and invitor, plus the two byte-array sizes, plus 1 for source.
		return 8 + ProtoCodec.sizeOf(invitorName) + ProtoCodec.sizeOf(leftMsg) + 1;
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(invitor);

		ProtoCodec.write(out, invitorName);
		ProtoCodec.write(out, leftMsg);
		out.put(source);
		return out;
	}

	@Override
	public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
		appId = in.getInt();
		invitor = in.getInt();
		invitorName = ProtoCodec.readBytes(in);
		leftMsg = ProtoCodec.readBytes(in);
		// source is optional on read; when no byte is left it keeps its prior value, 0 on a fresh
		// object.
		if (in.remaining() > 0) {
			source = in.get();
		}
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public final String toString() {
		// invitor is masked to an unsigned long, so a uid stored as -1 prints as 4294967295; both
		// byte arrays are decoded with the platform default charset.
		return "PCS_AddMeReq" + " appId=" + appId + ", invitor="
				+ (invitor & 0xFFFFFFFFL) + ", invitorName=" + (this.invitorName == null ? "null" : new String(
				invitorName)) + ", leftMsg=" + (this.leftMsg == null ? "null" : new String(leftMsg)) + ", source=" + (source);
	}

}
