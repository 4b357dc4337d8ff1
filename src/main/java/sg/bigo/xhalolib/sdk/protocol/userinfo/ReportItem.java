/*
 * Encodes and decodes a pair of an int type and a string value. The no-argument constructor leaves
 * both fields unset for unmarshall to fill, while the two-argument one builds an item ready for
 * marshall2.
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
public class ReportItem implements Marshallable {
    public int type;
    public String value;

    public ReportItem() {
    }

    public ReportItem(int type, String value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public int size2() {
        // 4 bytes for type plus ProtoCodec's size for value, which must match what marshall2
        // writes.
        return 4 + ProtoCodec.calcMarshallSize(value);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(type);
        ProtoCodec.marshall(bb, value);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            type = bb.getInt();
            // value is read only after the 4-byte type, mirroring the write order.
            value = ProtoCodec.unMarshallString(bb);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
