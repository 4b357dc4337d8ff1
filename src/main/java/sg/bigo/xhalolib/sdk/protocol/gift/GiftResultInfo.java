/*
 * Decodes a result of seqId, resCode and an information string. size2 reports 8 bytes for the two
 * ints plus the ProtoCodec size of the string, matching what unmarshall reads.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GiftResultInfo implements Marshallable {
	public int seqId;
	public int resCode;
	public String information; 
	
	public GiftResultInfo(){
		
	}
	
	@Override
	public int size2() {
		return 8 + ProtoCodec.sizeOf(information);
	}

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {		
		return null;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		seqId = in.getInt();
		resCode = in.getInt();
		information = ProtoCodec.getString(in);
	}

}
