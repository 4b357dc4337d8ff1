/*
 * Send-only update that writes a sequence id, an op byte and a record id, then an int-keyed map of
 * CareerInfo values. The same layout is recorded in the block comment after the class. Unmarshall
 * throws, so this type only flows outward.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class CareerInfoUpdate implements Marshallable {
    public static final int uri = 565533;

    public int seqId;
    public byte op;
    public int recId;
    public Map<Integer, CareerInfo> careerInfos =  new HashMap<Integer, CareerInfo>();

    @Override
    public int size() {
        // The fixed part is 4 + 1 + 4 = 9 bytes (two ints and the op byte); the map's share comes
        // from ProtoUtil.
        return ProtoUtil.calcMarshallSize(careerInfos) + 9;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.put(op);
        out.putInt(recId);
        // The map is written after the fixed 9 bytes, so size() and the written length agree only
        // while this order holds.
        ProtoUtil.marshall(out,careerInfos, CareerInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// The map is left out of the log line; only the three scalars appear.
		sb.append("seqid:").append(seqId);
		sb.append(", op:").append(op);
		sb.append(", recId:").append(recId);
		
		return sb.toString();
	}

    
}

/*
 * struct CareerInfoUpdate{
 * required int32 seqid; 
 * required int8 op;
 * required int32 recid;
 * required map<int32, CareerInfo> careerinfo;
 * }
 * uri = 0x8A11D
 */
