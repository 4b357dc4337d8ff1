/*
 * Holds a group's four one-byte flags together with app, user, group and sequence ids. It reads
 * and writes them in one fixed 24-byte layout.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class GroupFlagsInfo implements Marshallable
{

    public int      appId;
    public int      uid;
    public long      gid;
    public int      seqid;
    public byte     flag1;
    public byte     flag2;
    public byte     flag3;
    public byte     flag4;


    @Override
    public ByteBuffer marshall2(ByteBuffer buffer)
    {
        buffer.putInt(appId);
        buffer.putInt(uid);
        buffer.putLong(gid);
        buffer.putInt(seqid);
        // Each flag takes exactly one raw byte, so the four flags add 4 bytes after seqid, at
        // offsets 20 to 23.
        buffer.put(flag1);
        buffer.put(flag2);
        buffer.put(flag3);
        buffer.put(flag4);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData
    {
        try
        {
            appId = buffer.getInt();
            uid = buffer.getInt();
            gid = buffer.getLong();
            seqid = buffer.getInt();
            flag1 = buffer.get();
            flag2 = buffer.get();
            flag3 = buffer.get();
            flag4 = buffer.get();
        }
        catch (BufferUnderflowException e)
        {
            // Fewer than 24 bytes left makes a get underflow, and the error is rethrown as
            // InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int size2()
    {
        // 4*2 covers appId and uid, 8 covers gid, 4 covers seqid and the final 4 counts the four
        // single-byte flags: 24 bytes.
        return 4 * 2 + 8 + 4 + 4;
    }
}
