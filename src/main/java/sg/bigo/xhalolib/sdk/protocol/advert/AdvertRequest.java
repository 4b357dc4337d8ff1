/*
 * Encodes a paged advert query for one user as three ints followed by a ProtoCodec string map, and
 * decodes the same layout.
 */
package sg.bigo.xhalolib.sdk.protocol.advert;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class AdvertRequest implements Marshallable {
    public int uid;
    public int pageIndex;
    public int pageSize;
    public HashMap<String, String> extras = new HashMap<String, String>();

    @Override
    public int size2() {
        // The 12 bytes cover uid, pageIndex and pageSize at 4 bytes each; the map's encoded size
        // comes on top.
        return 12 + ProtoCodec.calcMarshallSize(extras);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer in) {
        in.putInt(uid);
        in.putInt(pageIndex);
        in.putInt(pageSize);
        ProtoCodec.marshall(in, extras, String.class);
        return in;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // An underflow anywhere in this block, including during the map read, is rethrown as
        // InvalidProtocolData.
        try {
            uid = in.getInt();
            pageIndex = in.getInt();
            pageSize = in.getInt();
            ProtoCodec.unMarshall(in, extras, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
