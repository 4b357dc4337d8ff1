/*
 * A message with an int sequence id and a String-to-String map of extra info, encoded as the
 * 4-byte id followed by the map that ProtoCodec writes. unmarshall reads the same order back into
 * the existing map.
 */
package sg.bigo.xhalolib.sdk.proto.userlog;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class FetchUserLogNotifyMsg implements Marshallable {
    /**
     * A static message type code for this notification; it is not part of the encoded body.
     */
    public static int msgType = 128516;
    public int seqId;
    public Map<String, String> extInfo = new HashMap<>();

    @Override
    public final int size2() {
        return 4 + ProtoCodec.calcMarshallSize(extInfo);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buffer) {
        buffer.putInt(seqId);
        ProtoCodec.marshall(buffer, this.extInfo, String.class);
        return buffer;
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            this.seqId = buffer.getInt();
            ProtoCodec.unMarshall(buffer, this.extInfo, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public final String toString() {
        // The map prints through HashMap.toString, so the order of its entries is not fixed.
        return "PSS_FetchUserLogNotifyMsg{seqid=" + this.seqId + ", extInfo=" + this.extInfo + '}';
    }
}
