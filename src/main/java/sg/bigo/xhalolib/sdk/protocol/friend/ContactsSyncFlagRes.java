/*
 * Response with an int seqId followed by one byte isRequireSync, 5 bytes in all; the byte is
 * stored raw, with no conversion to boolean in either direction.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class ContactsSyncFlagRes implements Marshallable {
    public int seqId;
    public byte isRequireSync;

    @Override
    public int size2() {
        // 4 for seqId plus 1 for the flag byte gives 5.
        return 4 + 1;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seqId);
        bb.put(isRequireSync);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            seqId = bb.getInt();
            // A buffer with exactly 4 bytes left fails here, after seqId is already set.
            isRequireSync = bb.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
