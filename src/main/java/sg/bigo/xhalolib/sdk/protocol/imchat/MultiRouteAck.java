/*
 * Encodes and decodes a 13-byte message: three ints (uid, seq, clientVersion) followed by a single
 * flag byte. setFlag is a plain setter for the public flag field.
 */
package sg.bigo.xhalolib.sdk.protocol.imchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class MultiRouteAck implements Marshallable {
    public int uid;
    public int seq;
    public int clientVersion;
    public byte flag;

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    @Override
    public int size2() {
        // 3*4 + 1 = 13, because the flag takes one byte, not an int.
        return 4 + 4 + 4 + 1;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(uid);
        bb.putInt(seq);
        bb.putInt(clientVersion);
        // One raw byte, so any value from -128 to 127 round-trips unchanged.
        bb.put(flag);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            uid = bb.getInt();
            seq = bb.getInt();
            clientVersion = bb.getInt();
            flag = bb.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
