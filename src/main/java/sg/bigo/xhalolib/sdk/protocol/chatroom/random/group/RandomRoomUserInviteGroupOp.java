/*
 * Encodes and decodes a reply to a group invite. It carries seqId, groupType, uid, opType,
 * groupId, a one-byte opCode and a nickname string. marshall and unmarshall share one field order,
 * and size sums the fixed 29 bytes with the string's encoded size.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random.group;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class RandomRoomUserInviteGroupOp implements Marshallable{
    
    
    public static final String name = "PCS_RandomRoomUserInviteGroupOp";
    public static final int uri = 0xae389;
    
    public int seqId; 
    public int groupType;
    public long uid;
    public int opType;
    public long groupId;
    public byte opCode;
    public String nickname;
    @Override
    public int size() {
        // 4 + 4 + 8 + 4 + 8 + 1 = 29 fixed bytes, plus the nickname size from ProtoUtil.
        return 4 + 4 + 8 + 4 + 8 + 1 + ProtoUtil.calcStringSize(nickname);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(groupType);
        out.putLong(uid);
        out.putInt(opType);
        out.putLong(groupId);
        // opCode is a single byte, while opType before it is a 4-byte int.
        out.put(opCode);
        ProtoUtil.marshallString(out, nickname);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try
        {
            
            
            this.seqId = in.getInt();
            this.groupType = in.getInt();
            this.uid = in.getLong();
            this.opType = in.getInt();
            this.groupId = in.getLong();
            this.opCode = in.get();
            // The nickname comes last; it is read only after all fixed fields.
            this.nickname = ProtoUtil.unmarshallString(in);
            
        }
        catch (BufferUnderflowException e)
        {
            throw new InvalidProtocolData(e);
        }

    }

}
