/*
 * Receive-only acknowledgement of a sequence id, a result byte, a record id and a version (13
 * bytes in all), laid out as in the block comment after the class. size() and marshall() throw.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class RecordAckRes implements Marshallable {

    public static final int uri = 565789;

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
            // result is one byte between the seqId and recId ints; each get must match its wire
            // width exactly, or every later field shifts.
            result = in.get();
            recId = in.getInt();
            version = in.getInt();
        } catch (BufferUnderflowException bue) {
            // A buffer shorter than 13 bytes ends here as InvalidProtocolData, and fields already
            // read keep their values.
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
/*
 * struct RecordAckRes{
 * Required int32 seqId;
 * Required int8 result;
 * Required int32 recId;
 * Required int32 version;
 * }
 * uri = 0x8A21D
 */
