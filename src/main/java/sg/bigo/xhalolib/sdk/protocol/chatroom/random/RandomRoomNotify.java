/*
 * Decodes an inbound message that carries a sequence id, a group id, an int result code and a map
 * from Integer keys to Short dice values. Instances only receive: size and marshall throw
 * UnsupportedOperationException. Only unmarshall fills the public fields, in the fixed wire order
 * seqId, gid, resCode, dice.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class RandomRoomNotify implements Marshallable
{
    public static final int uri = 0xab889;

    public int seqId;
    public long gid;
    public int resCode;
    public HashMap<Integer, Short> dice = new HashMap<Integer, Short>();

    @Override
    public int size()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData
    {
        try
        {
            seqId = in.getInt();
            gid = in.getLong();
            resCode = in.getInt();
            // The map is read last, so the three fixed-width fields must be consumed first or the
            // map decoding starts at the wrong offset.
            ProtoUtil.unmarshallMap(in, dice, Integer.class, Short.class);
        }
        catch (BufferUnderflowException e)
        {
            // A buffer that ends early surfaces as InvalidProtocolData wrapping the underflow, and
            // fields already read before the failure keep their new values.
            throw new InvalidProtocolData(e);
        }
    }

}
