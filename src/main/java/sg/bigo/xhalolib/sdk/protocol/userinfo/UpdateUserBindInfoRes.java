/*
 * Encodes and decodes a fixed 8-byte reply of two ints, a sequence id followed by a result code.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class UpdateUserBindInfoRes implements Marshallable {
    public int seqId;
    public int resCode;

    @Override
    public int size2() {
        return 4 + 4;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seqId);
        bb.putInt(resCode);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            seqId = bb.getInt();
            resCode = bb.getInt();
        } catch (BufferUnderflowException e) {
            // Fewer than 8 remaining bytes raise BufferUnderflowException, which is turned into
            // InvalidProtocolData here; other exceptions pass through.
            throw new InvalidProtocolData(e);
        }
    }
}
