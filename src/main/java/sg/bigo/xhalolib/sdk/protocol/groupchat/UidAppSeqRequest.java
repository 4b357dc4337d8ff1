/*
 * Encodes and decodes a long uid, appId, seqId and flags. marshall always writes flags, but
 * unmarshall also accepts messages that stop after seqId.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class UidAppSeqRequest implements Marshallable {

	/**
	 * 8 bytes for uid plus 4 each for appId, seqId and flags make 20 bytes.
	 */
	private static final int SIZE = 8 + 4 + 4 + 4;

	public long uid;
	public int appId;
	public int seqId;
        public int flags;
	@Override
	public int size() {
		return SIZE;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(uid);
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(flags);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
            uid = in.getLong();
			appId = in.getInt();
			seqId = in.getInt();
			// When nothing follows seqId, flags keeps its current value, which is 0 on a new
			// object.
			if(in.remaining() > 0){
                flags = in.getInt();
            }
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

}
