/*
 * Encodes a group request that carries raw bytes. The layout is three ints, a short type, and then
 * the data array written through ProtoCodec. size2 mirrors that layout, while unmarshall throws
 * UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GroupBytesReq implements Marshallable {
    public int appId;
    public int seqId;
    public int fromUid;
    public short type;
    public byte[] data;

    public GroupBytesReq() {
    }

    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putInt(this.fromUid);
        out.putShort(this.type);
        ProtoCodec.marshallBytes(out, this.data);
        return out;
    }

    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    public int size2() {
        // The size starts at 12 bytes for the three ints, adds 2 for the short type, and then adds
        // the byte array's encoded size.
        int size = 12;
        size += 2;
        size += ProtoCodec.bytesSize(this.data);
        return size;
    }
}
