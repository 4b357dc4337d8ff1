/*
 * Encodes and decodes a request of three ints followed by a map of string keys to string values.
 * The 12 fixed bytes come first, and ProtoCodec then encodes the map. Decoding names both the key
 * and value classes so that each entry can be rebuilt as a pair of strings.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class UpdateUserInfoReq implements Marshallable {
    public int appId;
    public int uid;
    public int seqId;
    public Map<String, String> infos = new HashMap<>();

    @Override
    public int size2() {
        // 12 fixed bytes plus ProtoCodec's size for the map.
        return 4 + 4 + 4 + ProtoCodec.calcMarshallSize(infos);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(appId);
        bb.putInt(uid);
        bb.putInt(seqId);
        ProtoCodec.marshall(bb, infos, String.class);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            appId = bb.getInt();
            uid = bb.getInt();
            seqId = bb.getInt();
            // Both the key and value classes are String here, so each decoded entry in infos is a
            // string-to-string pair.
            ProtoCodec.unMarshall(bb, infos, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
