/*
 * Send-only fixed-length request of a sequence id, an industry id, a version and a language code,
 * with the layout also spelled out in the block comment after the class.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class IndustryLangReq implements Marshallable{

    public static final int uri = 566557;
    
    public int seqId;     
    public int industryId; 
    public int version;
    public short lang;
	
    @Override
    public int size() {
        // Three ints at 4 bytes each plus one 2-byte short: 12 + 2 = 14. This must grow if a field
        // is added to marshall().
        return 14;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(industryId);
        out.putInt(version);
        // lang goes last and takes two bytes, not four, so writing it with putInt would break the
        // 14-byte length.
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
		sb.append(", industryId:").append(industryId);
		sb.append(", version:").append(version);
		sb.append(", lang:").append(lang);

		return sb.toString();
	}
    

}

/*
 * struct IndustryLangReq{
 * required int32 seqid;
 * required int32 industryid; 
 * required int32 version;
 * required int16 lang; 
 * }
 * uri = 0x8A51D
 */
