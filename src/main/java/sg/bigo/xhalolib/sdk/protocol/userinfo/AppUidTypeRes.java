/*
 * Encodes and decodes a reply that pairs a sequence number with a list of entries, each holding a
 * long uid and two ints. The outer record writes its int first and then passes the list, along
 * with the nested entry class, to ProtoCodec for both writing and reading. Each entry has its own
 * fixed layout, so the outer size varies only with the number of entries.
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
 * Reply to AppUidTypeReq: for each uid asked, its type and sub type.
 */
public class AppUidTypeRes implements Marshallable {
    public int seq;
    public List<AppUidTypeItem> items = new ArrayList<>();

    public static class AppUidTypeItem implements Marshallable {
        public long uid;
        public int type;
        public int subType;

        @Override
        public int size2() {
            // Fixed 16 bytes: 8 for the long uid plus two 4-byte ints, which must stay equal to
            // what marshall2 below writes.
            return 8 + 4 + 4;
        }

        @Override
        public ByteBuffer marshall2(ByteBuffer bb) {
            bb.putLong(uid);
            bb.putInt(type);
            bb.putInt(subType);
            return bb;
        }

        @Override
        public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
            try {
                uid = bb.getLong();
                type = bb.getInt();
                subType = bb.getInt();
            } catch (BufferUnderflowException e) {
                // A truncated entry surfaces as InvalidProtocolData, and any fields read before
                // the shortfall keep their new values.
                throw new InvalidProtocolData(e);
            }
        }
    }

    @Override
    public int size2() {
        return 4 + ProtoCodec.calcMarshallSize(items);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seq);
        ProtoCodec.marshall(bb, items, AppUidTypeItem.class);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            // seq is read before the list, matching the write order in marshall2.
            seq = bb.getInt();
            ProtoCodec.unMarshall(bb, items, AppUidTypeItem.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
