/*
 * Pairs an app id with a group id in a fixed 12-byte record that writes and reads in the same
 * int-then-long order.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class GroupIdRecord
        implements Marshallable
{

    public int appId;
    public long gid;

    public GroupIdRecord()
    {
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer buffer)
    {
        buffer.putInt(appId);
        buffer.putLong(gid);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer)
    {
        // There is no catch here, so fewer than 12 remaining bytes surface as
        // BufferUnderflowException rather than InvalidProtocolData.
        appId = buffer.getInt();
        gid = buffer.getLong();
    }

    @Override
    public int size2()
    {
        return 4 + 8;
    }
}
