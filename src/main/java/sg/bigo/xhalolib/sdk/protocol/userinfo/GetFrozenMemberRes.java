/*
 * Encodes and decodes a reply pairing a sequence id with a list of FrozenMemberItem records. Each
 * item has a fixed 20-byte body. The list is passed to ProtoCodec together with the item class in
 * both directions, so the same layout is used for writing and reading.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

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
public class GetFrozenMemberRes implements Marshallable {
    public int seqId;
    public List<FrozenMemberItem> members = new ArrayList<>();

    @Override
    public int size2() {
        return 4 + ProtoCodec.calcMarshallSize(members);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seqId);
        ProtoCodec.marshall(bb, members, FrozenMemberItem.class);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            seqId = bb.getInt();
            // Members are read after seqId, mirroring marshall2, and any BufferUnderflowException
            // is rewrapped below.
            ProtoCodec.unMarshall(bb, members, FrozenMemberItem.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
