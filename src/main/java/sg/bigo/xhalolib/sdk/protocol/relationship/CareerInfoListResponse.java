/*
 * Decodes a reply holding a uid, sequence id, version, a one-byte result and a list of CareerInfo
 * entries. It is receive-only, so size and marshall throw. unmarshall reads the fixed fields in
 * wire order, hands the rest to ProtoUtil for the list, and turns a short buffer into
 * InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class CareerInfoListResponse implements Marshallable {

    public static final int SEQ_PROTO_ID = 0x8A01D;

    public int uid;
    public int seqId;
    public int version;
    public byte result;
    /**
     * Created in the constructor so unmarshall can fill it in place; ProtoUtil decodes each
     * element as CareerInfo.
     */
    public Vector<CareerInfo> careerInfos;

    public CareerInfoListResponse() {
        careerInfos = new Vector<CareerInfo>();
    }

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            uid = buf.getInt();
            seqId = buf.getInt();
            version = buf.getInt();
            result = buf.get();
            ProtoUtil.unMarshall(buf, careerInfos, CareerInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Only the scalar fields are printed; the career list is left out.
        return "uid = " + uid + ",seqId = " + seqId + ",version = " + version
                + ",result = " + result;
    }

}
