/*
 * Decode-only room reply: the uid, seqId and room id layout of RoomSeqRequest followed by a
 * one-byte result, 17 bytes in total.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class RoomSeqResult implements Marshallable {
    public int uid;
    public int seqId;
    public long roomId;
    public byte opRes;

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            uid = buf.getInt();
            seqId = buf.getInt();
            roomId = buf.getLong();
            // opRes is read last, so a buffer missing only this byte still raises
            // InvalidProtocolData.
            opRes = buf.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        // Fields print signed, so an opRes byte of 0xFF shows as -1.
        return "uid = " + uid + " seqId = " + seqId + " roomId = " + roomId + " opRes=" + opRes;
    }
}
