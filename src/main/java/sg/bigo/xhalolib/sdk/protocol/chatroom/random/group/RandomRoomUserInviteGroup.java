/*
 * Encodes and decodes an invite message of uid, seqId, groupType and groupId, followed by the
 * inviteName string. The fixed-width fields take 24 bytes. The string is handled by ProtoUtil, so
 * the total length varies with the name.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random.group;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class RandomRoomUserInviteGroup implements Marshallable{
    
    public static final int uri = 0xae289;
    public static final String name= "PCS_RandomRoomUserInviteGroup";
    public long uid;
    public int seqId;
    public int groupType;
    public long groupId;
    public String inviteName; //邀请人的名字
    
    @Override
    public int size() {
        // 8 uid + 4 seqId + 4 groupType + 8 groupId = 24, plus the encoded name size.
        return 8 
             + 4 
             + 4 
             + 8
             + ProtoUtil.calcStringSize(inviteName);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(uid);
        out.putInt(seqId);
        out.putInt(groupType);
        out.putLong(groupId);
        // The name goes last, so a decoder can read all fixed-width fields before the
        // variable-length part.
        ProtoUtil.marshallString(out, inviteName);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try
        {
            this.uid = in.getLong();
            this.seqId = in.getInt();
            this.groupType = in.getInt();
            this.groupId = in.getLong();
            // Read last to mirror marshall; a truncated string surfaces as InvalidProtocolData
            // through the catch below.
            this.inviteName = ProtoUtil.unmarshallString(in);
            
        }
        catch (BufferUnderflowException e)
        {
            throw new InvalidProtocolData(e);
        }

    }

}
