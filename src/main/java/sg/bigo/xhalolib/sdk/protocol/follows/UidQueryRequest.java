/*
 * Encodes a request that carries one uid. marshall appends the 4-byte uid after the superclass
 * part and size counts the same bytes. unmarshall is refused, and toString prints the uid as
 * unsigned.
 */
package sg.bigo.xhalolib.sdk.protocol.follows;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.protocol.ProtocolRequest;

public final class UidQueryRequest extends ProtocolRequest {
    public int uid;

    @Override
    public final int size() {
        return super.size() + 4;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        super.marshall(bb);
        // The uid must follow the superclass part; size relies on these 4 bytes being the only
        // extra ones.
        bb.putInt(this.uid);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        String str = "";
        sb.append(str);
        sb.append(new StringBuilder().append("uid(").append(0xFFFFFFFFL & ((long) this.uid)).append(") ").toString());
        return sb.toString();
    }
}
