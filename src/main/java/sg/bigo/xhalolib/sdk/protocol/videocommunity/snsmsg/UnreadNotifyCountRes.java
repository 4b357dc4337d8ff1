/*
 * Encodes and decodes a response of uid, seqId, a map from integer type codes to integer counts,
 * and a one-byte result flag, in that order. size adds the two fixed ints, the map length that
 * ProtoUtil computes and the flag byte. marshall writes exactly those pieces, so a buffer
 * allocated from size fits them. unmarshall reads the same sequence back and wraps underflow as
 * InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.protocol.videocommunity.snsmsg;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;
import sg.bigo.xhalolib.sdk.protocol.ProtoInfo;

public class UnreadNotifyCountRes implements ProtoInfo {

    public static final int uri = 0xC8C1D;
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;    
    public int uid;
    public int seqId;
    public boolean opRes;
    public HashMap<Integer, Integer> typeCountMap = new HashMap<Integer, Integer>();

    @Override
    public int getSeqId() {
        return uri;
    }

    @Override
    public int getUid() {
        return seqId;
    }

    @Override
    public int size() {
        // If ProtoUtil reports m bytes for the map, size is 8 + m + 1. The map part depends on how
        // many entries it holds, so size must be recomputed after the map changes and before the
        // buffer is allocated.
        return (8 + ProtoUtil.calcMarshallSize(typeCountMap) + 1);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        // The map comes before the flag byte, and unmarshall reads in this same order, so moving
        // either one breaks decoding.
        ProtoUtil.marshall(out, typeCountMap, Integer.class);
        out.put((byte) (opRes ? 1 : 0));
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer out) throws InvalidProtocolData {
        try {
            uid = out.getInt();
            seqId = out.getInt(); 
            ProtoUtil.unMarshall(out, typeCountMap, Integer.class, Integer.class);
            // Only byte 1 reads as true; any other value reads as false.
            opRes = out.get() == 1 ? true : false;
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(" seqId:").append(seqId & 0xFFFFFFFFL);
        builder.append(" opRes:").append(opRes);
        // The map is appended through HashMap.toString, so entries appear in hash order, not
        // insertion order.
        builder.append(" typeCountMap:").append(typeCountMap);
        return builder.toString();
    }
}
