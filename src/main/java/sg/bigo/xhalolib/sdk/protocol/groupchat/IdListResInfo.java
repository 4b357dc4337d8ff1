/*
 * Encodes and decodes a 32-bit sequence number followed by a ProtoHelper integer list. Size is 4
 * bytes plus whatever ProtoHelper reports for the list, and a short buffer on decode becomes
 * InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoHelper;

public class IdListResInfo implements Marshallable {
    public int seq;
    public Vector<Integer> ids = new Vector<Integer>();

    public int size() {
        return 4 + ProtoHelper.calcMarshallSize(ids);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer dst) {
        // seq is written first and then the list; unmarshall reads them in the same order.
        dst.putInt(seq);
        ProtoHelper.marshall(dst, ids, Integer.class);
        return null;
    }

    @Override
    public void unmarshall(ByteBuffer src) throws InvalidProtocolData {
        try {
            seq = src.getInt();
            ProtoHelper.unMarshall(src, ids, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
