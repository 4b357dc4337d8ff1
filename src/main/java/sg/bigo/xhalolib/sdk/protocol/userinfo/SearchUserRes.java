/*
 * Encodes and decodes a search reply holding a sequence id, the keyword string and a map from int
 * keys to AppUserInfoMap values. The int, the string and the map follow one another in that order.
 * Because the string has a variable size, the map's starting offset depends on the keyword's
 * encoded length.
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
public class SearchUserRes implements Marshallable {
    public int seqId;
    public String keyword;
    public Map<Integer, AppUserInfoMap> userInfos = new HashMap<>();

    @Override
    public int size2() {
        return 4 + ProtoCodec.calcMarshallSize(keyword) + ProtoCodec.calcMarshallSize(userInfos);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seqId);
        ProtoCodec.marshall(bb, keyword);
        ProtoCodec.marshall(bb, userInfos, AppUserInfoMap.class);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            seqId = bb.getInt();
            keyword = ProtoCodec.unMarshallString(bb);
            // The map can only be read after the keyword has been fully consumed, since the map's
            // offset depends on the string's length.
            ProtoCodec.unMarshall(bb, userInfos, Integer.class, AppUserInfoMap.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
