/*
 * Send-only message carrying just a sequence id as four bytes; unmarshall throws
 * UnsupportedOperationException, and toString prints the id unsigned.
 */
package sg.bigo.xhalolib.sdk.protocol;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class SeqIdInfo implements Marshallable{
    public int seqId;

    @Override
    public int size() {
        // One int, matching the single putInt in marshall.
        return 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }
    
    public String toString(){
        String str = "";
        str += "seqId(" + ((long)seqId&0xFFFFFFFFL) + ") ";
        return str;
        }

}
