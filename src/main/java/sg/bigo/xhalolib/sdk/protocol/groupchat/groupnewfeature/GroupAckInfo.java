/*
 * Holds an acknowledgement record of an app id, a result code, a group id and a sequence id. It
 * reads and writes the record in the same 20-byte order.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class GroupAckInfo implements Marshallable
{

    public int appId;
    public int resCode;
    public long gid;
    public int seqid;

    @Override
    public ByteBuffer marshall2(ByteBuffer buffer)
    {
        buffer.putInt(appId);
        buffer.putInt(resCode);
        buffer.putLong(gid);
        buffer.putInt(seqid);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData
    {
        try
        {
            appId = buffer.getInt();
            resCode = buffer.getInt();
            gid = buffer.getLong();
            seqid = buffer.getInt();
        }
        catch (BufferUnderflowException e)
        {
            // With fewer than 20 bytes left, a get underflows and the error is rethrown as
            // InvalidProtocolData. Fields read before that point keep their new values.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int size2()
    {
        // 4*2 covers appId and resCode, 8 covers gid and 4 covers seqid: 20 bytes, which matches
        // what marshall2 writes.
        return 4 * 2 + 8 + 4;
    }
}
