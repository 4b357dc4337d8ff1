/*
 * Encodes and decodes a group feature message. Both directions use the same order: uid, seqId, the
 * 8-byte gid, op, resCode, two strings, then four single reserved bytes. size2 must be kept in
 * step with that layout whenever a field is added or moved.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GroupNewFeatureInfo implements Marshallable {
    public int uid = 0;
    public int seqId = 0;

    /**
     * group id
     */
    public long gid = 0L;

    public int op = 0;
    public int resCode = 0;
    public String information;
    public String content;
    public byte reserved1 = 0;
    public byte reserved2 = 0;
    public byte reserved3 = 0;
    public byte reserved4 = 0;

    @Override
    public int size2() {
        // 24 is uid 4 + seqId 4 + gid 8 + op 4 + resCode 4; the final 4 is the four reserved
        // bytes.
        return 24 +
                ProtoCodec.sizeOf(this.information) +
                ProtoCodec.sizeOf(this.content) +
                4;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        // This order must match unmarshall exactly, or every later field shifts.
        out.putInt(this.uid);
        out.putInt(this.seqId);

        out.putLong(this.gid);

        out.putInt(this.op);
        out.putInt(this.resCode);

        ProtoCodec.putString(out, this.information);
        ProtoCodec.putString(out, this.content);

        out.put(this.reserved1);
        out.put(this.reserved2);
        out.put(this.reserved3);
        out.put(this.reserved4);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.uid = in.getInt();
            this.seqId = in.getInt();

            this.gid = in.getLong();

            this.op = in.getInt();
            this.resCode = in.getInt();

            // information is read before content, as written.
            this.information = ProtoCodec.readString(in);
            this.content = ProtoCodec.readString(in);

            this.reserved1 = in.get();
            this.reserved2 = in.get();
            this.reserved3 = in.get();
            this.reserved4 = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
