/*
 * Decodes an inbound message of five 32-bit integers followed by a list of byte arrays that
 * ProtoHelper reads. The type is receive-only, so size and marshall throw. A short buffer is
 * rethrown as InvalidProtocolData, and any fields read before the failure keep their new values.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoHelper;

public class BytesListResInfo implements Marshallable {
    public static final int CMD_ID = 0x7DA83;

    public int uid;
    public int appId;
    public int sid;
    public int timestamp;
    public int seqId;
    public Vector<byte[]> payloads = new Vector<byte[]>();

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer dst) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer src) throws InvalidProtocolData {
        // Reads must follow the wire order: five ints, which take 20 bytes, and then the list.
        try {
            uid = src.getInt();
            appId = src.getInt();
            sid = src.getInt();
            timestamp = src.getInt();
            seqId = src.getInt();
            ProtoHelper.unMarshall(src, payloads, byte[].class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
