/*
 * Decodes a receive-only reply of four consecutive 4-byte ints: result code, sequence id, extraInt
 * and room id. size2 and marshall2 throw, so this type is never encoded.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class BatchInviteFansForRoomRes implements Marshallable {
    public int code;
    public int seqId;
    public int extraInt;
    public int roomId;

    public BatchInviteFansForRoomRes() {
    }

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Reads 16 bytes in fixed order; if a later read fails, fields assigned before it keep
        // their new values.
        try {
            this.code = in.getInt();
            this.seqId = in.getInt();
            this.extraInt = in.getInt();
            this.roomId = in.getInt();
        } catch (BufferUnderflowException ex) {
            throw new InvalidProtocolData(ex);
        }
    }

    @Override
    public final String toString() {
        return "PCS_BatchInviteFansForRoomRes{code=" + this.code + ", seqId=" + this.seqId + ", extraInt=" + this.extraInt + ", roomId=" + this.roomId + '}';
    }
}
