/*
 * Encodes an outgoing follow action. marshall writes the superclass part, then uidFrom, uidTo and
 * the action byte, and size must count exactly those bytes. unmarshall refuses to run, so the
 * message is only sent.
 */
package sg.bigo.xhalolib.sdk.protocol.follows;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.protocol.ProtocolRequest;

public final class FollowActionRequest extends ProtocolRequest {
    public byte action;
    public int uidFrom;
    public int uidTo;

    @Override
    public final int size() {
        // 9 = 4 (uidFrom) + 4 (uidTo) + 1 (action); change this together with marshall.
        return super.size() + 9;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        super.marshall(bb);
        bb.putInt(this.uidFrom);
        bb.putInt(this.uidTo);
        bb.put(this.action);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Masking with 0xFFFFFFFFL prints the id as unsigned, so -1 shows as 4294967295.
        sb.append(new StringBuilder().append("uidFrom(").append(0xFFFFFFFFL & ((long) this.uidFrom)).append(") ").toString());
        sb.append(new StringBuilder().append("uidTo(").append(0xFFFFFFFFL & ((long) this.uidTo)).append(") ").toString());
        sb.append(new StringBuilder().append("action(").append(this.action).append(") ").toString());
        return sb.toString();
    }
}
