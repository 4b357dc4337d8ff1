/*
 * Encodes appId, seqId and uid as ints, followed by a String-to-String map of extras. marshall2
 * and unmarshall keep that order, while the fields declare extras before uid and seqId.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class StringMapPacket implements Marshallable {
    public int appId;
    /**
     * Starts empty, so encoding works when no extras are set.
     */
    public HashMap<String, String> extras = new HashMap();
    public int uid;
    public int seqId;

    @Override
    public final int size2() {
        // 12 covers the three ints and the map's size comes from ProtoCodec; the two + 0 terms add
        // nothing.
        return ((12 + ProtoCodec.calcMarshallSize(this.extras)) + 0) + 0;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buffer) {
        buffer.putInt(this.appId);
        buffer.putInt(this.seqId);
        buffer.putInt(this.uid);
        ProtoCodec.marshall(buffer, this.extras, String.class);
        return buffer;
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            this.appId = buffer.getInt();
            this.seqId = buffer.getInt();
            this.uid = buffer.getInt();
            // Entries are decoded with String keys and String values into the existing extras map.
            ProtoCodec.unMarshall(buffer, this.extras, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
