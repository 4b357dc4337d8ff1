/*
 * Decodes an 8-byte reply that carries only a sequence number and a result code. It cannot be
 * encoded, because size2 and marshall2 throw.
 */
package sg.bigo.xhalolib.sdk.protocol.vote;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

/**
 * 不返回特别公用的结果的操作回复
 */
public final class VoteSimpleResponse implements Marshallable {

    public int seqId;
    /**
     * 00: 投票结果返回码
     */
    public int resCode;


    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Any bytes after the two ints are left unread in the buffer.
        seqId = in.getInt();
        resCode = in.getInt();
    }


    @Override
    public final String toString() {
        String info = "seqId(" + seqId + ") "
                + "resCode(" + resCode + ") ";
        return info;
    }
}
