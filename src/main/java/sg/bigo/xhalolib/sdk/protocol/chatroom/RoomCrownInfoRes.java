/*
 * Decodes crown info for a room: appId, seqId, roomId, an int flag and an int uid list. It reports
 * a size but can't be written, because marshall2 throws.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class RoomCrownInfoRes implements Marshallable {

    public int appId;
    public int seqId;
    public long roomId;
    public int flag;
    public List<Integer> uidList = new ArrayList<Integer>();

    @Override
    public int size2() {
        // The fixed fields take 4 + 4 + 8 + 4 = 20 bytes, plus whatever ProtoCodec counts for
        // uidList.
        return 4 + 4 + 8 + 4 + ProtoCodec.calcListSize(uidList);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer buf) {
        throw new IllegalArgumentException("Unsupport mashall");
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        // Nothing here catches underflow, so a short buffer surfaces as BufferUnderflowException
        // instead of InvalidProtocolData.
        appId = buf.getInt();
        seqId = buf.getInt();
        roomId = buf.getLong();
        flag = buf.getInt();
        ProtoCodec.unmarshallList(buf, uidList, Integer.class);
    }
}
