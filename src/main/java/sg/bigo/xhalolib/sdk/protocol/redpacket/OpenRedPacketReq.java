/*
 * Encodes an open-red-packet request. size tells the caller how many bytes to allocate, and
 * marshall then writes three ints, the long roomId and the packet id string into that buffer.
 * Decoding is not supported.
 */
package sg.bigo.xhalolib.sdk.protocol.redpacket;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

final public class OpenRedPacketReq implements Marshallable {
    public int appId;
    public int seqId;
    public int uid;
    public long roomId;
    public String packetId;

    @Override
    public final ByteBuffer marshall(ByteBuffer marshallBuffer) {
        // This write order is the wire layout. The buffer needs at least size() bytes remaining,
        // or put throws BufferOverflowException.
        marshallBuffer.putInt(appId);
        marshallBuffer.putInt(seqId);
        marshallBuffer.putInt(uid);
        marshallBuffer.putLong(roomId);
        ProtoCodec.writeString(marshallBuffer, packetId);
        return marshallBuffer;
    }

    @Override
    public final void unmarshall(ByteBuffer unmarshallBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int size() {
        int s = 0;
        // The fixed part is 20 bytes: appId, seqId and uid at 4 bytes each, plus the 8-byte
        // roomId. ProtoCodec.stringSize adds the string's encoded length.
        s += 20;
        s += ProtoCodec.stringSize(packetId);
        return s;
    }




    @Override
    public final String toString() {
        String s = "";
        s = s + "appid(" + (appId & 0xFFFFFFFFL) + ") ";
        s = s + "seqid(" + (seqId & 0xFFFFFFFFL) + ") ";
        s = s + "uid(" + (uid & 0xFFFFFFFFL) + ") ";
        s = s + "room_id(" + roomId + ") ";
        s = s + "packet_id(" + packetId + ") ";
        return s;
    }
}
