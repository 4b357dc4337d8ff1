/*
 * Encodes and decodes a group update made of ids, a group flag, a short operation code and a
 * Vector of uids. unmarshall and marshall2 use the same order, which places gid right after seqId
 * even though it is declared later.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * group update request
 */
public final class GroupUpdateRequest implements Marshallable {
    public int appId;
    public int seqId;
    public int groupFlag;
    public short updateOp;
    public long gid;
    public Vector<Integer> uids = new Vector<>();

    @Override
    public final int size2() {
        // 22 fixed bytes (appId 4, seqId 4, gid 8, groupFlag 4, updateOp 2), plus the uid list
        // size from ProtoCodec.
        return 4 + 4 + 8 + 4 + 2 + ProtoCodec.calcMarshallSize(uids);
    }

    @Override
    public final void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            appId = buf.getInt();
            seqId = buf.getInt();
            gid = buf.getLong();
            groupFlag = buf.getInt();
            updateOp = buf.getShort();
            // The uids are decoded into the Vector already held by this instance.
            ProtoCodec.unMarshallCollection(buf, uids, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buf) {
        buf.putInt(appId);
        buf.putInt(seqId);
        buf.putLong(gid);
        buf.putInt(groupFlag);
        buf.putShort(updateOp);
        ProtoCodec.marshall(buf, uids, Integer.class);
        return buf;
    }

    @Override
    public final String toString() {
        String infos = "appId=" + (appId & 0xffffffffL) + ", seqId=" + (seqId & 0xffffffffL) + ", gid=" + gid;
        // updateOp is a short, so the mask is applied after sign extension: a value of -1 prints
        // as 4294967295, not 65535.
        infos += ", group_flag=" + (groupFlag & 0xffffffffL) + ", update_op=" + (updateOp & 0xffffffffL);
        infos += ", uids=" + uids.toString();
        return infos;
    }
}
