/*
 * Decodes an activation-code response from a ByteBuffer. It only reads: size2 and marshall2 throw
 * UnsupportedOperationException. unmarshall reads the fields in wire order and turns a short
 * buffer into InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.proto.usage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class ActivationCodeRes implements Marshallable
{
    public int appId;
    public int uid;
    public int seqId;
    public int resCode;
    public String activationCode;
    public int addFee;

    public ActivationCodeRes() {
    }

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(final ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(final ByteBuffer byteBuffer) throws InvalidProtocolData {
        // Wire order is appId, uid, seqId, resCode, the code string, then addFee. Reading in any
        // other order shifts every later field.
        try {
            this.appId = byteBuffer.getInt();
            this.uid = byteBuffer.getInt();
            this.seqId = byteBuffer.getInt();
            this.resCode = byteBuffer.getInt();
            this.activationCode = ProtoCodec.readString(byteBuffer);
            this.addFee = byteBuffer.getInt();
        }
        catch (BufferUnderflowException ex) {
            throw new InvalidProtocolData(ex);
        }
    }

    @Override
    public final String toString() {
        // The ids are masked with 0xFFFFFFFFL so they print unsigned: a seqId of -1 shows as
        // 4294967295. resCode and addFee print signed.
        return "appId(" + (0xFFFFFFFFL & this.appId) + ") " + "uid(" + (0xFFFFFFFFL & this.uid) + ") " + "seqId(" + (0xFFFFFFFFL & this.seqId) + ") " + "resCode(" + this.resCode + ") " + "ActivationCode(" + this.activationCode + ") " + "addFee(" + this.addFee + ") ";
    }
}
