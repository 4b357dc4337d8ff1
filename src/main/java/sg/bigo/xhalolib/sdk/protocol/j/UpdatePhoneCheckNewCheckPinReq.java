/*
 * Carries a pin check for a phone number with a force-bind flag, in a fixed 21-byte layout.
 * marshall2 writes the fields in declaration order and unmarshall reads them in the same order, so
 * a change to one method must be mirrored in the other and in size2.
 */
package sg.bigo.xhalolib.sdk.protocol.j;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class UpdatePhoneCheckNewCheckPinReq implements Marshallable {
    public int appId;
    public int seqId;
    public long phoneNumber;
    public int pinCode;
    public boolean isForceBind = false;

    @Override
    public final String toString() {
        return "PCS_UpdatePhoneCheckNewCheckPin{appId=" + appId + ",seqId=" + seqId + ",phoneNumber=" + phoneNumber + ",pinCode=" + pinCode + ",isForceBind=" + isForceBind + '}';
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(this.appId);
        bb.putInt(this.seqId);
        bb.putLong(this.phoneNumber);
        bb.putInt(this.pinCode);
        // Written as one byte, 1 or 0; unmarshall takes any nonzero byte as true.
        bb.put(this.isForceBind ? (byte) 1 : 0);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        // A short buffer becomes InvalidProtocolData, but fields read before the underflow keep
        // their new values.
        try {
            this.appId = bb.getInt();
            this.seqId = bb.getInt();
            this.phoneNumber = bb.getLong();
            this.pinCode = bb.getInt();
            this.isForceBind = bb.get() != 0;
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final int size2() {
        // appid, seqid, phoneNumber, pinCode, isforcebind
        return 4 + 4 + 8 + 4 + 1;
    }
}
