/*
 * Decodes a 13-byte room result push: an 8-byte room id, a 4-byte sequence id and a one-byte
 * result code.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class RoomResultPush implements Marshallable {

    public long roomId;
    public int seqId;
    public byte resCode;

    @Override
    public int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            roomId = in.getLong();
            seqId = in.getInt();
            // get() reads one signed byte, which matches the byte-typed field.
            resCode = in.get();
        } catch (BufferUnderflowException e) {
            // A buffer shorter than 13 bytes fails here with InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }
}
