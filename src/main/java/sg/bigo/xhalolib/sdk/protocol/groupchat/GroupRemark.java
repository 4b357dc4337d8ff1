/*
 * Encodes and decodes a remark record made of an int flag and a length-prefixed string;
 * GroupInfoBatch uses it as the value type of its map.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * 群备注信息
 */
public class GroupRemark implements Marshallable {
    public int flag;
    public String remark;

    @Override
    public final int size2() {
        // 4 bytes for the flag plus the string size from ProtoCodec.
        return 4 + ProtoCodec.calcMarshallSize(remark);
    }

    @Override
    public final void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            flag = buf.getInt();
            // Unlike the group names in other records, the remark is stored as returned, with no
            // null-to-empty step.
            remark = ProtoCodec.unMarshallString(buf);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buf) {
        buf.putInt(flag);
        ProtoCodec.marshall(buf, remark);
        return buf;
    }

    @Override
    public String toString() {
        return "flag=" + (flag & 0xffffffffL) + ", remark=" + remark;
    }
}
