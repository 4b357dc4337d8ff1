/*
 * Wraps an already-encoded payload with a uri value and a sequence id for sending. The encoded
 * size is 8 bytes for the two ints plus the codec's size for the byte array. Decoding is not
 * supported.
 */
package sg.bigo.xhalolib.sdk.stat;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class PUriStats implements Marshallable {
    public static int uriClickStat = 515784;
    public static int uriLiveStat = 456;
    public static int uriNotify = 1224;
    public static int uriBase = 1480;
    int ruri;
    int seqId;
    byte[] payload;

    @Override
    public final ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(this.ruri);
        bb.putInt(this.seqId);
        ProtoCodec.marshall(bb, this.payload);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int size2() {
        return ProtoCodec.calcMarshallSize(this.payload) + 8;
    }

    @Override
    public final String toString() {
        // A null payload is reported as size 0.
        return "ruri(" + this.ruri + ")seqId(" + this.seqId + ")payload size(" + (this.payload == null ? 0 : this.payload.length) + ")";
    }
}
