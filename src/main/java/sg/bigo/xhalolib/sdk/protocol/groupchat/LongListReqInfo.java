/*
 * Encodes an outbound request of uid, appId and sid, then a ProtoHelper list of 64-bit gids, then
 * a trailing resCode. Decoding throws.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoHelper;

public class LongListReqInfo implements Marshallable {
    public static final int CMD_ID = 0x7D383;

    public int uid;
    public int appId;
    public int sid;
    public List<Long> gids = new ArrayList<Long>();
    public int resCode;

    @Override
    public int size() {
        // 12 bytes for the three leading ints, then the list size, then 4 for resCode, matching
        // marshall where the list sits between the fixed fields.
        return 12 + ProtoHelper.calcMarshallSize(gids) + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer dst) {
        dst.putInt(uid);
        dst.putInt(appId);
        dst.putInt(sid);
        ProtoHelper.marshall(dst, gids, Long.class);
        // resCode follows the variable-length list, so its offset depends on how many gids there
        // are.
        dst.putInt(resCode);
        return dst;
    }

    @Override
    public void unmarshall(ByteBuffer src) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }
}
