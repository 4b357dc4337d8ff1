/*
 * Encodes a query packet of three ints, appId, uid and seq, followed by a list of phone strings,
 * and decodes that same layout back. The list starts empty rather than null.
 */
package sg.bigo.xhalolib.sdk.protocol.contacts;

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
public class PhoneUidQueryReq implements Marshallable {
    public int appId;
    public int uid;
    public int seq;
    public List<String> phones = new ArrayList<>();

    @Override
    public int size2() {
        // 12 fixed bytes, plus whatever ProtoCodec.calcMarshallSize reports for the phones list.
        return 4 + 4 + 4 + ProtoCodec.calcMarshallSize(phones);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(appId);
        bb.putInt(uid);
        bb.putInt(seq);
        ProtoCodec.marshall(bb, phones, String.class);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            appId = bb.getInt();
            uid = bb.getInt();
            seq = bb.getInt();
            // The list is passed in, not assigned, so decoding works on the instance's existing
            // phones list.
            ProtoCodec.unMarshall(bb, phones, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
