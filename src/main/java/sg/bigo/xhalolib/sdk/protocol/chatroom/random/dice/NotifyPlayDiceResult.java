/*
 * Decodes an inbound dice-result message: seqId, gid, a 2-byte resCode, a map of Integer to Short
 * dice values and a trailing option byte. The class only receives, so size and marshall throw.
 * toString gives a one-line log form of the decoded result.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random.dice;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class NotifyPlayDiceResult implements Marshallable
{
    public static final int uri = 0xaa583;

    public int seqId;
    public long gid; //GroupId
    public short resCode;
    public HashMap<Integer, Short> dice = new HashMap<Integer, Short>(); 
    public byte option;

    @Override
    public int size()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData
    {
        try
        {
            seqId = in.getInt();
            gid = in.getLong();
            // Here resCode is a 2-byte short on the wire, unlike the 4-byte int in
            // RandomRoomNotify, so the two layouts are not interchangeable.
            resCode = in.getShort();
            ProtoUtil.unmarshallMap(in, dice, Integer.class, Short.class);
            // option follows the variable-length map, so it is read correctly only if
            // unmarshallMap consumed exactly the map's bytes.
            option = in.get();
        }
        catch (BufferUnderflowException e)
        {
            throw new InvalidProtocolData(e);
        }
    }
    
    @Override
    public String toString() {
        // seqId is not included in this text, only gid, resCode, dice and option.
        StringBuilder builder = new StringBuilder()
            .append("PCS_NotifyPlayDiceResult").append(" gid:").append(gid)
            .append(" resCode:").append(resCode)
            .append(" dice:").append(dice)
            .append(" option:").append(option);
        return builder.toString();
    }

}
