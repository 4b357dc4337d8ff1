/*
 * Encodes and decodes a group event in a fixed 20-byte form, reporting a short buffer as
 * InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class GroupEventRecord implements Marshallable {
    public int seqid;
    public int uid;
    public long gid;
    public int event;

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        // The wire order starts with seqid and then uid, the reverse of GroupEventPush, so the two
        // layouts are not interchangeable.
        out.putInt(this.seqid);
        out.putInt(this.uid);
        out.putLong(this.gid);
        out.putInt(this.event);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqid = in.getInt();
            this.uid = in.getInt();
            this.gid = in.getLong();
            this.event = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final int size2() {
        // seqid 4 + uid 4 + gid 8 + event 4.
        return 20;
    }
}
