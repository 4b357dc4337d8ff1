/*
 * Inbound message decoded from a buffer: unmarshall reads a long gid, three ints and a string, and
 * toString renders the result for logs. size2 and marshall2 throw, so the fields are meant to be
 * filled by unmarshall.
 */
package sg.bigo.xhalolib.sdk.protocol.reception;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class NotifyReceptionTask implements Marshallable {
    public long gid;
    public int adminUid;
    public int targetUid;
    public int seqId;
    public String msg;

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
        // Reads are positional: gid takes 8 bytes, then adminUid, targetUid and seqId take 4 each,
        // so msg starts 20 bytes in; reordering these lines would shift every later field.
        try {
            this.gid = buffer.getLong();
            this.adminUid = buffer.getInt();
            this.targetUid = buffer.getInt();
            this.seqId = buffer.getInt();
            this.msg = ProtoCodec.unmarshallString(buffer);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        return "PCS_NotifyReceptionTask{gid=" + this.gid + ", adminUid=" + this.adminUid + ", targetUid=" + this.targetUid + ", seqId=" + this.seqId + ", msg='" + this.msg + '\'' + '}';
    }
}
