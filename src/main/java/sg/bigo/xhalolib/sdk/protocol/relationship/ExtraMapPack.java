/*
 * A result code followed by a string-to-string map. size, marshall and unmarshall all use the same
 * layout: the 4-byte code, then the map in ProtoUtil's map encoding.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class ExtraMapPack implements Marshallable {
    public int resCode;
    public Map<String, String> extras = new HashMap<String, String>();

    @Override
    public int size() {
        // 4 bytes for resCode plus the encoded size of the extras map.
        return 4 + ProtoUtil.mapSize(extras);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(resCode);
        ProtoUtil.marshall(out, extras, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // No try block here, so a short buffer surfaces as the raw runtime exception rather than
        // InvalidProtocolData. readMap is given String for both the key and value types.
        resCode = in.getInt();
        ProtoUtil.readMap(in, extras, String.class, String.class);
    }
}
