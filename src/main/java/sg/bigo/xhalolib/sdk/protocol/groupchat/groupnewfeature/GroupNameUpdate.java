/*
 * Carries a group rename: ids, a sequence id, the new group name, a second name string and the
 * group attribute. It writes and reads them in one order, and size2 sizes the buffer for
 * marshall2.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GroupNameUpdate implements Marshallable
{
    public int appId;
    public long gid;
    public int seqid;
    public String groupName;
    public String adName;
    public int groupAttr;

    @Override
    public int size2()
    {
        // The fixed fields sum to 4+8+4+4 = 20 bytes, for appId, gid, seqid and groupAttr. The two
        // strings add whatever ProtoCodec.stringSize reports for each.
        return 4 + 8 + 4 + ProtoCodec.stringSize(groupName) + ProtoCodec.stringSize(adName) + 4;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer buffer)
    {
        buffer.putInt(appId);
        buffer.putLong(gid);
        buffer.putInt(seqid);
        ProtoCodec.marshallString(buffer, groupName);
        ProtoCodec.marshallString(buffer, adName);
        // groupAttr follows both strings, so its offset shifts with the lengths of groupName and
        // adName.
        buffer.putInt(groupAttr);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData
    {
        try
        {
            appId = buffer.getInt();
            gid = buffer.getLong();
            seqid = buffer.getInt();
            groupName = ProtoCodec.unmarshallString(buffer);
            adName = ProtoCodec.unmarshallString(buffer);
            // Unlike the optional trailing fields elsewhere, groupAttr is required here. If the
            // buffer ends after adName, the call fails as InvalidProtocolData.
            groupAttr = buffer.getInt();
        }
        catch (BufferUnderflowException e)
        {
            throw new InvalidProtocolData(e);
        }
    }
}
