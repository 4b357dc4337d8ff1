/*
 * Fixed-length message of four ints and one flag byte, written and read in the same order, so a
 * marshalled value unmarshalls back to equal fields.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class AppVersionFlagReq implements Marshallable{

    public static final int uri = 570397; 
    
    public int appId;   
    public int uid;   
    public int seqId;     
    public int version;  
    public byte flag;
    
    @Override
    public int size() {
        // Four ints at 4 bytes each plus the 1-byte flag: 16 + 1 = 17. Change this whenever a
        // field is added to or removed from marshall().
        return 17;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        out.putInt(version);
        out.put(flag);
        return out;
    }

    
    @Override
    public void unmarshall(ByteBuffer in) {
        // Reads follow the exact write order. A buffer with fewer than 17 bytes left makes a get
        // throw BufferUnderflowException, which this method lets propagate.
        appId = in.getInt();
        uid = in.getInt();
        seqId = in.getInt();
        version = in.getInt();
        flag = in.get(); 
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        
        sb.append("appId:").append(appId);
        sb.append(", uid:").append(uid);
        sb.append(", seqId:").append(seqId);
        sb.append(", version:").append(version);
        
        return sb.toString();
    }
}
