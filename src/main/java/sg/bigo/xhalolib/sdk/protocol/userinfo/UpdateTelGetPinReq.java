/*
 * Encodes and decodes a request of two ints, a long, a string and a trailing single byte. Because
 * the string sits between fixed fields, the position of the last byte depends on the string's
 * encoded length.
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
public class UpdateTelGetPinReq implements Marshallable {
    public int appId;
    public int seqId;
    public long telNo;
    public String countryCode;
    public byte type;

    @Override
    public int size2() {
        // 4 + 4 + 8 gives 16 fixed bytes before the string, plus 1 for the trailing byte; if
        // ProtoCodec reports 6 bytes for countryCode, size2 returns 23.
        return 4 + 4 + 8 + ProtoCodec.calcMarshallSize(countryCode) + 1;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(appId);
        bb.putInt(seqId);
        bb.putLong(telNo);
        ProtoCodec.marshall(bb, countryCode);
        bb.put(type);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            appId = bb.getInt();
            seqId = bb.getInt();
            telNo = bb.getLong();
            countryCode = ProtoCodec.unMarshallString(bb);
            // The type byte is read only after the string, matching its place in marshall2.
            type = bb.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
