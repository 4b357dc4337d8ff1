/*
 * Carries an acknowledgement that also names a user and a group attribute. It reads and writes the
 * record in one fixed 28-byte layout.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class GroupAckResponse
    implements Marshallable
{

    public int appId;
    public int uid;
    public int resCode;
    public int seqid;
    public long gid;
    public int groupAttr;

    @Override
    public ByteBuffer marshall2(ByteBuffer buffer)
    {
        // The four ints come first and gid comes after them, so gid sits at offset 16 and
        // groupAttr at offset 24. unmarshall reads in exactly this order.
        buffer.putInt(appId);
        buffer.putInt(uid);
        buffer.putInt(resCode);
        buffer.putInt(seqid);
        buffer.putLong(gid);
        buffer.putInt(groupAttr);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData
    {
        try
        {
            appId = buffer.getInt();
            uid = buffer.getInt();
            resCode = buffer.getInt();
            seqid = buffer.getInt();
            gid = buffer.getLong();
            groupAttr = buffer.getInt();
        }
        catch (BufferUnderflowException e)
        {
            // A buffer shorter than 28 bytes underflows partway through, and the error is wrapped
            // as InvalidProtocolData. Earlier fields stay overwritten.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int size2()
    {
        // 4*4 counts appId, uid, resCode and seqid, 8 counts gid and the last 4 counts groupAttr:
        // 28 bytes in all.
        return 4 * 4 + 8 + 4;
    }
}
