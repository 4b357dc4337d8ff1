/*
 * Carries the reply to a new-number pin request: the ids, a result code and an error text. size2
 * counts 12 fixed bytes plus the string's encoded length. marshall2 and unmarshall use the same
 * order, appId, seqId, resCode, errorMessage, so these three methods must stay in step.
 */
package sg.bigo.xhalolib.sdk.protocol.j;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class UpdatePhoneCheckNewGetPinRes implements Marshallable {
    public int appId;
    public int seqId;
    public int resCode;
    public String errorMessage;

    @Override
    public final int size2() {
        // appid, seq, resCode, errmsg
        return 4 + 4 + 4 + ProtoEncoder.sizeOf(this.errorMessage);
    }

    public final String toString() {
        return "PCS_UpdatePhoneCheckNewGetPinRes{appId=" + appId + ",seqId=" + seqId + ",resCode=" + resCode + ",errorMessage=" + errorMessage + '}';
    }

    public final ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(this.appId);
        bb.putInt(this.seqId);
        bb.putInt(this.resCode);
        // The error text comes last, after the 12 fixed bytes.
        ProtoEncoder.marshallString(bb, this.errorMessage);
        return bb;
    }

    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        // Any BufferUnderflowException, including one from the string read, turns into
        // InvalidProtocolData; fields already read keep their new values.
        try {
            this.appId = bb.getInt();
            this.seqId = bb.getInt();
            this.resCode = bb.getInt();
            this.errorMessage = ProtoCodec.unmarshallString(bb);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
