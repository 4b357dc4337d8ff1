/*
 * Holds a user id and an int-keyed map of ECInfoVer entries, and can be both written and read with
 * one layout: the uid int first, then the map through ProtoUtil. Decoding turns a too-short buffer
 * into InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class ECInfoPush implements Marshallable {

    public static final int uri = 583709;

    public int uid;
    public HashMap<Integer,ECInfoVer> ecInfos = new HashMap<Integer,ECInfoVer>();

    @Override
    public int size() {
        // 4 bytes for uid plus ProtoUtil's size for the map, matching what marshall() writes.
        return 4 + ProtoUtil.calcMarshallSize(ecInfos);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        ProtoUtil.marshall(out, ecInfos, ECInfoVer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            // The Integer key class and ECInfoVer value class tell ProtoUtil how to decode each
            // map entry.
            ProtoUtil.unMarshall(in, ecInfos, Integer.class, ECInfoVer.class);
        } catch (BufferUnderflowException e) {
            // A buffer that ends mid-field is reported as the checked InvalidProtocolData instead
            // of a raw runtime exception, so callers handle a single error type.
            throw new InvalidProtocolData(e);
        }
    }

}
/*
 * struct RecordInfoPackPush {
 * required uint32 uid;
 * required map <uint32, ECInfo> ECInfos;
 * }
 * uri:0x8E81D
 */
