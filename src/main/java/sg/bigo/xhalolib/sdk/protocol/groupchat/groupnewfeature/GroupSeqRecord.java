/*
 * Stores a group's sequence id as a fixed 16-byte record of app id, sequence id and group id. It
 * writes and reads in that order.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class GroupSeqRecord
        implements Marshallable
{

    public int appId;
    public int seqid;
    public long gid;

    public GroupSeqRecord()
    {
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer buffer)
    {
        buffer.putInt(appId);
        buffer.putInt(seqid);
        buffer.putLong(gid);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer)
    {
        // There is no catch, so fewer than 16 remaining bytes throw BufferUnderflowException
        // directly.
        appId = buffer.getInt();
        seqid = buffer.getInt();
        gid = buffer.getLong();
    }

    @Override
    public int size2()
    {
        return 4 * 2 + 8;
    }
}
