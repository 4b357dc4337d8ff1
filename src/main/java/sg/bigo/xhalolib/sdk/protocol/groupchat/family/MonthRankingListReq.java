/*
 * Holds the request for the monthly family ranking list as three ints, uid, appId and seqid.
 * Unlike the other request types here, it both encodes and decodes, with marshall2 and unmarshall
 * using the same order; size2 returns the 12 bytes those three ints occupy.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.family;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

/**
 * 获取包月家族排行榜请求
 */
public class MonthRankingListReq implements Marshallable {

    public int uid;
    public int appId;
    public int seqid;

    @Override
    public String toString() {
        // Prints in a name{field=value,...} form rather than the colon style used by most classes
        // here.
        return "PCS_GetFamilyMonthRankingListReq{"
                + "uid=" + uid
                + ','
                + "appid=" + appId
                + ','
                + "seqid=" + seqid
                + '}';
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(appId);
        out.putInt(seqid);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // If fewer than 12 bytes remain, the underflow is reported as InvalidProtocolData; fields
        // read before the failure keep their new values.
        try {
            uid = in.getInt();
            appId = in.getInt();
            seqid = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final int size2() {
        return 12;
    }
}
