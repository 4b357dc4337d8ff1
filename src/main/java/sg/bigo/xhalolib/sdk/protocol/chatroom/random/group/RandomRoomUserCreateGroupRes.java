/*
 * Carries a fixed 28-byte creation result of groupId, seqId, resCode, roomSize and ownerId. The
 * wire order puts groupId first, which differs from field declaration order.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random.group;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class RandomRoomUserCreateGroupRes implements Marshallable{
    
    
    public static final String name = "PCS_RandomRoomUserCreateGroupRes";
    public static final int uri = 0xae189;
    public static final int maxCount = 200;
    

    public int seqId;
    public int resCode;
    public long groupId;
    public int roomSize;
    public long ownerId;
    
    @Override
    public int size() {
        // 4 + 4 + 8 + 4 + 8 = 28 bytes, for seqId, resCode, groupId, roomSize and ownerId.
        return 4 + 4 + 8 + 4 + 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The write order (groupId, seqId, resCode, roomSize, ownerId) matches the read order in
        // unmarshall, not the declaration order.
        out.putLong(groupId);
        out.putInt(seqId);
        out.putInt(resCode);
        out.putInt(roomSize);
        out.putLong(ownerId);
        return null;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try
        {

            // Reads groupId first to follow the same layout marshall writes.
            this.groupId = in.getLong();
            this.seqId = in.getInt();
            this.resCode = in.getInt();
            this.roomSize = in.getInt();
            this.ownerId = in.getLong();
            
        }
        catch (BufferUnderflowException e)
        {
            throw new InvalidProtocolData(e);
        }

    }

}
