/*
 * Encodes a request to change room attributes: uid, seqId, an 8-byte room id and a map from short
 * keys to string values. size2 first passes each value through ProtoCodec.truncate and writes the
 * result back into attrs. marshall2 then writes that same map, so size2 must be called before
 * marshall2 for the two sizes to agree.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class UpdateRoomAttrReq implements Marshallable {

	public int uid;

	public int seqId;

	public long roomId;

	public HashMap<Short, String> attrs = new HashMap<>();

	@Override
	public final int size2() {
        // Truncate overlong attribute values before sizing.
        if (attrs != null && attrs.size() != 0) {
            for (Object key : attrs.keySet()) {
                // TextUtils.equals compares by content and accepts null, so a value is put back
                // only when truncate returned something different.
                String val = attrs.get(key);
                String sVal = ProtoCodec.truncate(val, 256);
                if (!TextUtils.equals(val, sVal)) {
                    // Replacing the value of an existing key does not change the map's structure,
                    // so the keySet iteration can continue.
                    attrs.put((Short) key, sVal);
                }
            }

        }
		return 4 + 4 + 8 + ProtoCodec.mapSize(attrs);
	}

	@Override
	public final void unmarshall(ByteBuffer in) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(uid);
        out.putInt(seqId);
        out.putLong(roomId);
		ProtoCodec.putMap(out, attrs, String.class);
		return out;
	}

	@Override
	public String toString() {
		// describeMap lists each entry as "key=.. value=..," in HashMap iteration order, which is
		// not fixed.
		return "PCS_WeihuiUpdateRoomAttrReq uid=" + uid + ", seqId=" + seqId
                + ", roomId=" + roomId + ", map:" + describeMap();
	}

    private String describeMap(){

        StringBuilder buffer = new StringBuilder();
        for(Map.Entry<Short,String> entry: attrs.entrySet()){
            buffer.append("key=" + entry.getKey());
            buffer.append(" value=");
            buffer.append(entry.getValue());
            buffer.append(",");
        }

        return buffer.toString();
    }
}
