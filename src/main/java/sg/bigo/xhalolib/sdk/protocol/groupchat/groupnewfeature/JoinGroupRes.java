/*
 * Decodes the reply to a join-group request. It reads uid, seqId, gid, op, joinTime and resCode,
 * then fills the string-to-string map reverse. Encoding and sizing are not supported, and toString
 * prints the fields in its own order.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class JoinGroupRes implements Marshallable {
    public int uid = 0;
    public int seqId = 0;
    public long gid = 0L;
    public int op = 0;
    public int resCode = 0;
    public int joinTime = 0;
    public Map<String, String> reverse = new HashMap<>();

    @Override
    public int size2() {
        // Sizing is not supported; this message is only decoded.
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.uid = in.getInt();
            this.seqId = in.getInt();
            this.gid = in.getLong();
            this.op = in.getInt();
            // joinTime comes before resCode on the wire, although it is declared after it.
            this.joinTime = in.getInt();
            this.resCode = in.getInt();
            // Fills the existing reverse map from the remaining bytes.
            ProtoCodec.readMap(in, reverse, String.class, String.class);
        } catch (BufferUnderflowException e) {
            // An underflow in any fixed field or in the map becomes InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The printed order differs from the wire order, and uid is shown signed here.
        sb.append("uid:").append(this.uid).append(", gid:").append(this.gid)
                .append(", seqid:").append(this.seqId).append(", resCode:").append(this.resCode)
                .append(", joinTime:").append(this.joinTime).append(", op:").append(this.op)
                .append(", reverse:").append(this.reverse);
        return sb.toString();
    }
}
