/*
 * Receive-only response that decodes a sequence id, an industry id, a version, a 2-byte language
 * code and a result byte, then an int-keyed map of StringShortData entries. The encoding methods
 * throw. toString reports every scalar plus the map size for logging.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class IndustryDictRes implements Marshallable {
    public static final int uri = 566813;

    public int seqId;    
    public int industryId;  
    public int version;
    public short lang;   
    public byte result;
    
    /**
     * Starts empty and is filled by unmarshall, so toString can report a size of 0 before any
     * decode.
     */
    public Map<Integer, StringShortData> dict =  new HashMap<Integer, StringShortData>(); 
    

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
            seqId = in.getInt();
            industryId = in.getInt();
            version = in.getInt();
            // lang is a 2-byte short, so the fixed header is 4 + 4 + 4 + 2 + 1 = 15 bytes before
            // the map begins.
            lang = in.getShort();
            result = in.get();
            ProtoUtil.unMarshall(in, dict, Integer.class, StringShortData.class);
        } catch (BufferUnderflowException bue) {
            // An underflow anywhere, in the header or inside the map, is rethrown as
            // InvalidProtocolData wrapping the original exception.
            throw new InvalidProtocolData(bue);
        }
    }

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("seqid:").append(seqId);
		sb.append(", industryId:").append(industryId);
		sb.append(", version:").append(version);
		sb.append(", lang:").append(lang);
		sb.append(", result:").append(result);
		sb.append(", dict size:").append(dict.size());
		
		return sb.toString();
		
	}
   
    
}
