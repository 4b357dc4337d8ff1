/*
 * Decodes a reply listing a room's defend members: app id, sequence id, uid, room id, result code,
 * an information string and a list of Integer uids. Only unmarshall is implemented.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GetRoomDefendMemberAck implements Marshallable {

    public int appId;
    public int seqId;
    public int uid;
    public long roomId;
    public int resCode;
    public String information;
    /**
     * Starts as an empty list created with the object, and unmarshall hands it to
     * ProtoCodec.readList to fill.
     */
    public List<Integer> defendUidVec= new ArrayList<>();

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    /**
     * Reads 24 fixed bytes (4 + 4 + 4 + 8 + 4), then the information string, then the list, whose
     * own encoding decides how many bytes it takes. Underflow anywhere becomes
     * InvalidProtocolData.
     */
    @Override
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.appId= byteBuffer.getInt();
            this.seqId= byteBuffer.getInt();
            this.uid= byteBuffer.getInt();
            this.roomId= byteBuffer.getLong();
            this.resCode= byteBuffer.getInt();
            this.information= ProtoCodec.readString(byteBuffer);
            ProtoCodec.readList(byteBuffer, this.defendUidVec, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        return "PCS_GetRoomDefendMemberAck{uid=" + this.uid + ", room_id=" + this.roomId + ", appId=" + this.appId + ", seqId=" + this.seqId + ", rescode=" + this.resCode + ", information=" + this.information + ", defend_uid_vec=" + this.defendUidVec + '}';
    }
}
