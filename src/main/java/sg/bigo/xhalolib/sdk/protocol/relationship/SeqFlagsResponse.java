/*
 * Carries a seqId int followed by opRes and flag bytes in a fixed 6-byte layout. The class can
 * both write and read this layout, and turns a short buffer into InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class SeqFlagsResponse implements Marshallable {

    public static final int SEQ_PROTO_ID    = 0x8C41D;

    public int seqId;
    public byte opRes;
    public byte flag;

    @Override
    public int size() {
        // One int and two bytes: 4 + 1 + 1 = 6.
        return 4 + 1 + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(seqId);
        buf.put(opRes);
        buf.put(flag);
        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            // Reads mirror marshall's order exactly, so a change to one must be made in the other.
            seqId = buf.getInt();
            opRes = buf.get();
            flag = buf.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
