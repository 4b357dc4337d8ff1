/*
 * Encodes a push that sends a string payload to a room, as a BaseRequest whose seq() reports
 * seqId. Fields go out as uid, seqId, roomId, an includeSelf byte, oriUri and the payload string.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.base.BaseRequest;

public class RoomPayloadPush extends BaseRequest {

    public int uid;
    public int seqId;
    public long roomId;
    public boolean includeSelf;
    public int oriUri;
    public String payload;

    /**
     * The 21 fixed bytes are uid (4), seqId (4), roomId (8), includeSelf (1) and oriUri (4), plus
     * the payload's encoded size.
     */
    @Override
    public final int size2() {
        return ProtoCodec.calcStringSize(this.payload) + 21;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.uid);
        byteBuffer.putInt(this.seqId);
        byteBuffer.putLong(this.roomId);
        // ByteBuffer has no put for a boolean, so the flag goes out as one byte: 1 for true and 0
        // for false.
        byteBuffer.put(this.includeSelf ? (byte) 1 : (byte) 0);
        byteBuffer.putInt(this.oriUri);
        ProtoCodec.writeString(byteBuffer, this.payload);
        return byteBuffer;
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int seq() {
        return this.seqId;
    }

    @Override
    public String toString() {
        return " uid " + this.uid + " seqId " + this.seqId + " roomId " + this.roomId + " includeSelf " + this.includeSelf + " oriUri " + this.oriUri + " payload " + this.payload;
    }
}
