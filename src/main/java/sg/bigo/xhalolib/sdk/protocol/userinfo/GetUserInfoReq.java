/*
 * Encodes and decodes a request of three ints, a list of int uids and a list of string column
 * names. The two lists follow the 12 fixed bytes in that order. size2, marshall2 and unmarshall
 * must agree on this order because the reader takes bytes purely by position.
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
public class GetUserInfoReq implements Marshallable {
    public int appId;
    public int uid;
    public int seqId;
    public List<Integer> uids = new ArrayList<>();
    public List<String> infoColumns = new ArrayList<>();

    @Override
    public int size2() {
        // 12 fixed bytes plus ProtoCodec's size for each of the two lists.
        return 4 + 4 + 4 + ProtoCodec.calcMarshallSize(uids) + ProtoCodec.calcMarshallSize(infoColumns);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(appId);
        bb.putInt(uid);
        bb.putInt(seqId);
        ProtoCodec.marshall(bb, uids, Integer.class);
        ProtoCodec.marshall(bb, infoColumns, String.class);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            appId = bb.getInt();
            uid = bb.getInt();
            seqId = bb.getInt();
            ProtoCodec.unMarshall(bb, uids, Integer.class);
            // Columns are read only after the uid list has been consumed, so a malformed uid list
            // shifts every byte that this read sees.
            ProtoCodec.unMarshall(bb, infoColumns, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
