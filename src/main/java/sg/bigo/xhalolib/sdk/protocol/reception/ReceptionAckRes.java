/*
 * Inbound acknowledgement holding three ints, filled by unmarshall; size2 and marshall2 reject
 * use.
 */
package sg.bigo.xhalolib.sdk.protocol.reception;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class ReceptionAckRes implements Marshallable {
    public int fromUid;
    public int targetUid;
    public int type;

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        // Needs 12 bytes: fromUid, targetUid and type in that order, 4 bytes each.
        try {
            this.fromUid = buffer.getInt();
            this.targetUid = buffer.getInt();
            this.type = buffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
