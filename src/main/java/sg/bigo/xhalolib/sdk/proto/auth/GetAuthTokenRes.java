/*
 * Auth-token reply: seqId to match the request, an int status, then the token as a ProtoCodec
 * string.
 */
package sg.bigo.xhalolib.sdk.proto.auth;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class GetAuthTokenRes implements Marshallable {
    public int seqId;
    public int status;
    public String token;

    @Override
    public int size2() {
        // 8 fixed bytes for seqId and status, plus the token's encoded size; it has to change with
        // marshall2 if a field is added.
        return 4 + 4 + ProtoCodec.calcMarshallSize(token);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seqId);
        bb.putInt(status);
        ProtoCodec.marshall(bb, token);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        // Reads in marshall2's order; a truncated header or token reaches the underflow catch and
        // becomes InvalidProtocolData.
        try {
            seqId = bb.getInt();
            status = bb.getInt();
            token = ProtoCodec.unMarshallString(bb);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
