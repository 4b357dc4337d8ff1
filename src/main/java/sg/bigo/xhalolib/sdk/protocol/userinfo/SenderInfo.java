/*
 * Carries sender details in this exact order for both encoding and decoding: uid, a short channel,
 * longitude, latitude, peer uid, peer phone bytes, app id, sequence id and caller phone bytes.
 * size2 adds the fixed-width fields to the codec's sizes for the two byte arrays. toString prints
 * the ints unsigned and shows the phones as text when they are present.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * 发送者信息
 */
public final class SenderInfo implements Marshallable{

    public int senderUid;
    public short senderChnn;
    public int longitude;
    public int latitude;
    public int peerUid;
    public byte[] peerPhone;
    public int appId;
    public int seqId;
    public byte[] callerPhone;

    @Override
    public final int size2() {
        // 26 is six ints of 4 bytes plus the 2-byte senderChnn: 6 * 4 + 2 = 26.
        return 26 + ProtoCodec.calcMarshallSize(peerPhone) + ProtoCodec.calcMarshallSize(callerPhone);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(senderUid);
        out.putShort(senderChnn);
        out.putInt(longitude);
        out.putInt(latitude);
        out.putInt(peerUid);
        // The two byte arrays sit between fixed fields, so the offset of every later field depends
        // on the encoded length of peerPhone.
        ProtoCodec.marshall(out, peerPhone);
        out.putInt(appId);
        out.putInt(seqId);
        ProtoCodec.marshall(out, callerPhone);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            senderUid = in.getInt();
            senderChnn = in.getShort();
            longitude = in.getInt();
            latitude = in.getInt();
            peerUid = in.getInt();
            peerPhone = ProtoCodec.unMarshallByteArray(in);
            appId = in.getInt();
            seqId = in.getInt();
            callerPhone = ProtoCodec.unMarshallByteArray(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("senderUid(" + (senderUid & 0xFFFFFFFFL) + ") ");
        sb.append("senderChnn(" + senderChnn + ") ");
        sb.append("longtitude(" + (longitude & 0xFFFFFFFFL) + ") ");
        sb.append("latitude(" + (latitude & 0xFFFFFFFFL) + ") ");
        sb.append("peerUid(" + (peerUid & 0xFFFFFFFFL) + ") ");
        if (peerPhone != null) {
            // The bytes are turned into text with the platform default charset; null arrays are
            // skipped rather than printed.
            sb.append("peerPhone(" + new String(peerPhone) + ") ");
        }
        sb.append("appId(" + (appId & 0xFFFFFFFFL) + ") ");
        sb.append("seqId(" + (seqId & 0xFFFFFFFFL) + ") ");
        if (callerPhone != null) {
            sb.append("callerPhone(" + new String(callerPhone) + ") ");
        }
        return sb.toString();
    }
}
