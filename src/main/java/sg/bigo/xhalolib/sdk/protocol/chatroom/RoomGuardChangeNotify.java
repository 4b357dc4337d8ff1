/*
 * Decodes a notice that a room's defend member list changed: appId, roomId and an int uid list.
 * Underflow and InvalidProtocolData are caught, logged with Logger.w, and the method returns
 * normally. Fields set before the failure keep their values.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.base.BaseResponse;

public class RoomGuardChangeNotify extends BaseResponse {

    public int appId;
    public long roomId;
    public List<Integer> defendUidList = new ArrayList<>();

    @Override
    public final void unmarshall(ByteBuffer buf) {
        try {
            appId = buf.getInt();
            roomId = buf.getLong();
            ProtoCodec.unmarshallList(buf, defendUidList, Integer.class);
        } catch (BufferUnderflowException e) {
            Logger.w("PCS_RoomGuardChangeNotification", "unmarshal PCS_RoomDefendMemberChangeNotification fail BufferUnderflowException ", e);
        } catch (InvalidProtocolData e2) {
            Logger.w("PCS_RoomGuardChangeNotification", "unmarshal PCS_RoomDefendMemberChangeNotification fail InvalidProtocolData ", e2);
            e2.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "PCS_RoomGuardChangeNotification{" +
                "appId=" + appId +
                ", room_id=" + roomId +
                ", defend_uid_vec=" + defendUidList +
                '}';
    }

    @Override
    public final int seq() {
        return 0;
    }
}
