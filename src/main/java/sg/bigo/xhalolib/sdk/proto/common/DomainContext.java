/*
 * Encodes one record of uid, domain, ctx and clientIP into a ByteBuffer, and cannot be decoded:
 * unmarshall always throws. size2 reports the exact byte count that marshall2 will write, so the
 * caller can size the buffer first.
 */
package sg.bigo.xhalolib.sdk.proto.common;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class DomainContext implements Marshallable {
    public static int MAGIC = 896797;

    public int uid;
    public String domain;
    public int ctx;
    public int clientIP;

    @Override
    public final int size2() {
        // Three 4-byte ints plus whatever ProtoCodec needs for domain. The terms must stay in step
        // with the write order in marshall2.
        return 4 + ProtoCodec.calcMarshallSize(domain) + 4 + 4;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(uid);
        ProtoCodec.marshall(out, domain);
        out.putInt(ctx);
        out.putInt(clientIP);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        // Widening to long and masking with 0xffffffffL prints the value as unsigned, so a uid of
        // -1 shows as 4294967295.
        String string = "uid:(" + (((long) uid) & 0xffffffffL) + ")";
        string += " domain:(" + domain + ")";
        string += " ctx:(" + (((long) ctx) & 0xffffffffL) + ")";
        string += " clientIP(" + (((long) clientIP) & 0xffffffffL) + ")";

        return string;
    }
}
