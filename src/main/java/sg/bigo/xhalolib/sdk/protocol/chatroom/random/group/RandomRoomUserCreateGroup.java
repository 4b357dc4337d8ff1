/*
 * Encodes an outbound group-creation request. The fixed fields uid, groupType and roomSize come
 * first, then the userIds collection, groupId and groupName. The class only sends, so unmarshall
 * throws UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random.group;

import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class RandomRoomUserCreateGroup implements Marshallable{
    
    
    public static final String name = "PCS_RandomRoomUserCreateGroup";
    public static final int uri = 0xadf89;
    
    
    public long uid; 
    public int groupType;
    public int roomSize;
    public Vector<Integer> userIds = new Vector<Integer>();
    public long groupId;
    public String groupName;
    @Override
    public int size() {
        // 16 is uid (8) + groupType (4) + roomSize (4). Then come the collection size, 8 for
        // groupId and the string size, in marshall's write order.
        return 16
             + ProtoUtil.calcCollectionSize(userIds)
             + 8 + ProtoUtil.calcStringSize(groupName);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(uid);
        out.putInt(groupType);
        out.putInt(roomSize);
        // Elements are written as Integer values; the collection's encoded length sets where
        // groupId begins.
        ProtoUtil.marshallCollection(out, userIds, Integer.class);
        out.putLong(groupId);
        ProtoUtil.marshallString(out, groupName);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();

    }

}
