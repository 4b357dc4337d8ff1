/*
 * Decodes the reply to a follow action. unmarshall reads the superclass part, then uidFrom, uidTo
 * and the resulting relation byte, in that fixed order. size and marshall refuse to run because
 * the message is only read. toString starts with the superclass text and prints both ids as
 * unsigned values.
 */
package sg.bigo.xhalolib.sdk.protocol.follows;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.protocol.ProtocolResponse;

public final class FollowActionResponse extends ProtocolResponse {
    public byte newRelation;
    public int uidFrom;
    public int uidTo;

    @Override
    public final int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            // The superclass part comes first in the buffer, so it must be read before the fields
            // of this class.
            super.unmarshall(bb);
            this.uidFrom = bb.getInt();
            this.uidTo = bb.getInt();
            this.newRelation = bb.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        String text = sb.append(super.toString()).append(", ").toString();
        sb = new StringBuilder();
        text = sb.append(text).append("uidFrom(").append(4294967295L & ((long) this.uidFrom)).append(") ").toString();
        sb = new StringBuilder();
        text = sb.append(text).append("uidTo(").append(4294967295L & ((long) this.uidTo)).append(") ").toString();
        sb = new StringBuilder();
        return sb.append(text).append("newRelation(").append(this.newRelation).append(") ").toString();
    }
}
