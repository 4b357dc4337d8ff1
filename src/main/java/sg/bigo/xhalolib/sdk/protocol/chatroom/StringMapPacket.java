/*
 * Encodes and decodes a packet made of a sequence id followed by a map of string keys to string
 * values, going through ProtoCodec in both directions. uri is a static, non-final field shared by
 * all instances.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class StringMapPacket implements Marshallable {

    public static int uri = 189577;
    public int seqId;
    public Map<String, String> infoMap= new HashMap<>();

    /**
     * Four bytes for seqId plus whatever ProtoCodec.calcMapSize reports for infoMap.
     */
    @Override
    public final int size2() {
        return ProtoCodec.calcMapSize(this.infoMap) + 4;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.seqId);
        ProtoCodec.writeMap(byteBuffer, this.infoMap, String.class);
        return byteBuffer;
    }

    /**
     * Reads seqId, then reads the map into infoMap. Underflow becomes InvalidProtocolData.
     */
    @Override
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.seqId= byteBuffer.getInt();
            ProtoCodec.readMap(byteBuffer, this.infoMap, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
