/*
 * Decodes the reply listing groups: an int resCode, an int groupCount, then a collection of
 * RandomRoomGroup entries. Each entry decodes itself through its own unmarshall. The class only
 * receives, so size and marshall throw.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random.group;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class GetRandomRoomUserCreatedGroupRes implements Marshallable{
    
    public static final int uri = 0xade89;
    public static final String name = "PCS_GetRandomRoomUserCreatedGroupRes";
    
    public int resCode;
    /**
     * groupCount is read as its own int on the wire, apart from whatever the collection decoding
     * reads.
     */
    public int groupCount;
    public Vector<RandomRoomGroup> groups = new Vector<RandomRoomGroup>();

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
        try
        {
            
            this.resCode = in.getInt();
            this.groupCount = in.getInt();
            
            // Entries are decoded as RandomRoomGroup elements into groups, after both ints have
            // been consumed.
            ProtoUtil.unmarshallCollection(in, this.groups, RandomRoomGroup.class);
            
            
        }
        catch (BufferUnderflowException e)
        {
            throw new InvalidProtocolData(e);
        }
    }

}
