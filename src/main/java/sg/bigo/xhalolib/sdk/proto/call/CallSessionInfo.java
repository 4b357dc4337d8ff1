/*
 * Decodes a reply about a call session: four fixed ints, then a media server list, then a tail of
 * optional fields. Each optional field is read only while enough bytes remain, so a reply that
 * stops after any of them still parses and leaves the later fields at their defaults. The class
 * only receives: size and marshall throw UnsupportedOperationException. toString builds a
 * multi-line log dump with the ids printed as unsigned.
 */
package sg.bigo.xhalolib.sdk.proto.call;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Vector;

import sg.bigo.sdk.call.proto.CallExtraKeys;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class CallSessionInfo implements Marshallable {
    
    public static final int URI = 0x12c8;
    public int reqId;
    public int srcId;
    public int sid;
    public int sidTimestamp;    
    /**
     * Created here so unmarshall has a collection to fill; toString still guards against it being
     * set to null.
     */
    public Vector<PYYMediaServerInfo> msInfos=new Vector<PYYMediaServerInfo>();    
    public short resCode;
    public String errMsg;
    ///////////this is for attach info now//////
    public CallExtraKeys attachInfo = new CallExtraKeys();    
    public ArrayList<String> linePhones = new ArrayList<String>();
    public String blockMsg;
    public byte waitSec;
    public int partnerDialBackCallIsp;

    @Override
    public int size() {
        throw new UnsupportedOperationException("unsupport size()");
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException("unsupport marshall()");
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try{
            this.reqId = in.getInt();
            this.srcId = in.getInt();
            this.sid = in.getInt();
            this.sidTimestamp = in.getInt();
            // media servers
            ProtoUtil.unMarshall(in, msInfos, PYYMediaServerInfo.class);
            
            // Each optional field is read only if enough bytes remain: two for the short result
            // code and, for errMsg, at least the two bytes checked before the short string.
            if(in.remaining() >= 2) {
                resCode = in.getShort();
            }
            if(in.remaining() >= 2) {
                errMsg = ProtoUtil.unMarshallShortString(in);
            }
            
            // attach info
            if(in.remaining() > 0){
                try {
                    this.attachInfo.unmarshall(in);
                } catch (sg.bigo.svcapi.proto.InvalidProtocolData e) {
                    e.printStackTrace();
                }
            }
            //yymeet enabled phones
            if(in.remaining() > 0){
                // The phone list, block message, wait seconds and dial-back ISP follow in this
                // fixed order, and each depends only on leftover bytes, so a sender cannot omit
                // one field and still send a later one.
                ProtoUtil.unMarshall(in, this.linePhones, String.class);
            }
            if(in.remaining() > 0){
                blockMsg = ProtoUtil.unMarshallShortString(in);
            }
            if(in.remaining() > 0){
                waitSec = in.get();
            }
            // Needs four bytes; with one to three bytes left the value stays 0.
            if(in.remaining() >= 4) {
                partnerDialBackCallIsp = in.getInt();
            }
        } catch(BufferUnderflowException e) {
            // An underflow in any read, such as a truncated list or string, is reported as
            // InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }
    
    public String toString(){
        // Masking with 0xFFFFFFFFL prints the id as unsigned; for example -2 becomes 4294967294.
        String ret = "mReqId:" + ((long) reqId & 0xFFFFFFFFL); 
        ret += " mSrcId:" + ((long) srcId & 0xFFFFFFFFL); 
        ret += " mSid:" + ((long) sid & 0xFFFFFFFFL); 
        ret += " mSidTimestamp:" + sidTimestamp; 
        ret += " resCode:" + resCode;
        ret += " attach info:" + attachInfo;
        ret += " mMsInfos.len:" + (this.msInfos == null ? 0 : msInfos.size()) + " \n";        
        if(msInfos != null) {
            for(int i = 0; i < msInfos.size(); i++) {
                ret += "i:" + i + "\n";
                ret += msInfos.get(i).toString();
                ret += " \n";
            }
        }
        ret += " mYYmeetLinePhones.len:" + (this.linePhones == null ? 0 : linePhones.size()) + " \n";
        if(this.linePhones != null) {
            for(int i = 0; i < this.linePhones.size(); ++ i) {
                ret += "i:" + i + "\n";
                ret += this.linePhones.get(i);
                ret += " \n";
            }
        }
        
        ret += " mBlockMsg:" + blockMsg + " \n";
        ret += " mWaitSec:" + waitSec + " \n"; 
        ret += " mPartnerDialBackCallIsp:" + this.partnerDialBackCallIsp + " \n";  
        return ret; 
    }
}
