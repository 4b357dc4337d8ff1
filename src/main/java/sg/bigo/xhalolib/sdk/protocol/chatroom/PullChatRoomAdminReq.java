/*
 * Holds an admin-list pull request and encodes it as a fixed 16-byte record: uid, seqId, then
 * roomId.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class PullChatRoomAdminReq implements Marshallable {
    public int uid;
    public int seqId;
    public long roomId;

    @Override
    public ByteBuffer marshall2(ByteBuffer buffer) {
        // unmarshall reads in this same order, so changing one order without the other breaks
        // round trips.
        buffer.putInt(uid);
        buffer.putInt(seqId);
        buffer.putLong(roomId);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) {
        uid = buffer.getInt();
        seqId = buffer.getInt();
        roomId = buffer.getLong();
    }

    @Override
    public int size2() {
        // Two ints and a long make 4 + 4 + 8 = 16 bytes, and this must match what marshall2
        // writes.
        return 4 + 4 + 8;
    }

    @Override
    public String toString() {
        return "PCS_PullChatRoomAdmin uid:" + uid + ", seqId:" + seqId + " , roomId: " + roomId;
    }
}
