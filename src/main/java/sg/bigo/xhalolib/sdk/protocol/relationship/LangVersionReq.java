/*
 * Send-only fixed request of a sequence id, a version and a language code.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class LangVersionReq implements Marshallable {

    public static final int uri = 566045;

    public int seqId;      
    public int version;  
    public short lang;      

    @Override
    public int size() {
        // Two 4-byte ints then a 2-byte short: 4 + 4 + 2 = 10, matching marshall().
        return 10;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(version);
        // The short is written after both ints, and size() counts it as 2 bytes.
        out.putShort(lang);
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
		sb.append(", version:").append(version);
		sb.append(", lang:").append(lang);
		return sb.toString();
	}

    
    
}
