/*
 * Sends a list of integer uids with the usual three-int header and two single-byte flags. flagA
 * and then flagB are written after the list, and both are required on read.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * 处理一个uidlist的多个标记数据包
 * 
 */
public final class UidListByteFlagsPacket implements Marshallable {

    @Override
    public int size2() {
        // 14 = 12 header bytes + the two flag bytes; ProtoCodec adds the list size.
        return 14 + ProtoCodec.sizeOf(uidList);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(myUid);
        out.putInt(appId);
        out.putInt(seqId);
        ProtoCodec.writeList(out, uidList, Integer.class);
        out.put(flagA);
        out.put(flagB);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            myUid = in.getInt();
            appId = in.getInt();
            seqId = in.getInt();
            // uids are read into the existing uidList field, and the flags can only be read after
            // the list has been consumed.
            ProtoCodec.readList(in, uidList, Integer.class);
            flagA = in.get();
            // A buffer that ends before flagB is rejected as InvalidProtocolData instead of
            // defaulting the flag.
            flagB = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public int myUid;
    public int appId;
    public int seqId;
    public ArrayList<Integer> uidList = new ArrayList<Integer>();
    public byte flagA;
    public byte flagB;

}
