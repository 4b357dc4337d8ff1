/*
 * Encodes an outbound dice request as a fixed 13-byte body of seqId, gid and option. The class
 * only sends, so unmarshall throws UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random.dice;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class PlayDiceRequest implements Marshallable
{
    public static final int uri = 0xaa483;

    //option
    public static final byte optionZero = 0;
    public static final byte optionOne = 1;

    public int seqId;
    public long gid; //Group id
    public byte option; 

    @Override
    public int size()
    {
        // 4 + 8 + 1 = 13, matching the three puts in marshall; the target buffer needs at least 13
        // bytes remaining.
        return 4  // seqId
        + 8  // gid
        + 1; // option
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out)
    {
        out.putInt(seqId);
        out.putLong(gid);
        out.put(option);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData
    {
        throw new UnsupportedOperationException();
    }

}
