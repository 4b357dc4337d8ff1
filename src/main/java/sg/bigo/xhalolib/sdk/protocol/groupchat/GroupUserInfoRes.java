/*
 * Encodes and decodes a group user-info message: uid, gid, a userName string, a timestamp and a
 * map from Integer keys to PMediaUserInfo values. marshall and unmarshall walk the fields in the
 * same order, and size() adds the fixed fields to ProtoUtil's sizes for the string and the map.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class GroupUserInfoRes implements Marshallable {

    /**
     * The three fixed-width fields take 20 bytes: uid (4), gid (8) and timestamp (8). userName and
     * userInfos are sized by ProtoUtil.
     */
    private final static int FIXED_SIZE = 4 + 8 + 8;
    public static final int URI = 0x4883;

    public int uid;
    public long gid;
    public String userName;
    public long timestamp;
    public Map<Integer, PMediaUserInfo> userInfos = new HashMap<Integer, PMediaUserInfo>();

    @Override
    public int size() {
        return FIXED_SIZE + ProtoUtil.calcMarshallSize(userName) + ProtoUtil.calcMarshallSize(userInfos);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putLong(gid);
        // userName sits between gid and timestamp, so the fixed fields are not contiguous on the
        // wire; unmarshall reads them in this same order.
        ProtoUtil.marshall(out, userName);
        out.putLong(timestamp);
        ProtoUtil.marshall(out, userInfos, PMediaUserInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            gid = in.getLong();
            userName = ProtoUtil.unMarshallString(in);
            timestamp = in.getLong();
            // Both the key class and the value class are passed so that ProtoUtil can read each
            // Integer key and its PMediaUserInfo value.
            ProtoUtil.unMarshall(in, userInfos, Integer.class, PMediaUserInfo.class);

        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
