/*
 * Decodes and encodes a reply of three ints, seqId, type and relatedCount, then a list of
 * FollowUserInfo entries, a status byte and a long named order. relatedCount is its own int on the
 * wire and is not derived from the list's size.
 */
package sg.bigo.xhalolib.sdk.protocol.follows;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class PCS_FollowListRes implements Marshallable {
    public int seqId;
    public int type;
    public int relatedCount;
    public List<FollowUserInfo> relatedUsers = new ArrayList<>();
    public byte friendStatus;
    public long order;

    @Override
    public int size2() {
        // 12 fixed bytes before the list and 9 after it (1 status byte and 8 for order), plus the
        // list's ProtoCodec size.
        return 4 + 4 + 4 + ProtoCodec.calcMarshallSize(relatedUsers) + 1 + 8;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seqId);
        bb.putInt(type);
        bb.putInt(relatedCount);
        ProtoCodec.marshall(bb, relatedUsers, FollowUserInfo.class);
        bb.put(friendStatus);
        bb.putLong(order);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            seqId = bb.getInt();
            type = bb.getInt();
            relatedCount = bb.getInt();
            // The list's encoded length decides where friendStatus and order start, so those two
            // can be read only after it.
            ProtoCodec.unMarshall(bb, relatedUsers, FollowUserInfo.class);
            friendStatus = bb.get();
            order = bb.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
