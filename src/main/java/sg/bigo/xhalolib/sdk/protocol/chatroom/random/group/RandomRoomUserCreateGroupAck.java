/*
 * Encodes and decodes a fixed 16-byte acknowledgement of groupId, groupType and resCode. Both
 * directions use the same field order.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random.group;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class RandomRoomUserCreateGroupAck implements Marshallable{
    
    
    public static final String name = "PCS_RandomRoomUserCreateGroupAck";
    public static final int uri = 0xae089;
    
    
    public long groupId;
    public int groupType;
    public int resCode;
    @Override
    public int size() {
        // groupId (8) + groupType (4) + resCode (4) = 16.
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(groupId);
        out.putInt(groupType);
        out.putInt(resCode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try
        {

            // Reads in the same order marshall writes; an early end becomes InvalidProtocolData.
            this.groupId = in.getLong();
            this.groupType = in.getInt();
            this.resCode = in.getInt();
            
        }
        catch (BufferUnderflowException e)
        {
            throw new InvalidProtocolData(e);
        }

    }

}
