/*
 * Decode-only response with a user's gifts: size2 and marshall2 throw. unmarshall reads appId,
 * seqId, uid, resCode, an info string and then a list of VGiftInfo entries.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GetUserGiftListAck implements Marshallable {
    public int appId;
    public int seqId;
    public int uid;
    public int resCode;
    public String info;
    public List<VGiftInfo> giftList = new ArrayList<VGiftInfo>();

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    /**
     * Nothing here turns a short buffer into InvalidProtocolData, so an underflow from in.getInt
     * reaches the caller as BufferUnderflowException.
     */
    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        appId = in.getInt();
        seqId = in.getInt();
        uid = in.getInt();
        resCode = in.getInt();
        info = ProtoCodec.readString(in);
        ProtoCodec.readList(in, giftList, VGiftInfo.class);
    }

    @Override
    public final String toString() {
        return "PCS_GetUserGiftListAck" + " app=" + appId + " seq=" + seqId + " uid=" + uid + " res=" + resCode + " i=" + info + " vgift=" + giftList;
    }
}
