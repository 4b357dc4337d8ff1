/*
 * Encodes and decodes a fixed 12-byte pair: an int seqId followed by a long uid.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class SeqUidRequest implements Marshallable {
    
    /**
     * 4 bytes for seqId plus 8 for the long uid.
     */
    private static final int SIZE = 4 + 8;

    public int seqId;
    public long uid;

    @Override
    public int size() {
        return SIZE;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putLong(uid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            // If fewer than 12 bytes are present, one of these reads underflows and the exception
            // is rethrown as InvalidProtocolData.
            uid = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
