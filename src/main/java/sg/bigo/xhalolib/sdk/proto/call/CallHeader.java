/*
 * Encodes and decodes a fixed 23-byte call header through a ByteBuffer, and renders it as text
 * with the ip shown in dotted form through NetworkUtil. The format has no field tags, so the write
 * order in marshall2 and the read order in unmarshall must stay identical.
 */
package sg.bigo.xhalolib.sdk.proto.call;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public final class CallHeader implements Marshallable {
    public int reqId;
    public int srcId;
    public int sid;
    public short flag;
    public int ip;
    public byte clientType;
    public int appId;

    public String toString() {
        String str = "mReqId:" + reqId;
        str += " mSrcId:" + srcId;
        str += " mSid:" + sid;
        str += " mFlag:" + flag;
        str += " mIp:" + NetworkUtil.intToIp(ip);
        str += " mClientType:" + clientType;
        str += " mAppId:" + appId;
        return str;
    }

    @Override
    public int size2() {
        // The three ids take 4 bytes each (12), flag takes 2, ip 4, clientType 1 and appId 4,
        // which gives 23; this must change whenever a field is added or resized.
        return 23;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer buffer) {
        buffer.putInt(reqId);
        buffer.putInt(srcId);
        buffer.putInt(sid);
        buffer.putShort(flag);
        buffer.putInt(ip);
        // clientType takes a single byte, the only field narrower than a short.
        buffer.put(clientType);
        buffer.putInt(appId);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            reqId = buffer.getInt();
            srcId = buffer.getInt();
            sid = buffer.getInt();
            flag = buffer.getShort();
            ip = buffer.getInt();
            clientType = buffer.get();
            appId = buffer.getInt();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
