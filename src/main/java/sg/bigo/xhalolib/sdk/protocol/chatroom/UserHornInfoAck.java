/*
 * Decodes a receive-only horn-info reply (app id, sequence id, uid, horn count, result code and a
 * trailing string) on top of BaseResponse, and exposes the sequence id through seq(). Encoding and
 * sizing throw.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.base.BaseResponse;

public class UserHornInfoAck extends BaseResponse {
    public int appId;
    public int seqId;
    public int uid;
    public int hornNum;
    public int resCode;
    public String information;

    public UserHornInfoAck() {
    }

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int seq() {
        return this.seqId;
    }

    @Override
    public String toString() {
        return "PCS_GetUserHornInfoAck{ appid=" + this.appId + " seqid=" + this.seqId + " uid=" + this.uid + " horn_num=" + this.hornNum + " rescode=" + this.resCode + " information=" + this.information + '}';
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Five 4-byte ints (20 bytes) come before the ProtoCodec string.
        try {
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.uid = in.getInt();
            this.hornNum = in.getInt();
            this.resCode = in.getInt();
            this.information = ProtoCodec.unmarshallString(in);
        } catch (BufferUnderflowException ex) {
            throw new InvalidProtocolData(ex);
        }
    }
}
