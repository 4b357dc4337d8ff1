/*
 * Decodes an invite-URL response whose URL arrives as raw bytes between uid and seqId. Encoding is
 * not supported, and a short buffer becomes InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.proto.usage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class InviteUrlRes implements Marshallable
{
    public int appId;
    public int uid;
    /**
     * Kept as the bytes that were read; toString converts them using the platform default charset.
     */
    public byte[] inviteUrl;
    public int seqId;

    public InviteUrlRes() {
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
            // seqId follows the byte field, so where it is read from depends on how many bytes
            // readBytes consumes.
            this.inviteUrl = ProtoCodec.readBytes(byteBuffer);
            this.seqId = byteBuffer.getInt();
        }
        catch (BufferUnderflowException ex) {
            throw new InvalidProtocolData(ex);
        }
    }

    @Override
    public final String toString() {
        return "appId(" + (0xFFFFFFFFL & this.appId) + ") " + "uid(" + (0xFFFFFFFFL & this.uid) + ") " + "inviteUrl(" + new String(this.inviteUrl) + ") " + "seqId(" + (0xFFFFFFFFL & this.seqId) + ")";
    }
}
