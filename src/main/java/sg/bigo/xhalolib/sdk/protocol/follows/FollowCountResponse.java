/*
 * Decodes a follow-count reply. After the superclass part it reads uid and then newFollowCount,
 * four bytes each. It rejects size and marshall because it is only read. toString shows uid as
 * unsigned but the count as a signed int.
 */
package sg.bigo.xhalolib.sdk.protocol.follows;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.protocol.ProtocolResponse;

public final class FollowCountResponse extends ProtocolResponse {
    public int newFollowCount;
    public int uid;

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
            super.unmarshall(bb);
            // The wire order is uid and then the count, the reverse of the field declarations;
            // swapping these reads would mix up the two values.
            this.uid = bb.getInt();
            this.newFollowCount = bb.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        String text = sb.append(super.toString()).append(", ").toString();
        sb = new StringBuilder();
        text = sb.append(text).append("uid(").append(4294967295L & ((long) this.uid)).append(") ").toString();
        sb = new StringBuilder();
        return sb.append(text).append("newFollowCount(").append(this.newFollowCount).append(") ").toString();
    }
}
