/*
 * Response that carries gift details keyed by gift ID, along with the request's seqId and a result
 * code. The wire layout is two 4-byte ints followed by the gift map, and size2, marshall2 and
 * unmarshall all keep that order. Encoding goes through ProtoEncoder but decoding uses
 * ProtoCodec.readMap, so the two helpers must agree on how the map is laid out.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * 根据礼物ID返回礼物信息回包
 */
public final class GetGiftByIdAck implements Marshallable {
    public int seqId;
    public int resCode;
    public Map<Integer, VGiftInfoV4> gifts = new HashMap<Integer, VGiftInfoV4>();

    @Override
    public final int size2() {
        // The two ints take 8 bytes, then ProtoEncoder's size for the map is added; the total must
        // equal what marshall2 writes.
        return 4 + 4 + ProtoEncoder.sizeOf(this.gifts);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putInt(this.resCode);
        ProtoEncoder.write(out, this.gifts, VGiftInfoV4.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.resCode = in.getInt();
            // Keys are read as Integer and values as VGiftInfoV4, the same types marshall2 hands
            // to ProtoEncoder.write.
            ProtoCodec.readMap(in, this.gifts, Integer.class, VGiftInfoV4.class);
        } catch (BufferUnderflowException e) {
            // A message cut short at any point surfaces as InvalidProtocolData, with the underflow
            // kept as its cause.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        return "PCS_GetGiftByIdAck{seqId=" + seqId + ", resCode=" + resCode + ", gifts=" + gifts + '}';
    }

    public static int uri = 3308;
}
