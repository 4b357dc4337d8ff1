/*
 * Decodes the batch config reply into a map from config type to a list of strings. unmarshall
 * reads seqId, rescode and an entry count, then reads key/list pairs. A bad entry is logged and
 * skipped rather than failing the whole message. Encoding is not supported, and size2 reports 0.
 */
package sg.bigo.xhalolib.sdk.protocol.appconfig;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class PullBatchCommonConfigRes implements Marshallable {
    public Map<Integer, List<String>> configs = new HashMap<>();
    public int seqId;
    public int rescode;

    public PullBatchCommonConfigRes() {
    }

    @Override
    public int size2() {
        // Returns 0 rather than a real size; this message is only decoded.
        return 0;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
         throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.rescode = in.getInt();

            int size = 0;
            try {
                // A failure here is reported as InvalidProtocolData(0) instead of wrapping the
                // underflow, because the inner catch runs first.
                size = in.getInt();
            } catch (Exception e) {
                throw new InvalidProtocolData(0);
            }

            // A broken entry is logged and skipped; the rest are still read.
            // Reading stops once too few bytes are left for another entry key.
            for (int i = 0; i < size && in.remaining() >= 4; ++i ) {
                // Example: count 3, but after two entries only 2 bytes remain, so the loop ends
                // with two entries and no error. If a list read fails after its key, nothing is
                // put for that key. A repeated key replaces the earlier list.
                try {
                    Integer key = in.getInt();
                    ArrayList<String> value = new ArrayList<String>();
                    ProtoCodec.readList(in, value, String.class);
                    this.configs.put(key, value);
                } catch (Exception e) {
                    Logger.w("ProtoHelper", "unmarshal faield", e);
                }
            }
        } catch(BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public String toString() {
        return "PCS_PullBatchCommonConfigRes{seqid=" + this.seqId + ", rescode=" + this.rescode + ", configs=" + this.configs + '}';
    }
}
