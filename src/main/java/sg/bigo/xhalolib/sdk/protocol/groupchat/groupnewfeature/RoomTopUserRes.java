/*
 * Decodes the reply naming a room's top user. The fixed part is uid, the 8-byte roomId, appId,
 * seqId, topUid and resCode, 28 bytes in all, followed by the information string. Encoding and
 * sizing are not supported, and toString prints both user ids unsigned.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class RoomTopUserRes implements Marshallable {
    public int uid = 0;
    public long roomId = 0L;
    public int appId = 0;
    public int seqId = 0;
    public int topUid = 0;
    public int resCode = 0;
    /**
     * Defaults to "" until unmarshall reads it.
     */
    public String information = "";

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
            // topUid comes before resCode in the wire order.
            this.topUid = in.getInt();
            this.resCode = in.getInt();
            this.information = ProtoCodec.readString(in);
        } catch (BufferUnderflowException e) {
            // A short buffer at any field becomes InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Both uid and topUid are masked, so negative ints print as values up to 4294967295.
        sb.append("uid:").append(this.uid & 0xFFFFFFFFL).append(", roomId:").append(this.roomId)
                .append(", appId:").append(this.appId).append(", seqId:").append(this.seqId)
                .append(", topUid:").append(this.topUid & 0xFFFFFFFFL).append(", resCode:")
                .append(this.resCode).append(", information:").append(this.information);

        return sb.toString();
    }
}
