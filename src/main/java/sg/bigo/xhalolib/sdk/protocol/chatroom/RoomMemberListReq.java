/*
 * Encodes and decodes a room member list message with one shared layout: seqId, appId, roomId, an
 * int type and an int uid list. marshall2 and unmarshall mirror each other field for field, so any
 * change goes into both and into size2.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class RoomMemberListReq implements Marshallable {

    public int seqId;
    public int appId;
    public long roomId;
    public int type;
    public List<Integer> uidList = new ArrayList<>();

    @Override
    public int size2() {
        // The fixed fields take 4 + 4 + 8 + 4 = 20 bytes before the list.
        return 4 + 4 + 8 + 4 + ProtoCodec.calcListSize(uidList);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer buf) {
        buf.putInt(seqId);
        buf.putInt(appId);
        buf.putLong(roomId);
        buf.putInt(type);
        ProtoCodec.marshallList(buf, uidList, Integer.class);
        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        // A short buffer here raises BufferUnderflowException, because nothing wraps it into
        // InvalidProtocolData.
        seqId = buf.getInt();
        appId = buf.getInt();
        roomId = buf.getLong();
        type = buf.getInt();
        ProtoCodec.unmarshallList(buf, uidList, Integer.class);
    }
}
