/*
 * Decodes a crown-value request from a buffer into public fields. It can only be read, because
 * size2 and marshall2 throw. The fields are read in a fixed order: appId, then roomId, then the
 * int uid list that ProtoCodec decodes.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GetRoomCrownValueReq implements Marshallable {

    public int appId;
    public long roomId;
    public List<Integer> defendUidList = new ArrayList<>();

    @Override
    public int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            appId = buf.getInt();
            roomId = buf.getLong();
            ProtoCodec.unmarshallList(buf, defendUidList, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_GetRoomCrownValueReq{" +
                "appId=" + appId +
                ", room_id=" + roomId +
                ", defend_uid_vec=" + defendUidList +
                '}';
    }
}
