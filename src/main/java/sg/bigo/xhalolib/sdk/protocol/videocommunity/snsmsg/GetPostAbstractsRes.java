/*
 * Decodes a response made of an int seqId followed by a map from Long keys to KKPostAbstractInfo
 * values, which ProtoUtil reads into postAbstracts. Only the decoding direction works, because
 * size and marshall both throw UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.videocommunity.snsmsg;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;
import sg.bigo.xhalolib.sdk.protocol.ProtoInfo;

public class GetPostAbstractsRes implements ProtoInfo {

    public static final int uri = 0xC9C1D;
    public int seqId;
    public HashMap<Long, KKPostAbstractInfo> postAbstracts = new HashMap<Long, KKPostAbstractInfo>();

    @Override
    public int getSeqId() {
        return uri;
    }

    @Override
    public int getUid() {
        return seqId;
    }

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer out) throws InvalidProtocolData {
        // If the buffer ends before the int or the map has been read in full, the
        // BufferUnderflowException is rethrown as InvalidProtocolData, so callers handle one
        // checked failure type.
        try {
            seqId = out.getInt();
            ProtoUtil.unMarshall(out, postAbstracts, Long.class, KKPostAbstractInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
