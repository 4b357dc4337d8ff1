/*
 * Decodes a user-info reply from a ByteBuffer into public fields: the echoed appId, seqId and uid,
 * a result code and message, then the user's level, coin and next-level details. The class only
 * receives, because size2 and marshall2 throw. It is filled through unmarshall and then read
 * directly or logged with toString, while seqId() exposes the decoded sequence number through the
 * BaseResponse contract.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.base.BaseResponse;

public class UserInfoResponse extends BaseResponse {
    public int appId;
    public int seqId;
    public int uid;

    /** 返回结果码。 */
    public int resCode;

    /** 返回给客户端附加的信息 */
    public String information;

    public String userType;
    public int userLevel;
    public int userCoin;
    public int needMoreCoin;
    public int minCoin;
    public String url;
    public int percent;
    public String nextUserType;
    public int nextUserLevel;
    public byte isOpenLv;// whether the level feature is open
    public String nextLevelRecvMsg;

    @Override
    public final int size2() {
        // Sizing is unsupported, because this type is only decoded.
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Reads follow a fixed wire order: four ints, then the information string. Skipping or
        // reordering one read misaligns every field after it.
        appId = in.getInt();
        seqId = in.getInt();
        uid = in.getInt();
        resCode = in.getInt();
        information = ProtoCodec.unmarshallString(in);

        userType = ProtoCodec.unmarshallString(in);
        userLevel = in.getInt();
        userCoin = in.getInt();
        needMoreCoin = in.getInt();
        minCoin = in.getInt();
        url = ProtoCodec.unmarshallString(in);
        percent = in.getInt();
        nextUserType = ProtoCodec.unmarshallString(in);
        nextUserLevel = in.getInt();
        // isOpenLv is a single byte, not an int. Reading it with getInt would also consume three
        // bytes of the following string.
        isOpenLv = in.get();
        nextLevelRecvMsg = ProtoCodec.unmarshallString(in);
    }

    @Override
    public final int seqId() {
        return seqId;
    }

    @Override
    public String toString() {
        // Concatenates every decoded field except the byte layout details, so a log line shows the
        // whole reply at once.
        String info = " appId " + appId + " seqId " + seqId
                + " uid " + uid
                + " resCode " + resCode
                + " information " + information
                + " userType " + userType
                + " userlevel " + userLevel
                + " userCoin " + userCoin
                + " needMoreCoin " + needMoreCoin
                + " minCoin " + minCoin
                + " url " + url
                + " percent " + percent
                + " nextUserType " + nextUserType
                + " nextUserLevel " + nextUserLevel
                + " is_open_lv " + isOpenLv
                + " next_level_recv_msg " + nextLevelRecvMsg;

        return info;
    }
}
