/*
 * Decodes a phone-binding response. Its first fields use the same layout as BindPhoneReq, followed
 * by addFee, result and an optional trailing byte. Encoding is not supported, and a truncated
 * buffer raises InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.proto.usage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class BindPhoneRes implements Marshallable
{
    public int seqId;
    public long telephone;
    public int uid;
    public int appId;
    public String by;
    public int addFee;
    public int result;
    public byte monClearFlag;

    public BindPhoneRes() {
        // Stays 0 when the response ends before the optional flag byte.
        this.monClearFlag = 0;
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
        try {
            this.appId = byteBuffer.getInt();
            this.uid = byteBuffer.getInt();
            this.telephone = byteBuffer.getLong();
            this.seqId = byteBuffer.getInt();
            this.by = ProtoCodec.readString(byteBuffer);
            this.addFee = byteBuffer.getInt();
            this.result = byteBuffer.getInt();
            // The flag byte is optional, so a message that ends right after result still decodes.
            // Only one byte is taken; any further bytes are left unread.
            if (byteBuffer.remaining() > 0) {
                this.monClearFlag = byteBuffer.get();
            }
        }
        catch (BufferUnderflowException ex) {
            // Fields read before the underflow keep their new values.
            throw new InvalidProtocolData(ex);
        }
    }

    @Override
    public final String toString() {
        return "seqId(" + (0xFFFFFFFFL & this.seqId) + ") " + "telephone(" + this.telephone + ") " + "uid(" + (0xFFFFFFFFL & this.uid) + ") " + "appId(" + (0xFFFFFFFFL & this.appId) + ") " + "by(" + this.by + ") " + "addFee(" + this.addFee + ") " + "result(" + this.result + ") " + "monClearFlag(" + this.monClearFlag + ") ";
    }
}
