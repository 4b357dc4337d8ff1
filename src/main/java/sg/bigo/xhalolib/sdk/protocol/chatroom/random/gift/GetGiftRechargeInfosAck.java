/*
 * Carries the recharge product list in both directions. marshall2 writes four ints, the info
 * string and the VRechargeInfo list, and unmarshall reads them back in the same order. size2 must
 * add up exactly what marshall2 writes, using ProtoCodec's sizes for the string and the list.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.module.vip.VRechargeInfo;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * The product list a recharge page shows, as the server writes it and the client reads it.
 */
public final class GetGiftRechargeInfosAck implements Marshallable {
    public int appId;
    public int seqId;
    public int uid;
    public int resCode;
    public String info;
    public List<VRechargeInfo> rechargeInfos = new ArrayList<VRechargeInfo>();

    @Override
    public final int size2() {
        // Four ints take 16 bytes, then ProtoCodec's sizes for info and the list are added,
        // matching the ProtoCodec calls in marshall2.
        return 4 + 4 + 4 + 4 + ProtoCodec.sizeOf(info) + ProtoCodec.sizeOf(rechargeInfos);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(uid);
        out.putInt(resCode);
        ProtoCodec.marshallString(out, info);
        ProtoCodec.marshallList(out, rechargeInfos, VRechargeInfo.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            seqId = in.getInt();
            uid = in.getInt();
            resCode = in.getInt();
            info = ProtoCodec.readString(in);
            ProtoCodec.readList(in, rechargeInfos, VRechargeInfo.class);
        } catch (BufferUnderflowException e) {
            // Truncated input becomes InvalidProtocolData, and fields read before the underflow
            // keep their new values.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        // The product list is left out of this text, so only the header fields and info appear in
        // logs.
        return "PCS_GetGiftRechargeInfosAck seqid=" + seqId + " uid=" + uid + " res=" + resCode + " info=" + info;
    }
}
