/*
 * Wire message of three 4-byte ints in the order seqid, code, extra. unmarshall reads them back in
 * the same order and turns a short buffer into InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.protocol.micseatdec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class AvatarFrameOpReq implements Marshallable {
    public static int uri = 849949;

    public int seqid;
    public int code;
    public int extra;

    @Override
    public int size2() {
        // Fixed 12 bytes, one int per field.
        return 4
                + 4
                + 4;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(seqid);
        out.putInt(code);
        out.putInt(extra);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqid = in.getInt();
            code = in.getInt();
            extra = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
