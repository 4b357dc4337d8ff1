/*
 * Acknowledgement of five ints (sequence id, uid, fromUid, withUid, desUid) followed by a one-byte
 * result, 21 bytes in total.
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
public class IntroduceWishReqAck implements Marshallable {
    public int seqId;
    public int uid;
    public int fromUid;
    public int withUid;
    public int desUid;
    public byte result;

    @Override
    public int size2() {
        // 5 × 4 + 1 = 21. The result byte comes last, so every int stays at a multiple of four.
        return 4 + 4 + 4 + 4 + 4 + 1;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seqId);
        bb.putInt(uid);
        bb.putInt(fromUid);
        bb.putInt(withUid);
        bb.putInt(desUid);
        bb.put(result);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            seqId = bb.getInt();
            uid = bb.getInt();
            fromUid = bb.getInt();
            withUid = bb.getInt();
            desUid = bb.getInt();
            // The result is read last, so a buffer holding exactly 20 bytes decodes every int and
            // then fails on this read.
            result = bb.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
