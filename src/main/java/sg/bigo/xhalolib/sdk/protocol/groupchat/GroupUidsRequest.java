/*
 * Holds a uid plus two int lists, uids and excludedUids, and encodes and decodes them in the same
 * order: uid, then uids, then excludedUids. Both lists have the same type, so swapping their order
 * in one method alone would exchange them on the wire without any error.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class GroupUidsRequest implements Marshallable {

    public int uid;
    public Vector<Integer> uids = new Vector<Integer>();
    public Vector<Integer> excludedUids = new Vector<Integer>();

    @Override
    public int size() {
        // 4 for uid plus ProtoUtil's size for each list, summed in the same order that marshall
        // writes them.
        return 4 + ProtoUtil.calcMarshallSize(uids) + ProtoUtil.calcMarshallSize(excludedUids);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        ProtoUtil.marshall(out, uids, Integer.class);
        ProtoUtil.marshall(out, excludedUids, Integer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            ProtoUtil.unMarshall(in, uids, Integer.class);
            ProtoUtil.unMarshall(in, excludedUids, Integer.class);
        } catch (BufferUnderflowException e) {
            // A truncated uid or list read is rethrown as InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }
}
