/*
 * Encodes and decodes one group info entry in a fixed order: three ints, gid, two ProtoCodec
 * strings, a short status and an int attr. unmarshall reports a short buffer as
 * InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GroupInfoRecord implements Marshallable {
    public int seqid;
    public int uid;
    public int type;
    public long gid;
    public String name;
    public String groupName;
    public short status;
    public int attr;

    @Override
    public final int size2() {
        // The fixed part is 26 bytes: 20 for seqid, uid and type (4 each) plus gid (8), then 2 for
        // status and 4 for attr; the two strings add their ProtoCodec sizes.
        return ProtoCodec.calcStringSize(this.name) + 20 + ProtoCodec.calcStringSize(this.groupName) + 2 + 4;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(this.seqid);
        out.putInt(this.uid);
        out.putInt(this.type);
        out.putLong(this.gid);
        ProtoCodec.marshallString(out, this.name);
        ProtoCodec.marshallString(out, this.groupName);
        // status goes out as 2 bytes, so size2 and unmarshall must also treat it as a short.
        out.putShort(this.status);
        out.putInt(this.attr);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqid = in.getInt();
            this.uid = in.getInt();
            this.type = in.getInt();
            this.gid = in.getLong();
            this.name = ProtoCodec.unmarshallString(in);
            this.groupName = ProtoCodec.unmarshallString(in);
            this.status = in.getShort();
            this.attr = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
