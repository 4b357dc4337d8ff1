/*
 * Wire message holding only a sequence id as one 4-byte int, so size2 is fixed at 4. unmarshall
 * fails with InvalidProtocolData when fewer than 4 bytes remain.
 */
package sg.bigo.xhalolib.sdk.protocol.micseatdec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class AvatarFrameAck implements Marshallable {
    public static int uri = 849693;

    public int seqid;

    @Override
    public int size2() {
        return 4;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(seqid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqid = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
