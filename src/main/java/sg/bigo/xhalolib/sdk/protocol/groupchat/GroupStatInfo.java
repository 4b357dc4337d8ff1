/*
 * Encodes an outbound record of uid, a 64-bit gid, seqId, a 64-bit time and count, 28 bytes in
 * all. Decoding throws because the type is only sent. toString joins the fields for logging.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class GroupStatInfo implements Marshallable {
    public static final int CMD_ID = 0xB5683;

    public int uid;
    public long gid;
    public int seqId;
    public long time;
    public int count;

    public int size() {
        // 4 + 8 + 4 + 8 + 4 = 28. Ints and longs alternate, so marshall's order and this sum must
        // stay in step.
        return 28;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer dst) {
        dst.putInt(uid);
        dst.putLong(gid);
        dst.putInt(seqId);
        dst.putLong(time);
        dst.putInt(count);
        return dst;
    }

    @Override
    public void unmarshall(ByteBuffer src) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        // time is appended as the raw long and is not formatted as a date.
        return new StringBuilder()
                .append("uid:").append(uid)
                .append("gid:").append(gid)
                .append("seqid:").append(seqId)
                .append("time:").append(time)
                .append(", count:").append(count)
                .toString();
    }
}
