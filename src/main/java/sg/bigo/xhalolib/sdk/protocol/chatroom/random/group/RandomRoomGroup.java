/*
 * One group entry: an 8-byte groupId followed by a groupName string. The string is encoded, sized
 * and decoded through ProtoUtil. Serves as the element type of
 * GetRandomRoomUserCreatedGroupRes.groups.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random.group;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class RandomRoomGroup implements Marshallable{
    
    public static final String name = "PRandomRoomGroup";
    
    public long groupId;
    public String groupName;

    @Override
    public int size() {
        // 8 bytes for groupId plus whatever ProtoUtil counts for the encoded string; this must
        // agree with marshallString's output.
        return 8 + ProtoUtil.calcStringSize(groupName);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(groupId);
        ProtoUtil.marshallString(out, groupName);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        
        try
        {
            this.groupId = in.getLong();
            // The name is read after the fixed-width id, matching marshall's order.
            this.groupName = ProtoUtil.unmarshallString(in);
            
        }
        catch (BufferUnderflowException e)
        {
            throw new InvalidProtocolData(e);
        }
        
    }

}
