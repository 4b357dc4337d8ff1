/*
 * Carries a pin check against the current phone number as a fixed 20-byte record, 4 + 4 + 8 + 4,
 * that marshall2 writes and unmarshall reads in declaration order.
 */
package sg.bigo.xhalolib.sdk.protocol.j;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class UpdatePhoneCheckOldCheckPinReq implements Marshallable {
    public int appId;
    public int seqId;
    public long phoneNumber;
    public int pinCode;

    @Override
    public final String toString() {
        return "PCS_UpdatePhoneCheckOldCheckPin{appId=" + appId + ",seqId=" + seqId + ",phoneNumber=" + phoneNumber + ",pinCode=" + pinCode + '}';
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(this.appId);
        bb.putInt(this.seqId);
        bb.putLong(this.phoneNumber);
        // The pin code is the last field, directly after the 8-byte phone number, at offset 16
        // from the start.
        bb.putInt(this.pinCode);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        // Fewer than 20 bytes left ends in InvalidProtocolData, with the fields read so far
        // already overwritten.
        try {
            this.appId = bb.getInt();
            this.seqId = bb.getInt();
            this.phoneNumber = bb.getLong();
            this.pinCode = bb.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final int size2() {
        // app, seq, phonenum, pincode
        return 4 + 4 + 8 + 4;
    }
}
