/*
 * Decodes a user level-up notice, in this order: appId, seqId, uid, a userType string, a 4-byte
 * userLevel, then url, receiveMsg and privilegeMsg as strings. As a BaseResponse it reports the
 * decoded seqId through getSeqId. toString prints every field in the same order.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.base.BaseResponse;

public class UserLevelUpNotification extends BaseResponse {

    public int appId;
    public int seqId;

    public int uid;
    public String userType;
    public int userLevel;

    public String url;

    public String receiveMsg;

    public String privilegeMsg;

    public UserLevelUpNotification() {
    }

    @Override
    public final int getSeqId() {
        return seqId;
    }

    @Override
    public String toString(){

        StringBuilder buffer  = new StringBuilder();
        buffer.append("UserLevelUpNotification{");
        buffer.append(" appid=" + appId);
        buffer.append(" seqid=" + seqId);
        buffer.append(" uid=" + uid);
        buffer.append(" userType=" + userType);
        buffer.append(" userLevel=" + userLevel);
        buffer.append(" url=" + url);
        buffer.append(" receive_msg=" + receiveMsg);
        buffer.append(" privilege_msg=" + privilegeMsg);
        buffer.append("}");

        return buffer.toString();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Fields are read strictly in sequence from the buffer's position, so moving any line
        // would misalign every field after it.
        appId = in.getInt();
        seqId = in.getInt();

        uid = in.getInt();
        userType = ProtoCodec.readString(in);
        userLevel = in.getInt();

        url = ProtoCodec.readString(in);

        receiveMsg = ProtoCodec.readString(in);

        privilegeMsg = ProtoCodec.readString(in);
    }
}
