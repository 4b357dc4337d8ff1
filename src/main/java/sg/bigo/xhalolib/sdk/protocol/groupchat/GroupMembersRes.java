/*
 * Decodes the member-list reply for a group into uid, gid, seqId, resCode and a vector of
 * GroupMemberInfo entries. Encoding is not supported.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class GroupMembersRes implements Marshallable {

    public static final int URI = 0x7EE83;

    public int uid;
    public int gid;
    public int seqId;
    /**
     * Created once per object and handed to ProtoUtil.unMarshall together with
     * GroupMemberInfo.class as the element type.
     */
    public Vector<GroupMemberInfo> infos = new Vector<GroupMemberInfo>();
    public int resCode;
    
    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            gid = in.getInt();
            seqId = in.getInt();
            // In this message resCode comes before the member list, not after it, and the read
            // order must match that wire layout exactly.
            resCode = in.getInt();
            ProtoUtil.unMarshall(in, infos, GroupMemberInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
