/*
 * Carries a Vector of uids after the usual header and a flag byte, which here sits before the
 * list, unlike in UidVectorPacket.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class UidVectorNotify
        implements
            Marshallable {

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
        out.put(flag);
        ProtoCodec.writeList(out, uidList, Integer.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        // These four reads are outside the try, so a short buffer throws BufferUnderflowException
        // rather than InvalidProtocolData.
        myUid = in.getInt();
        appId = in.getInt();
        seqId = in.getInt();
        flag = in.get();
        try {
            // An InvalidProtocolData raised while reading the list is printed, not rethrown, so
            // unmarshall returns normally.
            ProtoCodec.readList(in, uidList, Integer.class);
        } catch (InvalidProtocolData e) {
            e.printStackTrace();
        }
    }

    public int myUid;
    public int appId;
    public int seqId;
    public byte flag;
    public Vector<Integer> uidList = new Vector<Integer>();
}
