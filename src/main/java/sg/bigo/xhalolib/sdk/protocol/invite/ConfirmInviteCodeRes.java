/*
 * Decode-only response: unmarshall reads appId, uid, seqId and then two single bytes into
 * confirmStatus and resCode. size2 and marshall2 throw, so an instance can be read from a buffer
 * but not written to one.
 */
package sg.bigo.xhalolib.sdk.protocol.invite;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class ConfirmInviteCodeRes implements Marshallable {
    public int uid;
    public int appId;
    public int seqId;
    /**
     * Holds -1 until unmarshall assigns it.
     */
    public int confirmStatus=-1;
    public byte resCode;

    @Override
    public int size2() {
        // Encoding is not supported; both size2 and marshall2 throw UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            appId = buffer.getInt();
            uid = buffer.getInt();
            seqId = buffer.getInt();
            // Reads a single signed byte and widens it to int, so the value lies in -128..127. A
            // wire byte with all bits set decodes to -1, the same as the initial value.
            confirmStatus = buffer.get();
            resCode = buffer.get();

        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // appId and uid are left out of this text.
        return "PCS_ConfirmInviteCodeRes seqid="+seqId+" confirmStatus="+confirmStatus+" resCode="+resCode;
    }
}
