/*
 * Decodes an inbound reply holding a sequence id followed by a map from group id to
 * SimpleGroupInfo, which is filled through ProtoCodec.unmarshallMap. Encoding is not supported,
 * because size2 and marshall2 always throw.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.groupchat.SimpleGroupInfo;

public final class GroupInfosResponse implements Marshallable
{
    public Map<Long, SimpleGroupInfo> groupInfos;
    public int seqid;

    public GroupInfosResponse()
    {
        // The map starts empty here, and unmarshall hands this same instance to ProtoCodec to fill
        // rather than creating a new one.
        groupInfos = new HashMap<Long, SimpleGroupInfo>();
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
            // seqid comes before the map on the wire, the reverse of the field order declared
            // above.
            seqid = in.getInt();
            ProtoCodec.unmarshallMap(in, groupInfos, Long.class, SimpleGroupInfo.class);
        }
        catch (BufferUnderflowException e)
        {
            // A reply too short for seqid or for the map contents ends here as
            // InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString()
    {
        return ", groupInfos size:" + groupInfos.size() + ", seqid:" + seqid;
    }
}
