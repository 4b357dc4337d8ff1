/*
 * Encodes uid and appId followed by a list of int uids. It cannot be decoded, and its unmarshall
 * declares no checked exception.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class GroupUidListRequest implements Marshallable {
    public static final int URI = 0x1C89;

    public int uid;
    public int appId;
    public ArrayList<Integer> uids = new ArrayList<Integer>();

    @Override
    public int size() {
        return 4 + 4 + ProtoUtil.calcMarshallSize(uids);
    }
    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(appId);
        // The element class passed here must match the list's element type, Integer, for ProtoUtil
        // to write each entry.
        ProtoUtil.marshall(out, uids, Integer.class);
        return out;
    }
    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

}
