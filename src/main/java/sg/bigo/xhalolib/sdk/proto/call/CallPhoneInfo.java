/*
 * Pairs a user id and an app id with a 64-bit phone number in a fixed 16-byte layout of int, int,
 * long.
 */
package sg.bigo.xhalolib.sdk.proto.call;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class CallPhoneInfo implements Marshallable {
    public int uid;
    public int appId;
    public long telNo;
    

    @Override
    public int size() {
        // 8 for the long telNo plus 4 each for uid and appId; must change together with marshall.
        return 8 + 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(appId);
        out.putLong(telNo);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // There is no underflow handling here, so a short buffer raises BufferUnderflowException
        // to the caller rather than InvalidProtocolData.
        uid = in.getInt();
        appId = in.getInt();
        telNo = in.getLong();
    }
    
    @Override
    public String toString() {
        // uid is masked to print as unsigned, so an int of -1 shows as 4294967295.
        String ret = "(uid=" + ((long) uid & 0xFFFFFFFFL) + " ";
        ret += "appId=" + appId + " ";
        ret += "telNo=" + telNo + ")";
        return ret;
    }
}
