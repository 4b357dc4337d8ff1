/*
 * Decode-only reply that carries a sequence id, a result code and an add-fee amount, each read as
 * a 4-byte int. Both size and marshall throw. toString joins the labelled fields with no
 * separators between them.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class AddFeeResult implements Marshallable {
    public static final int URI = 540189;

    public static final String ALL = "all";

    public int seqId;
    public int result;
    public int addFee;

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // The reply needs 12 bytes. With fewer remaining, a getInt underflows and the error
            // reaches the caller as InvalidProtocolData.
            seqId = in.getInt();
            result = in.getInt();
            addFee = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        String ret = "seqid:" + seqId;
        ret += "result:" + result;
        ret += "addfee:" + addFee;
        return ret;
    }
}
