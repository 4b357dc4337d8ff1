/*
 * Holds a Vector of uids between the usual three-int header and a trailing flag byte. It has the
 * layout of UidVectorOpPacket without the op byte, and unlike UidVectorNotify it puts the flag
 * after the list.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * 保存一组Uid的数据包.
 * 
 */
public final class UidVectorPacket
        implements
            Marshallable {
    public int myUid;
    public int appId;
    public int seqId;
    public Vector<Integer> uidList = new Vector<Integer>();
    public byte flag;

    @Override
    public final int size2() {
        // 12 header bytes + ProtoCodec list size + 1 for flag.
        return 12 + ProtoCodec.sizeOf(uidList) + 1;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(myUid);
        out.putInt(appId);
        out.putInt(seqId);

        ProtoCodec.writeList(out, uidList, Integer.class);
        out.put(flag);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            myUid = in.getInt();
            appId = in.getInt();
            seqId = in.getInt();
            // uids are read into the existing uidList field, and the flag can only be read after
            // the list has been consumed.
            ProtoCodec.readList(in, uidList, Integer.class);
            flag = in.get();
        } catch (BufferUnderflowException e) {
        	e.printStackTrace();
            // A buffer that ends before the flag is reported as InvalidProtocolData after its
            // stack trace is printed.
            throw new InvalidProtocolData(e);
        }
    }
}
