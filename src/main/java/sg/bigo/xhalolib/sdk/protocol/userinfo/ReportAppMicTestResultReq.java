/*
 * Wire form of a mic test report: appId, micType, an int-to-int map, uid and a model string.
 * marshall2 writes them and unmarshall reads them in that same order, which differs from the order
 * the fields are declared.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class ReportAppMicTestResultReq implements Marshallable {
    public int appId;
    public HashMap<Integer,Integer> results = new HashMap<Integer,Integer>(); 
    public int uid;
    
    public int micType;
    /**
     * model starts as an empty string, not null.
     */
    public String model = "";
    public ReportAppMicTestResultReq() {
    }
	public int size2() {
		// 4 + 4 + 4 bytes for appId, micType and uid, plus the map and model sizes; the sum does
		// not depend on the order of the terms.
		return 4+ ProtoCodec.mapSize(results)+4+4+ProtoCodec.stringSize(model);
    }
	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(micType);
		ProtoCodec.marshallMap(out, results, Integer.class);
		out.putInt(uid);
		ProtoCodec.marshallString(out, model);
		return out;
	}

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId  = in.getInt();
            micType = in.getInt();
            ProtoCodec.unmarshallMap(in, results, Integer.class, Integer.class);
            uid = in.getInt();
            model = ProtoCodec.unmarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
    
    public String toString(){
        // uid is printed unsigned; micType and results are left out.
        return "PCS_ReportAppMicTestResultReq appid = " + appId + " uid = " + (uid & 0xFFFFFFFFL) + " model = " + model;
    }
 
}
