/*
 * Carries the reply to a new-number pin check: the ids, the number now bound, a result code and an
 * error text. The three ints and the long take a fixed 20 bytes ahead of the string, and size2
 * adds the string's encoded length to them. marshall2 and unmarshall walk the same field order, so
 * the three methods must change together.
 */
package sg.bigo.xhalolib.sdk.protocol.j;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class UpdatePhoneCheckNewCheckPinRes implements Marshallable {
    public int appId;
    public int seqId;
    public long newPhoneNumber;
    public int resCode;
    public String errorMessage;

    @Override
    public final int size2() {
        // appid, seq, newPhoneNumber, resCode, errMsg
        return 4 + 4 + 8 + 4 + ProtoEncoder.sizeOf(this.errorMessage);
    }

    public final String toString() {
        return "PCS_UpdatePhoneCheckNewCheckPinRes{appId=" + appId + ",seqId=" + seqId + ",newPhoneNumber=" + newPhoneNumber + ",resCode=" + resCode + ",errorMessage=" + errorMessage + '}';
    }

    public final ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(this.appId);
        bb.putInt(this.seqId);
        bb.putLong(this.newPhoneNumber);
        bb.putInt(this.resCode);
        // The string comes last, so its variable length never shifts the fixed-width fields before
        // it.
        ProtoEncoder.marshallString(bb, this.errorMessage);
        return bb;
    }

    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        // A BufferUnderflowException from any read, the string's included, is rethrown as
        // InvalidProtocolData.
        try {
            this.appId = bb.getInt();
            this.seqId = bb.getInt();
            this.newPhoneNumber = bb.getLong();
            this.resCode = bb.getInt();
            this.errorMessage = ProtoCodec.unmarshallString(bb);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
