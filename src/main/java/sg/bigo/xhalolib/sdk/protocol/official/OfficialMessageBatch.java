/*
 * Decodes an incoming batch of official text messages and cannot encode one, as size2 and
 * marshall2 throw UnsupportedOperationException. unmarshall reads three ints, then fills
 * msgDataMap with OfficialTextMessage entries through ProtoCodec. It then reads the ids list and
 * lang only while bytes remain, so older, shorter payloads without them still decode.
 */
package sg.bigo.xhalolib.sdk.protocol.official;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class OfficialMessageBatch
        implements Marshallable {

    public int appId;

    public int myUid;

    public int seqId;

    /**
     * A list despite its name; toString reports only its size.
     */
    public List<OfficialTextMessage> msgDataMap = new ArrayList<OfficialTextMessage>();

    // 以下面为扩展字段
    public List<Integer> ids = new ArrayList<Integer>();

    public short lang;

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            myUid = in.getInt();
            seqId = in.getInt();
            ProtoCodec.unMarshallList(in, msgDataMap, OfficialTextMessage.class);
            // Each trailing field is guarded by remaining() > 0. With no bytes left, ids stays
            // empty and lang stays 0, but a single leftover byte still reaches getShort and
            // underflows.
            if (in.remaining() > 0) {
                ProtoCodec.unMarshallList(in, ids, Integer.class);
            }
            if (in.remaining() > 0) {
                lang = in.getShort();
            }
        } catch (BufferUnderflowException ex) {
            // Every underflow, a truncated trailing field included, surfaces as
            // InvalidProtocolData wrapping the original exception.
            throw new InvalidProtocolData(ex);
        }

    }

    @Override
    public final String toString() {
        StringBuilder tmp = new StringBuilder();
        tmp.append("appId(" + (0xffffffffL & appId) + ") ");
        tmp.append("myUid(" + (0xffffffffL & myUid) + ") ");
        tmp.append("seqId(" + (0xffffffffL & seqId) + ") ");
        tmp.append("msgDataMap(" + (msgDataMap == null ? 0 : msgDataMap.size()) + ") ");
        tmp.append("lang(" + lang + ") ");
        return tmp.toString();
    }
}
