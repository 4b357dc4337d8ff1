/*
 * Encodes and decodes the result of an invite operation as a fixed 30-byte body. The first six
 * fields use the same order as RandomRoomUserInviteGroupOp, with no nickname, and a trailing
 * result byte follows them.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random.group;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class RandomRoomUserInviteGroupOpRes implements Marshallable{
    
    
    public static final String name = "PCS_RandomRoomUserInviteGroupOpRes";
    public static final int uri = 0xae989;
    
    public int seqId;
    public int groupType;
    public long uid;
    public int opType;
    public long groupId;
    public byte opCode;
    public byte result;
    @Override
    public int size() {
        // 4 seqId + 4 groupType + 8 uid + 4 opType + 8 groupId + 1 opCode + 1 result = 30.
        return 4
             + 4
             + 8
             + 4
             + 8
             + 1
             + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(groupType);
        out.putLong(uid);
        out.putInt(opType);
        out.putLong(groupId);
        out.put(opCode);
        // result follows opCode as the last byte of the body.
        out.put(result);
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
            // Reading both single bytes in this order keeps opCode and result from being swapped.
            this.result = in.get();
            
        }
        catch (BufferUnderflowException e)
        {
            throw new InvalidProtocolData(e);
        }

    }

}
