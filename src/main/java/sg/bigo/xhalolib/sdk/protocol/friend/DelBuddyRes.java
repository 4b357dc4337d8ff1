/*
 * Encodes and decodes a nine-byte reply made of a sequence id, a uid and a one-byte result, and
 * the write order and read order must match field for field.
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
public class DelBuddyRes implements Marshallable {
    public int seqId;
    public int uid;
    public byte result;

    @Override
    public int size2() {
        return 4 + 4 + 1;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seqId);
        bb.putInt(uid);
        bb.put(result);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            seqId = bb.getInt();
            uid = bb.getInt();
            // If fewer than nine bytes remain, any fields read before the underflow keep their new
            // values when InvalidProtocolData is thrown.
            result = bb.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
