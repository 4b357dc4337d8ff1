/*
 * Send-only fixed request of three ints: a uid, a sequence id and a version.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class UidSeqVersionReq implements Marshallable{
    public static final int uri = 563997;
    
    public int uid;
    public int seqId;
    public int version;  
    
    @Override
    public int size() {
        // Three 4-byte ints give 12, written in the order uid, seqId, version.
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.putInt(version);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("uid:").append(uid);
		sb.append(", seqid:").append(seqId);
		sb.append(", version:").append(version);
		
		return sb.toString();
	}
}
