/*
 * Decodes an inbound group-info push: an app id, a group id, a group name and, when present, an
 * attribute and a parent id. It is read-only, because size2 and marshall2 always throw
 * UnsupportedOperationException. toString prints all five fields, so after a short push groupAttr
 * and parentId show their prior values, which are 0 on a new object.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GroupInfoPush implements Marshallable
{
    public int      appId;
    public long     gid;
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
            this.appId = in.getInt();
            this.gid = in.getLong();
            this.groupName = ProtoCodec.unmarshallString(in);
            // trailing fields are optional
            if (in.hasRemaining()) {
                // hasRemaining is true for even one spare byte, yet these two reads need 12. With
                // 1 to 11 bytes left, the call fails as InvalidProtocolData.
                this.groupAttr = in.getInt();
                this.parentId = in.getLong();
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
           ", groupName:" + groupName +
           ", groupAttr:" + groupAttr +
           ", parentId:" + parentId;
    }

}
