/*
 * Encodes and decodes a reply of three ints followed by a string, with the string written and read
 * last after 12 fixed bytes.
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
public class UpdateTelephoneRes implements Marshallable {
    public int seqId;
    public int uid;
    public int resCode;
    public String extra;

    @Override
    public int size2() {
        // 12 bytes for the three ints plus ProtoCodec's size for extra.
        return 4 + 4 + 4 + ProtoCodec.calcMarshallSize(extra);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seqId);
        bb.putInt(uid);
        bb.putInt(resCode);
        ProtoCodec.marshall(bb, extra);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            seqId = bb.getInt();
            uid = bb.getInt();
            resCode = bb.getInt();
            extra = ProtoCodec.unMarshallString(bb);
        } catch (BufferUnderflowException e) {
            // A short int section or a string read that raises BufferUnderflowException both end
            // here as InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }
}
