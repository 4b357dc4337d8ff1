/*
 * Encodes an app id, a group id and a sequence id as one fixed 16-byte outbound record. It can
 * only be written, because unmarshall always throws UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class AppGroupSeq
        implements Marshallable
{

    public int appId;
    public long gid;
    public int seqid;

    @Override
    public String toString()
    {
        return "appId:" + appId +
                ", gid:" + gid +
                ", seqid:" + seqid;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer buffer)
    {
        // The order of these puts fixes the wire layout: appId at offset 0, gid at offset 4 and
        // seqid at offset 12 from the buffer's starting position.
        buffer.putInt(appId);
        buffer.putLong(gid);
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
        return 16; // 4+8+4
    }
}
