/*
 * Response of five ints followed by one byte, with no variable-length part, so every encoded
 * instance is 21 bytes. Fields are written and read in declaration order.
 */
package sg.bigo.xhalolib.sdk.protocol.follows;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class PCS_YYUserBriefRes implements Marshallable {
    public int seqId;
    public int uid;
    public int onlineCount;
    public int o_playCount;
    public int o_fansCount;
    public byte o_relation;

    @Override
    public int size2() {
        // Five 4-byte ints plus one byte: 5 × 4 + 1 = 21.
        return 4 + 4 + 4 + 4 + 4 + 1;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seqId);
        bb.putInt(uid);
        bb.putInt(onlineCount);
        bb.putInt(o_playCount);
        bb.putInt(o_fansCount);
        bb.put(o_relation);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            seqId = bb.getInt();
            uid = bb.getInt();
            onlineCount = bb.getInt();
            o_playCount = bb.getInt();
            o_fansCount = bb.getInt();
            // The single trailing byte is read last; a buffer holding exactly 20 bytes fails here
            // and raises InvalidProtocolData with the first five fields already set.
            o_relation = bb.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
