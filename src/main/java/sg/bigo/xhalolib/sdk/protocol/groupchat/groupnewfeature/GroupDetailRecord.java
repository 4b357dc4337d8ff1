/*
 * Carries the details of one group-related request both ways on the wire, with ProtoCodec handling
 * the three strings. The wire order differs from the field order: name follows uid, and words and
 * groupName come before timeStamp. unmarshall also accepts a shorter form that ends after
 * timeStamp, leaving groupAttr and parentId at their defaults, and reports any underflow as
 * InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GroupDetailRecord implements Marshallable {
    public int uid;
    public String name;
    public int seqid;
    public long gid;
    public String words;
    public String groupName;
    public long timeStamp;
    public int groupAttr;
    public long parentId;

    @Override
    public final int size2() {
        // Always counts the full layout: 36 fixed bytes (uid 4, seqid 4, gid 8, timeStamp 8,
        // groupAttr 4, parentId 8) plus the three strings, because marshall2 always writes the
        // trailing fields.
        return 4 + ProtoCodec.calcStringSize(this.name) + 4 + 8 + ProtoCodec.calcStringSize(this.words) + ProtoCodec.calcStringSize(this.groupName) + 8 + 4 + 8;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(this.uid);
        ProtoCodec.marshallString(out, this.name);
        out.putInt(this.seqid);
        out.putLong(this.gid);
        ProtoCodec.marshallString(out, this.words);
        ProtoCodec.marshallString(out, this.groupName);
        out.putLong(this.timeStamp);
        out.putInt(this.groupAttr);
        out.putLong(this.parentId);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.uid = in.getInt();
            this.name = ProtoCodec.unmarshallString(in);
            this.seqid = in.getInt();
            this.gid = in.getLong();
            this.words = ProtoCodec.unmarshallString(in);
            this.groupName = ProtoCodec.unmarshallString(in);
            this.timeStamp = in.getLong();
            // groupAttr and parentId are optional trailing fields
            if (in.hasRemaining()) {
                this.groupAttr = in.getInt();
                this.parentId = in.getLong();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid is printed as an unsigned 32-bit value, so -1 appears as 4294967295.
        return "uid:" + (((long) this.uid) & 4294967295L) + ", name:" + this.name + ", seqid:" + this.seqid + ", gid:" + this.gid + ", words:" + this.words + ", groupName:" + this.groupName + ", timeStamp:" + this.timeStamp + ", groupAttr:" + this.groupAttr + ", parentId:" + this.parentId;
    }
}
