/*
 * Decodes a receive-only reply of a request id followed by a list of FrozenInfo2 entries; size2
 * and marshall2 throw, and toString lists every entry after the count.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class UidResultBatch implements Marshallable {

    public int reqId;
    /**
     * Created empty by the constructor and filled by unmarshall.
     */
    public List<FrozenInfo2> results;

    public UidResultBatch() {
        results = new ArrayList<FrozenInfo2>();
    }

    @Override
    public int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            reqId = in.getInt();
            // Each element is decoded as FrozenInfo2; a buffer that ends early, in the id or in
            // the list, becomes InvalidProtocolData.
            ProtoCodec.unMarshall(in, results, FrozenInfo2.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("");
        builder.append(" reqId=").append(reqId);
        builder.append(", results size=").append(results.size());
        for (FrozenInfo2 stat : results) {
            // Each entry is shown in brackets using its own toString, so a large batch yields a
            // long string.
            builder.append("[").append(stat).append("] ");
        }
        return builder.toString();
    }
}
