/*
 * Request of four ints (appId, uid, seqId, peerUid), three strings and a one-byte addOption. The
 * strings sit between the fixed ints and the trailing byte, so addOption's offset depends on their
 * encoded lengths, and size2 must sum ProtoCodec's sizes for all three.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class AddBuddyReq implements Marshallable {
    public int appId;
    public int uid;
    public int seqId;
    public int peerUid;
    public String msg;
    public String phonesAppOnly;
    public String phone;
    public byte addOption;

    @Override
    public int size2() {
        // Fixed parts are 4 × 4 + 1 = 17 bytes; the total is 17 plus the three string sizes.
        return 4 + 4 + 4 + 4 + ProtoCodec.calcMarshallSize(msg) + ProtoCodec.calcMarshallSize(phonesAppOnly) + ProtoCodec.calcMarshallSize(phone) + 1;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(appId);
        bb.putInt(uid);
        bb.putInt(seqId);
        bb.putInt(peerUid);
        ProtoCodec.marshall(bb, msg);
        ProtoCodec.marshall(bb, phonesAppOnly);
        ProtoCodec.marshall(bb, phone);
        bb.put(addOption);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            appId = bb.getInt();
            uid = bb.getInt();
            seqId = bb.getInt();
            peerUid = bb.getInt();
            msg = ProtoCodec.unMarshallString(bb);
            phonesAppOnly = ProtoCodec.unMarshallString(bb);
            phone = ProtoCodec.unMarshallString(bb);
            // Read only after all three strings, since its position is known only once their bytes
            // have been consumed.
            addOption = bb.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
