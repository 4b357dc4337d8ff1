/*
 * Decodes a notice of a user's expiry date from three 4-byte ints, seqId, uid and expireDate, in
 * that order. Only reading is supported, as size2 and marshall2 throw
 * UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.k;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class VerifyPurchaseNotify implements Marshallable {
    public int seqId;
    public int uid;
    public int expireDate;

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) {
        // Needs 12 bytes; with fewer, it surfaces as BufferUnderflowException, and this method
        // declares no checked exception.
        seqId = byteBuffer.getInt();
        uid = byteBuffer.getInt();
        expireDate = byteBuffer.getInt();
    }

    @Override
    public String toString() {
        return "PCS_VerifyPurchaseNotify{" +
                "seqid=" + seqId +
                ", uid=" + uid +
                ", expireDate=" + expireDate +
                '}';
    }
}
