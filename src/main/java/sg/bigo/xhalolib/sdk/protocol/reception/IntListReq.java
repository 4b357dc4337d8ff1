/*
 * Request body that can be encoded but not decoded: marshall2 writes two uids followed by a list
 * of Integer uids, and size2 reports the byte count for that layout.
 */
package sg.bigo.xhalolib.sdk.protocol.reception;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class IntListReq implements Marshallable {
    public int fromUid;
    public int targetUid;
    public List<Integer> uidList = new ArrayList<>();

    @Override
    public final int size2() {
        // 8 covers fromUid and targetUid at 4 bytes each, and ProtoCodec sizes the list, so the
        // total follows the number of uids present.
        return 8 + ProtoCodec.collectionSize(this.uidList);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buffer) {
        buffer.putInt(this.fromUid);
        buffer.putInt(this.targetUid);
        ProtoCodec.marshallCollection(buffer, this.uidList, Integer.class);
        return buffer;
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }
}
