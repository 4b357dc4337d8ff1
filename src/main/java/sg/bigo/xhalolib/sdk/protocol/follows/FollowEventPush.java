/*
 * Decodes a pushed follow event as a standalone message with no superclass part. unmarshall reads,
 * in this order, the sender id, the sender name, the receiver id, the action, the new relation and
 * an 8-byte timestamp. size and marshall refuse to run because the event is only received.
 * toString lists every decoded field and shows the ids as unsigned values.
 */
package sg.bigo.xhalolib.sdk.protocol.follows;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class FollowEventPush implements Marshallable {
    public byte action;
    public String nameFrom;
    public byte newRelation;
    public long timestamp;
    public int uidFrom;
    public int uidTo;

    @Override
    public final int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.uidFrom = in.getInt();
            // The name sits between the two ids and is decoded by ProtoCodec, so its width varies
            // and each later field can only be located after the name has been read.
            this.nameFrom = ProtoCodec.unmarshallString(in);
            this.uidTo = in.getInt();
            this.action = in.get();
            this.newRelation = in.get();
            this.timestamp = in.getLong();
        } catch (BufferUnderflowException e) {
            // An underflow from any of these reads is rethrown as InvalidProtocolData, which
            // carries the original exception.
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
        text = sb.append(text).append("nameFrom(").append(this.nameFrom).append(") ").toString();
        sb = new StringBuilder();
        text = sb.append(text).append("uidTo(").append(4294967295L & ((long) this.uidTo)).append(") ").toString();
        sb = new StringBuilder();
        text = sb.append(text).append("action(").append(this.action).append(") ").toString();
        sb = new StringBuilder();
        text = sb.append(text).append("newRelation(").append(this.newRelation).append(") ").toString();
        sb = new StringBuilder();
        return sb.append(text).append("timestamp(").append(this.timestamp).append(") ").toString();
    }
}
