/*
 * Decodes an acknowledgement of seqId and resCode as ints followed by a ProtoCodec string. size2
 * gives the decoded length as 8 plus the string's codec size, and toString prints all three
 * fields.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GiveGiftAckV3 implements Marshallable {
	public int seqId;
	public int resCode;
	public String information;
	
	public GiveGiftAckV3(){
	}

	
	public int size2() {
		return 8 + ProtoCodec.sizeOf(information);
	}

	
	public ByteBuffer marshall2(ByteBuffer out) {
		return null;
	}

	
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		seqId = in.getInt();
		resCode = in.getInt();
		information = ProtoCodec.getString(in);
	}
	
	/**
	 * 打印信息
	 */
	@Override
	public String toString() {
		return "PCS_GiveGiftAckV3{" +
				"seqId=" + seqId +
				", resCode=" + resCode +
				", information='" + information + '\'' +
				'}';
	}
}
