/*
 * Encodes and decodes a packet whose whole body is one 4-byte int, seqId, so size2 is the constant
 * 4 and the buffer must have those bytes available for either call.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class RandomRoomRequest implements Marshallable {
    public int seqId;

    @Override
    public int size2() {
        return 4;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seqId);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            // A buffer with fewer than 4 bytes left throws BufferUnderflowException here, which
            // reaches callers as InvalidProtocolData.
            seqId = bb.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
