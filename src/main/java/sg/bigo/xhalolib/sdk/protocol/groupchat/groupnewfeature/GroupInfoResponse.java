/*
 * Decodes an inbound reply to a group-info query, made of ids, a result code, a group name and
 * optional trailing attribute and parent id fields. It is read-only, because size2 and marshall2
 * always throw.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GroupInfoResponse implements Marshallable
{
    public int      appId;
    public long     gid;
    public int      seqid;
    public int      resCode;
    public String   groupName;
    public int      groupAttr;
    public long     parentId;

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
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData
    {
        try
        {
            appId = in.getInt();
            gid = in.getLong();
            seqid = in.getInt();
            resCode = in.getInt();
            // The fixed header before the name is 4+8+4+4 = 20 bytes: appId, gid, seqid and
            // resCode.
            groupName = ProtoCodec.unmarshallString(in);
            // The trailing pair is read only when all 12 bytes are present. For example, with 7
            // bytes left, both fields keep their prior values and those 7 bytes stay unread in the
            // buffer instead of causing an error.
            if(in.remaining() >= 4 + 8) {
                groupAttr = in.getInt();
                parentId = in.getLong();
            }
        }
        catch (BufferUnderflowException e)
        {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString()
    {
        return "appId:" + appId +
           ", gid:" + gid +
           ", seqid:" + seqid +
           ", resCode:" + resCode +
           ", groupName:" + groupName +
           ", groupAttr:" + groupAttr +
           ", parentId:" + parentId;
    }

}
