/*
 * Carries a pin request for the current phone number as a fixed 16-byte record: two 4-byte ints
 * and an 8-byte long, in the order marshall2 writes and unmarshall reads.
 */
package sg.bigo.xhalolib.sdk.protocol.j;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class UpdatePhoneCheckOldGetPinReq implements Marshallable {
    public int appId;
    public int seqId;
    /**
     * Sent whole as an 8-byte long.
     */
    public long phoneNumber;

    @Override
    public final String toString() {
        return "PCS_UpdatePhoneCheckOldGetPin{appId=" + appId + ",seqId=" + seqId + ",phoneNumber=" + phoneNumber + '}';
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(this.appId);
        bb.putInt(this.seqId);
        bb.putLong(this.phoneNumber);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        // If fewer than 16 bytes remain, the underflow is reported as InvalidProtocolData, after
        // any earlier fields have been set.
        try {
            this.appId = bb.getInt();
            this.seqId = bb.getInt();
            this.phoneNumber = bb.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final int size2() {
        // appid, seqid, phoneNumber
        return 4 + 4 + 8;
    }
}
