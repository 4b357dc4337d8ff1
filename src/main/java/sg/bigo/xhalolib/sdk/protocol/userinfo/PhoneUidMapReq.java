/*
 * Holds a request of app id, sequence id and uid, followed by a map from Long phone keys to
 * Integer uids. marshall2 and unmarshall share that order, so the type can be both sent and
 * decoded.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * 通过电话获取uid
 */
public final class PhoneUidMapReq implements Marshallable{

    public int appId;
    public int seqId;
    public int uid;
    //phone -> uid
    public HashMap<Long, Integer> phoneToUid = new HashMap<Long, Integer>();

    @Override
    public final int size2() {
        // 12 bytes for the three ints plus the codec's size for the map.
        return 12 + ProtoCodec.calcMarshallSize(phoneToUid);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(uid);
        // Only the value class is passed when encoding, while unmarshall names both the key class
        // and the value class.
        ProtoCodec.marshall(out, phoneToUid, Integer.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            seqId = in.getInt();
            uid = in.getInt();
            ProtoCodec.unMarshall(in, phoneToUid, Long.class, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
