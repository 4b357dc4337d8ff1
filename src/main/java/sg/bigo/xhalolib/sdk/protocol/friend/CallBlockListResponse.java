/*
 * Response with an int seq, a result byte and a list of Integer uidList, in that order; the fixed
 * header is 5 bytes and the list follows in ProtoCodec's layout.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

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
public class CallBlockListResponse implements Marshallable {
    public int seq;
    public byte result;
    public List<Integer> uidList = new ArrayList<>();

    @Override
    public int size2() {
        // 4 for seq plus 1 for result, then the list size; an empty list adds whatever ProtoCodec
        // counts for it.
        return 4 + 1 + ProtoCodec.calcMarshallSize(uidList);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seq);
        bb.put(result);
        ProtoCodec.marshall(bb, uidList, Integer.class);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            seq = bb.getInt();
            result = bb.get();
            ProtoCodec.unMarshall(bb, uidList, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
