/*
 * Encodes a flag-list request: three ints, a list of Integer values, flag500 and a 2-byte version.
 * The constructor sets an empty list and defaults of 3 and 1 for the last two fields, so a request
 * the caller never fills still encodes. Decoding is not supported.
 */
package sg.bigo.xhalolib.sdk.proto.usage;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class FlagListReq implements Marshallable
{
    public int appId;
    public int uid;
    public List<Integer> values;
    public int seqId;
    public int flag500;
    public short version;

    public FlagListReq() {
        this.values = new ArrayList<Integer>();
        this.flag500 = 3;
        this.version = 1;
    }

    @Override
    public final int size2() {
        // 16 covers appId, uid, seqId and flag500 at 4 bytes each, and 2 covers version. The list
        // adds whatever ProtoCodec.sizeOf reports for it.
        return 16 + ProtoCodec.sizeOf(this.values) + 2;
    }

    @Override
    public final ByteBuffer marshall2(final ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.appId);
        byteBuffer.putInt(this.uid);
        byteBuffer.putInt(this.seqId);
        // The list comes before flag500 and version, so where those two land depends on the list's
        // length.
        ProtoCodec.marshallList(byteBuffer, this.values, Integer.class);
        byteBuffer.putInt(this.flag500);
        byteBuffer.putShort(this.version);
        return byteBuffer;
    }

    @Override
    public final void unmarshall(final ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        return "appId(" + (0xFFFFFFFFL & this.appId) + ") " + "uid(" + (0xFFFFFFFFL & this.uid) + ") " + "seqId(" + (0xFFFFFFFFL & this.seqId) + ") " + "flag500(" + (0xFFFFFFFFL & (long)this.flag500) + ")";
    }
}
