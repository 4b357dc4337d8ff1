/*
 * Encodes and decodes a notice that carries a single long, written and read as exactly 8 bytes.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class NotifyUnbindPhone implements Marshallable {
    public long telNo;

    @Override
    public int size2() {
        return 8;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putLong(telNo);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            // With fewer than 8 bytes left, getLong throws BufferUnderflowException, which is
            // rethrown as InvalidProtocolData and leaves telNo unchanged.
            telNo = bb.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
