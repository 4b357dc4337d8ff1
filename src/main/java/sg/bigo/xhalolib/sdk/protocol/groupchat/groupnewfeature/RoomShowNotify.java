/*
 * Decodes an inbound room-show notice: a show type, a room id, a user id and a count, in one fixed
 * 20-byte layout. It is read-only, because size2 and marshall2 always throw.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class RoomShowNotify implements Marshallable
{
    public int showType;

    /**
     * 房间id
     */
    public long roomId;

    public int topUid;

    public int vmCount;

    @Override
    public int size2()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData
    {
        try
        {
            showType = buffer.getInt();
            roomId = buffer.getLong();
            topUid = buffer.getInt();
            // A buffer shorter than 20 bytes fails at whichever get runs out, and the error is
            // rethrown as InvalidProtocolData below.
            vmCount = buffer.getInt();
        }
        catch (BufferUnderflowException e)
        {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString()
    {
        return "showType:" + showType +
                ", roomId:" + String.valueOf(roomId) +
                ", topUid:" + String.valueOf(topUid & 0xFFFFFFFFL) +
                ", vmCount:" + vmCount ;
    }
}
