/*
 * Holds a sequence query as a fixed 20-byte record in the same field order as GroupQueryRequest:
 * app id, user id, sequence id, then group id.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class GroupSeqQuery
    implements Marshallable
{

    public int appId;
    public int uid;
    public int seqid;
    public long gid;

    @Override
    public ByteBuffer marshall2(ByteBuffer buffer)
    {
        buffer.putInt(appId);
        buffer.putInt(uid);
        buffer.putInt(seqid);
        buffer.putLong(gid);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData
    {
        try
        {
            appId = buffer.getInt();
            uid = buffer.getInt();
            seqid = buffer.getInt();
            gid = buffer.getLong();
        }
        catch (BufferUnderflowException e)
        {
            // A buffer shorter than 20 bytes underflows, and the error is rethrown as
            // InvalidProtocolData. Fields decoded before the failure keep their new values.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int size2()
    {
        // 4*3 covers appId, uid and seqid, and 8 covers gid: 20 bytes.
        return 4 * 3 + 8;
    }
}
