/*
 * Send-only update made of a sequence id, an op byte and a record id, followed by an int-keyed map
 * of EducationInfo values, laid out as in the block comment after the class. Its size() must match
 * what marshall() writes, because the buffer is sized from it.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class EducationInfoUpdate implements Marshallable {

    public static final int uri = 564509;
    
    public int seqId;       
    public byte op;       
    public int recId;    
    public Map<Integer, EducationInfo> educationInfos =  new HashMap<Integer, EducationInfo>();    

    @Override
    public int size() {
        // The fixed part is 4 + 1 + 4 = 9 bytes; the map's share comes from ProtoUtil.
        return ProtoUtil.calcMarshallSize(educationInfos) + 9;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        // op is a single byte between the two ints, so the wire order is int, byte, int, then the
        // map.
        out.put(op);
        out.putInt(recId);
        ProtoUtil.marshall(out,educationInfos, EducationInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("seqid:").append(seqId);
		sb.append(", op:").append(op);
		sb.append(", recId:").append(recId);
		
		return sb.toString();
	}

    
}
/*
 * struct EducationInfoUpdate{
 * Required int32 seqId; 
 * Required int8 op;
 * Required int32 recId;
 * Required map<int32, EducationInfo> educationInfo;
 * }
 * uri = 0x89D1D
 */
