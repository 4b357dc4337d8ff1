/*
 * Receive-only result message with the same 13-byte shape as RecordAckRes (seqId int, result byte,
 * recId int, version int), distinguished by its own uri. The encoding methods throw.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class RecordResultAck implements Marshallable {

    public static final int uri = 564765;

    public int seqId;
    public byte result; 
    public int recId;   
    public int version; 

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
            seqId = in.getInt();
            // A single byte read between two ints; the widths must match the sender's layout
            // exactly.
            result = in.get();
            recId = in.getInt();
            version = in.getInt();
        } catch (BufferUnderflowException bue) {
            // Underflow becomes InvalidProtocolData, and any fields read before it keep their new
            // values.
            throw new InvalidProtocolData(bue);
        }
    }

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		sb.append("seqId:").append(seqId);
		sb.append(", result:").append(result);
		sb.append(", recId:").append(recId);
		sb.append(", version:").append(version);
		return sb.toString();
	}
    
}
