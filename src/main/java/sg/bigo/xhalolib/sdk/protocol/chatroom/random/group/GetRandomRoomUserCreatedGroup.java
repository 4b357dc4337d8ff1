/*
 * Encodes and decodes a fixed 8-byte message of two ints, uid then groupType. marshall and
 * unmarshall use the same order, so an encoded instance decodes back to equal fields.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random.group;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class GetRandomRoomUserCreatedGroup implements Marshallable{
    
    public static final int uri = 0xadd89;
    public static final String name = "PCS_GetRandomRoomUserCreatedGroup";
    
    public int uid;
    public int groupType;

    @Override
    public int size() {
        // Two 4-byte ints: uid and groupType.
        return 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(groupType);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try
        {
            
            // The read order must mirror marshall; a short buffer becomes InvalidProtocolData.
            this.uid = in.getInt();
            this.groupType = in.getInt();
        }
        catch (BufferUnderflowException e)
        {
            throw new InvalidProtocolData(e);
        }

    }

}
