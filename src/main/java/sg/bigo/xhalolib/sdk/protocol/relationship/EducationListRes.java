/*
 * Receive-only response holding a uid, a sequence id, a version and a result byte, followed by a
 * list of EducationInfo entries decoded through ProtoUtil. size() and marshall() throw. Fields are
 * filled in wire order, and any read past the end surfaces as InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class EducationListRes implements Marshallable {

    public static final int uri = 564253;

    public int uid;   
    public int seqId;
    public int version;
    public byte result;    
    public Vector<EducationInfo> educationInfos = new Vector<EducationInfo>();     

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            version = in.getInt();
            result = in.get();
            // The list is read only after the 13 fixed bytes (three ints and the result byte);
            // EducationInfo.class tells ProtoUtil which element type to decode.
            ProtoUtil.unMarshall(in, educationInfos, EducationInfo.class);
        } catch (BufferUnderflowException bue) {
            // Fields read before the underflow keep their new values, so a failed decode can leave
            // the object partly filled.
            throw new InvalidProtocolData(bue);
        }
    }

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("uid = ").append(uid);
		sb.append(",seqId = ").append(seqId);
		sb.append(",version = ").append(version);
		sb.append(",result = ").append(result);
		
		return sb.toString();
	}
    
}
