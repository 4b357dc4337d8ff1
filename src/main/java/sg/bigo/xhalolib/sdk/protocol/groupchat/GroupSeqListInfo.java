/*
 * Encodes and decodes a 12-byte header of uid, appId and resCode, followed by a ProtoHelper
 * integer list. Both directions use the same layout, so marshall and unmarshall must change
 * together. STATE_OFF and STATE_ON are declared here, but these methods do not use them.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoHelper;

public class GroupSeqListInfo implements Marshallable {
    public static final int STATE_OFF = 0;
    public static final int STATE_ON = 1;

    /**
     * Three ints of 4 bytes each come before the list.
     */
    private static final int BASE_SIZE = 12;

    public int uid;
    public int appId;
    public int resCode;
    public Vector<Integer> ids = new Vector<Integer>();

    public int size() {
        return BASE_SIZE + ProtoHelper.calcMarshallSize(ids);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer dst) {
        dst.putInt(uid);
        dst.putInt(appId);
        dst.putInt(resCode);
        ProtoHelper.marshall(dst, ids, Integer.class);
        return dst;
    }

    @Override
    public void unmarshall(ByteBuffer src) throws InvalidProtocolData {
        try {
            uid = src.getInt();
            appId = src.getInt();
            resCode = src.getInt();
            // A BufferUnderflowException from the header reads or from this call is rethrown as
            // InvalidProtocolData.
            ProtoHelper.unMarshall(src, ids, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
