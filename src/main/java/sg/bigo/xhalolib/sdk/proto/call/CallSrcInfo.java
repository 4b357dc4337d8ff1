/*
 * Encodes and decodes the source and destination uids of a call, together with a name string
 * carried as a 2-byte length followed by the string's bytes.
 */
package sg.bigo.xhalolib.sdk.proto.call;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class CallSrcInfo implements Marshallable {
    public int srcUid;
    public int dstUid;
    public String name;

    @Override
    public final String toString() {
        return "mSrcUid:" + srcUid;
    }

    @Override
    public final int size2() {
        return 8 + ProtoCodec.calcMarshallSize(name);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buffer) {
        buffer.putInt(srcUid);
        buffer.putInt(dstUid);

        // A null or empty name is written as a zero length, which unmarshall turns back into an
        // empty string, not null.
        if (name != null && name.length() > 0) {
            // getBytes uses the platform default charset, and unmarshall's new String decodes with
            // that same default, so both ends must agree on it.
            buffer.putShort((short) name.getBytes().length);
            buffer.put(name.getBytes());
        } else {
            buffer.putShort((short) 0);
        }
        return buffer;
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            srcUid = buffer.getInt();
            dstUid = buffer.getInt();
            short len = buffer.getShort();
            if (len < 0)
                throw new InvalidProtocolData(1);
            byte[] buf = new byte[len];
            buffer.get(buf);
            name = new String(buf);
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
