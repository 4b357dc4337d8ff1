/*
 * Encodes a group query as a fixed 20-byte record of app id, user id, sequence id and group id. It
 * reads back in the same order.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class GroupQueryRequest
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
        // gid is written last, at offset 12, after the three ints.
        buffer.putLong(gid);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer)
    {
        // There is no catch, so a short buffer throws BufferUnderflowException directly.
        appId = buffer.getInt();
        uid = buffer.getInt();
        seqid = buffer.getInt();
        gid = buffer.getLong();
    }

    @Override
    public int size2()
    {
        return 4 * 3 + 8;
    }
}
