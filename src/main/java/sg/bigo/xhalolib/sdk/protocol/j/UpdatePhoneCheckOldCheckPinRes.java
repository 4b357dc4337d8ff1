/*
 * Carries the reply to a pin check on the current number: the ids, a result code and an error
 * text. Its layout is 12 fixed bytes and then the string, in the order marshall2 writes and
 * unmarshall reads, and size2 sums the same parts.
 */
package sg.bigo.xhalolib.sdk.protocol.j;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class UpdatePhoneCheckOldCheckPinRes implements Marshallable {
    public int appId;
    public int seqId;
    /**
     * Read from bytes 8 to 11, right after the two ids.
     */
    public int resCode;
    public String errorMessage;

    @Override
    public final int size2() {
        // app seq rescode errmsg
        return 4 + 4 + 4 + ProtoEncoder.sizeOf(this.errorMessage);
    }

    @Override
    public final String toString() {
        return "PCS_UpdatePhoneCheckOldCheckPinRes{appId=" + appId + ",seqId=" + seqId + ",resCode=" + resCode + ",errorMessage=" + errorMessage + '}';
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(this.appId);
        bb.putInt(this.seqId);
        bb.putInt(this.resCode);
        ProtoEncoder.marshallString(bb, this.errorMessage);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        // A BufferUnderflowException from any read, the string's included, is rethrown as
        // InvalidProtocolData, leaving earlier fields already set.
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
