/*
 * Four-byte reply made of a two-byte short sequence id, a result byte and an isRequireSync byte,
 * written and read in that order.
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
public class UpdateContactsResV2 implements Marshallable {
    /**
     * This field is declared short, so it holds -32768 to 32767 and takes two bytes on the wire,
     * unlike the int sequence ids of the other messages here.
     */
    public short seqId;
    public byte result;
    public byte isRequireSync;

    @Override
    public int size2() {
        return 2 + 1 + 1;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putShort(seqId);
        bb.put(result);
        bb.put(isRequireSync);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            seqId = bb.getShort();
            result = bb.get();
            // isRequireSync is the last byte, so a three-byte input fails here, after seqId and
            // result have already been overwritten.
            isRequireSync = bb.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
