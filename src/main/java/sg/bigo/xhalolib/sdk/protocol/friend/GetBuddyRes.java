/*
 * Carries buddy data as a map from Integer keys to AppUserInfoMap values, placed after a 13-byte
 * header of sequence id, owner uid, an action byte and a total count. The map is handed to
 * ProtoCodec for both sizing and encoding, and decoding passes the existing map field to
 * ProtoCodec as its target.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class GetBuddyRes implements Marshallable {
    public int seqId;
    public int ownerUid;
    public byte action;
    public int total;
    public Map<Integer, AppUserInfoMap> buddyInfos = new HashMap<>();

    @Override
    public int size2() {
        return 4 + 4 + 1 + 4 + ProtoCodec.calcMarshallSize(buddyInfos);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seqId);
        bb.putInt(ownerUid);
        bb.put(action);
        bb.putInt(total);
        ProtoCodec.marshall(bb, buddyInfos, AppUserInfoMap.class);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            seqId = bb.getInt();
            ownerUid = bb.getInt();
            action = bb.get();
            total = bb.getInt();
            // Reading names both the key class Integer and the value class AppUserInfoMap, whereas
            // marshall2 passes only the value class.
            ProtoCodec.unMarshall(bb, buddyInfos, Integer.class, AppUserInfoMap.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
