/*
 * Encodes and decodes a routed chat message: five fixed ints followed by a payload byte array
 * whose length encoding is left to ProtoCodec. size2 is 20 fixed bytes plus ProtoCodec's size for
 * the array.
 */
package sg.bigo.xhalolib.sdk.protocol.imchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class MultiRouteChatMsg implements Marshallable {
    public int uid;
    public int fromUid;
    public int seq;
    public int prevSeq;
    public int time;
    /**
     * Opaque bytes; nothing in this class looks inside them.
     */
    public byte[] payload;

    @Override
    public int size2() {
        return 4 + 4 + 4 + 4 + 4 + ProtoCodec.calcMarshallSize(payload);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(uid);
        bb.putInt(fromUid);
        bb.putInt(seq);
        bb.putInt(prevSeq);
        bb.putInt(time);
        ProtoCodec.marshall(bb, payload);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            uid = bb.getInt();
            fromUid = bb.getInt();
            seq = bb.getInt();
            prevSeq = bb.getInt();
            time = bb.getInt();
            // The array is read last, so if it is truncated and underflows, the five ints are
            // already set when InvalidProtocolData is thrown.
            payload = ProtoCodec.unMarshallByteArray(bb);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
