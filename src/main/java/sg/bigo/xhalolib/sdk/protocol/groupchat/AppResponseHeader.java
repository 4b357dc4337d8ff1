/*
 * Fixed 12-byte response header that both encodes and decodes three ints. The wire order is
 * resCode, appId, seqId, which differs from the field declaration order, so marshall2 and
 * unmarshall must be changed together.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class AppResponseHeader implements Marshallable {
    public int appId;
    public int seqId;
    public int resCode;

    @Override
    public final int size2() {
        return 4 + 4 + 4;
    }

    @Override
    public final void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            resCode = buf.getInt();
            appId = buf.getInt();
            seqId = buf.getInt();
        } catch (BufferUnderflowException e) {
            // A buffer with fewer than 12 bytes left is reported as InvalidProtocolData, with the
            // underflow as its cause.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buf) {
        buf.putInt(resCode);
        buf.putInt(appId);
        buf.putInt(seqId);
        return buf;
    }

    @Override
    public final String toString() {
        // Masking with 0xffffffffL prints each int as unsigned, so a stored -1 shows as
        // 4294967295.
        return "appId=" + (appId & 0xffffffffL)
                + ", seqId=" + (seqId & 0xffffffffL) + ", " +
                "resCode=" + (resCode & 0xffffffffL);
    }
}
