/*
 * Decodes an incoming group-list query; only reading is supported, so size and marshall throw. The
 * three leading ints are required, while pageSize and the time range are optional trailing fields.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class GroupListRequest implements Marshallable {

	public static final int URI = 0x7E683;

	public int uid;
	public int appId;
	public int seqId;
	/**
	 * Stays at 200 when the message stops right after seqId.
	 */
	public int pageSize = 200;
    public long startTime;
    public long endTime;

	@Override
	public int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			uid = in.getInt();
			appId = in.getInt();
			seqId = in.getInt();
            if (in.remaining() > 0) {
                pageSize = in.getInt();
            }
            // startTime and endTime are read as a pair. If fewer than 16 bytes are left, getLong
            // underflows and the message is rejected as InvalidProtocolData.
            if (in.remaining() > 0) {
                startTime = in.getLong();
                endTime = in.getLong();
            }

		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

}
