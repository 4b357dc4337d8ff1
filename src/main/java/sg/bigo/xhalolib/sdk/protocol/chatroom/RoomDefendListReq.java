/*
 * Encodes a defend-list request: appId, seqId, roomId, and two int lists written back to back. It
 * can't be decoded.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class RoomDefendListReq implements Marshallable {

    public int appId;
    public int seqId;
    public long roomId;
    /**
     * listA and listB are null until assigned, so callers set both before calling size2 or
     * marshall2.
     */
    public List<Integer> listA;
    public List<Integer> listB;

    @Override
    public int size2() {
        return 4 + 4 + 8 + ProtoCodec.calcListSize(listA) + ProtoCodec.calcListSize(listB);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer buf) {
        buf.putInt(appId);
        buf.putInt(seqId);
        buf.putLong(roomId);
        // listA is written before listB, so a reader has to take them in that order.
        ProtoCodec.marshallList(buf, listA, Integer.class);
        ProtoCodec.marshallList(buf, listB, Integer.class);
        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) {
        throw new IllegalArgumentException("Unsupport unmashall");
    }
}
