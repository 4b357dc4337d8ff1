/*
 * Decodes an inbound list of sub-groups: a 16-byte header of user id, sequence id and feed id,
 * followed by a list of GroupInfo read through ProtoCodec.unmarshallList. It is read-only, because
 * size2 and marshall2 always throw. toString prints the whole list, relying on GroupInfo's own
 * string form.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupInfo;

public final class SubGroupListResponse implements Marshallable
{
    public int uid;
    public int seqid;
    public long fid;
    public List<GroupInfo> subGroupInfoVec;

    public SubGroupListResponse()
    {
        // The list starts empty here and is never replaced. unmarshall appends decoded entries to
        // this same instance.
        subGroupInfoVec = new ArrayList<GroupInfo>();
    }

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
            uid = in.getInt();
            seqid = in.getInt();
            fid = in.getLong();
            // The list is read last, after the 16-byte header, so a reply too short for the header
            // fails before any element is decoded.
            ProtoCodec.unmarshallList(in, subGroupInfoVec, GroupInfo.class);
        }
        catch (BufferUnderflowException e)
        {
            // An underflow in either the header or the list is rethrown as InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString()
    {
        return "uid:" + uid +
                ", fid:" + fid +
                ", seqid:" + seqid +
                ", subGroupInfoVec:" + subGroupInfoVec;
    }
}
