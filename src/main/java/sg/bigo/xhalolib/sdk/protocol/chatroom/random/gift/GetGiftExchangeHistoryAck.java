/*
 * Decode-only response that lists gift exchange records: size2 and marshall2 throw
 * UnsupportedOperationException, so this type can be read from the wire but never sent. unmarshall
 * reads appId, seqId and uid, then the 8-byte lastQueryTime, resCode, an info string and a list of
 * VGiftExchangeInfo records.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GetGiftExchangeHistoryAck implements Marshallable {
    public int appId;
    public int seqId;
    public int uid;
    public int resCode;
    public String info;
    public long lastQueryTime;
    public List<VGiftExchangeInfo> exchangeInfos = new ArrayList<VGiftExchangeInfo>();

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            seqId = in.getInt();
            uid = in.getInt();
            // On the wire lastQueryTime comes before resCode, unlike the field order above; moving
            // this read would shift every field that follows it.
            lastQueryTime = in.getLong();
            resCode = in.getInt();
            info = ProtoCodec.readString(in);
            ProtoCodec.readList(in, exchangeInfos, VGiftExchangeInfo.class);
        } catch (BufferUnderflowException e) {
            // Truncated input becomes InvalidProtocolData, and fields read before the underflow
            // keep their new values.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        return "PCS_GetGiftExchangeHistoryAck" + " seqid=" + seqId + " uid=" + uid + " res=" + resCode + " info=" + info + "lastQueryTime=" + lastQueryTime
                + " vgift_exchange_info_vec=" + exchangeInfos;
    }
}
