/*
 * Decodes the reply to a gift-sending request. unmarshall reads a sequence id, a result code and
 * an information string, in that fixed order, and size2 reports the length of that layout.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * 送礼请求响应
 */
public final class GiveGiftAckV4 implements Marshallable {

    public int seqId;
    public int resCode;
    public String information;

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        return null;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // The fields must be read in wire order: two 4-byte ints first, then the string in
        // whatever form ProtoCodec.unmarshallString expects.
        seqId = in.getInt();
        resCode = in.getInt();
        information = ProtoCodec.unmarshallString(in);
    }

    @Override
    public int size2() {
        // The 8 bytes cover seqId and resCode, and the string's encoded size is added on top.
        int totalSize = 8;
        totalSize += ProtoCodec.stringSize(information);
        return totalSize;
    }

    @Override
    public String toString() {
        return "PCS_GiveGiftAckV4{" +
                "seqId=" + seqId +
                ", resCode=" + resCode +
                ", information='" + information + '\'' +
                '}';
    }
}
