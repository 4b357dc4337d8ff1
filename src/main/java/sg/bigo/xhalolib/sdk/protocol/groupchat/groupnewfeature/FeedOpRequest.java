/*
 * Encodes a feed operation as a fixed 20-byte outbound record: a user id, a feed id, a sequence id
 * and an operation code. It is write-only, because unmarshall always throws.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class FeedOpRequest
        implements Marshallable
{

    public int uid;
    public long fid;
    public int seqid;
    public int op;

    @Override
    public String toString()
    {
        return "uid:" + uid +
                ", fid:" + fid +
                ", seqid:" + seqid +
                ", op:" + op;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer buffer)
    {
        // The offsets follow from this order: uid at 0, fid at 4, seqid at 12 and op at 16. size2
        // must grow with any field added here.
        buffer.putInt(uid);
        buffer.putLong(fid);
        buffer.putInt(seqid);
        buffer.putInt(op);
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
        return 4 + 8 + 4 + 4;
    }
}
