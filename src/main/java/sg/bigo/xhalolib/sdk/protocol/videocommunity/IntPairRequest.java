/*
 * Outgoing request that writes two ints, callerUid then seqId, into the buffer. size reports the
 * matching byte count, and decoding is not supported.
 */
package sg.bigo.xhalolib.sdk.protocol.videocommunity;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.protocol.ProtoInfo;

public class IntPairRequest implements ProtoInfo {
   public int callerUid;
   public int seqId;
   public static final int PACKET_TYPE = 837149;


	@Override
	public int getSeqId() {
		return PACKET_TYPE;
	}

	@Override
	public int getUid() {
		return this.seqId;
	}

	@Override
	public int size() {
		// Two 4-byte ints give 8; this must grow with any field added to marshall.
		return 8;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer byteBuffer) {
		byteBuffer.putInt(this.callerUid);
		byteBuffer.putInt(this.seqId);
		return byteBuffer;
	}

	@Override
	public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
		throw new UnsupportedOperationException();
	}
}
