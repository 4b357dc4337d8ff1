/*
 * Receive-only message reporting that a sequenced request failed: an int sequence id, an int error
 * code and a short string message, read in that order. size and marshall throw
 * UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class SeqErrorResponse implements Marshallable {
    
    public int seqId;
    public int error;
    public String errMsg;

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
            error = in.getInt();
            errMsg = ProtoUtil.unMarshallShortString(in);
            
        } catch(BufferUnderflowException e) {
            // A buffer that ends before any of the three fields is reported as
            // InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }
    
    public String toString(){
        String str = "";
        // The 0xFFFFFFFFL mask prints seqId as unsigned.
        str += "seqId(" + ((long)seqId&0xFFFFFFFFL) + ") ";
        str += "error(" + error + ") ";
        str += "errMsg(" + errMsg + ") ";
        return str;
        }

}
