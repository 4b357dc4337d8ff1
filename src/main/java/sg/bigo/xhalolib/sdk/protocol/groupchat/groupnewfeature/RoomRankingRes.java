/*
 * Decodes a room ranking reply. It reads uid, the 8-byte roomId, appId, seqId and resCode, then
 * the information string, and then a list of RoomUserRankingInfo entries. Encoding and sizing are
 * not supported. toString formats the whole decoded result for logs.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class RoomRankingRes implements Marshallable {
    public int uid = 0;
    public long roomId = 0L;
    public int appId = 0;
    public int seqId = 0;
    public int resCode = 0;
    /**
     * Starts as "" so toString prints no null before decoding.
     */
    public String information = "";
    public List<RoomUserRankingInfo> roomUserRankingInfo = new ArrayList<>();

    @Override
    public int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.uid = in.getInt();
            this.roomId = in.getLong();
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.resCode = in.getInt();
            this.information = ProtoCodec.readString(in);
            // The element class is passed along with the target list, and entries are added to the
            // existing list.
            ProtoCodec.readList(in, this.roomUserRankingInfo, RoomUserRankingInfo.class);
        } catch (BufferUnderflowException e) {
            // A truncated header, string or list becomes InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        // uid is masked to print unsigned. The list's own toString adds its own brackets, so the
        // output looks like [[...]].
        sb.append("uid:").append(this.uid & 0xFFFFFFFFL).append(", roomId:").append(this.roomId)
                .append(", appId:").append(this.appId).append(", seqId:").append(this.seqId)
                .append(", resCode:").append(this.resCode).append(", information:")
                .append(this.information)
                .append(", roomUserRankingInfo:[")
                .append(this.roomUserRankingInfo.toString())
                .append("]");

        return sb.toString();
    }
}
