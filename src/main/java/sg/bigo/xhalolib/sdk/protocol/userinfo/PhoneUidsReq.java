/*
 * Holds a request of app id, sequence id and uid followed by a list of Long phone numbers;
 * encoding and decoding share that order, and size2 counts the same bytes.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * 通过电话号码获取uid
 */
public final class PhoneUidsReq implements Marshallable {
    public int appId;
    public int seqId;
    public int uid;
    public ArrayList<Long> phones = new ArrayList<Long>();

    @Override
    public final int size2() {
        // 12 bytes for the three ints plus the codec's size for the phone list.
        return 12 + ProtoCodec.calcMarshallSize(phones);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(uid);
        ProtoCodec.marshall(out, phones, Long.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            seqId = in.getInt();
            uid = in.getInt();
            // Decoded phones go into the list created at field initialization; a short buffer
            // becomes InvalidProtocolData.
            ProtoCodec.unMarshall(in, phones, Long.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
