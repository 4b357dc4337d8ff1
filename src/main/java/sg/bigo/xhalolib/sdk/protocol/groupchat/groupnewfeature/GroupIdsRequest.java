/*
 * Builds an outbound request that carries a set of group ids followed by a sequence id. It is
 * write-only, because unmarshall always throws.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class GroupIdsRequest
        implements Marshallable
{

    public Set<Long> gids;
    public int seqid;

    public GroupIdsRequest()
    {
        // gids starts as an empty set rather than null, so toString, size2 and marshall2 can use
        // it right away.
        gids = new HashSet<Long>();
    }

    @Override
    public String toString()
    {
        return ", gids size:" + gids.size() +
                ", seqid:" + seqid;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer buffer)
    {
        // The collection is written before seqid, so seqid's offset depends on how many ids the
        // set holds. Being a HashSet, the ids go out in the set's iteration order, not in
        // insertion order.
        ProtoCodec.marshallCollection(buffer, gids, Long.class);
        buffer.putInt(seqid);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public int size2()
    {
        return ProtoCodec.collectionSize(gids) + 4;
    }
}
