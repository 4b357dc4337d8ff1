/*
 * Holds the reply to a dial-back request as a sequence id, a result code and a byte-array bill id,
 * written and read in that fixed order, with a short buffer reported as InvalidProtocolData.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * The server's answer to a DialbackCallRequest: result code and the bill id.
 */
public class DialbackCallRequestRes implements Marshallable {
    public int seqId;
    public int resCode;
    public byte[] billId;

    @Override
    public int size() {
        // 8 fixed bytes for seqId and resCode, plus ProtoEncoder's size for billId.
        return 4 + 4 + ProtoEncoder.calcMarshallSize(billId);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        ProtoEncoder.marshall(out, billId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
            billId = ProtoEncoder.unMarshallBytes(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // resCode prints unsigned, so a code of -1 shows as 4294967295; billId is decoded with the
        // platform default charset, and null prints as empty.
        return "DialbackCallRequestRes{"
                + " seqId=" + (seqId & 0xFFFFFFFFL)
                + " resCode=" + (resCode & 0xFFFFFFFFL)
                + " billId=" + (billId == null ? "" : new String(billId)) + "}";
    }
}
