/*
 * Wraps a list of strings between the usual myUid/appId/seqId header and two trailing ints, intA
 * and intB. marshall2 and unmarshall agree on this order. The two ints after the list can only be
 * located once the list has been decoded.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * 具有两个整型字段,一个字符串列表的 数据包
 */
public final class NameListPacket implements Marshallable {
    @Override
    public final int size2() {
        // 20 = three header ints (12) + intA and intB (8); ProtoCodec adds the list size.
        return 20 + ProtoCodec.sizeOf(nameList);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(myUid);
        out.putInt(appId);
        out.putInt(seqId);

        ProtoCodec.writeList(out, nameList, String.class);
        out.putInt(intA);
        out.putInt(intB);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            myUid = in.getInt();
            appId = in.getInt();
            seqId = in.getInt();
            // Names are read into the existing nameList field, which is created with the object.
            ProtoCodec.readList(in, nameList, String.class);
            intA = in.getInt();
            intB = in.getInt();
        } catch (BufferUnderflowException e) {
            // A buffer that ends inside the header or the trailing ints is reported as
            // InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }

    public int myUid;
    public int appId;
    public int seqId;
    public ArrayList<String> nameList = new ArrayList<String>();
    public int intA;
    public int intB;
}
