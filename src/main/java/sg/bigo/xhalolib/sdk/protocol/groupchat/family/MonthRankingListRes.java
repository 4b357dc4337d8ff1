/*
 * Holds the monthly family ranking response and supports both directions: marshall2 writes four
 * ints, the information string and a list of FamilyRankingInfo, and unmarshall reads them back in
 * that order. Encoding and sizing use ProtoEncoder while decoding uses ProtoCodec, so a round trip
 * relies on the two agreeing on the string and list formats. size2 gives the total byte count so a
 * buffer can be allocated before marshall2.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.family;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * 获取包月家族排行榜响应
 */
public final class MonthRankingListRes implements Marshallable {

    public int uid;
    public int appId;
    public int seqid;
    public int resCode;
    public String information;  // 返回信息
    /**
     * Each element is a 20-byte FamilyRankingInfo record; unmarshall decodes into this existing
     * list object through ProtoCodec.readList.
     */
    public List<FamilyRankingInfo> familyRankingInfoList = new ArrayList<FamilyRankingInfo>();

    @Override
    public final int size2() {
        // 16 covers the four 4-byte ints (uid, appId, seqid, resCode); the string and list sizes
        // come from ProtoEncoder, the same encoder marshall2 writes with.
        return 16
                + ProtoEncoder.calcStringSize(information)
                + ProtoEncoder.calcListSize(familyRankingInfoList);
    }

    @Override
    public final String toString() {
        // The list is printed through List.toString, which calls each FamilyRankingInfo.toString.
        return "PCS_GetFamilyMonthRankingListRes{"
                + "uid=" + uid
                + ','
                + "appid=" + appId
                + ','
                + "seqid=" + seqid
                + ','
                + "rescode=" + resCode
                + ','
                + "information=" + information
                + ','
                + "familyRankingInfoList=" + familyRankingInfoList
                + '}';
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(appId);
        out.putInt(seqid);
        out.putInt(resCode);
        ProtoEncoder.writeString(out, information);
        // The element type passed here matches the one readList uses on decode, so both sides
        // treat each entry as a FamilyRankingInfo.
        ProtoEncoder.writeList(out, familyRankingInfoList, FamilyRankingInfo.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Read order mirrors marshall2; a short buffer is reported as InvalidProtocolData.
        try {
            uid = in.getInt();
            appId = in.getInt();
            seqid = in.getInt();
            resCode = in.getInt();
            information = ProtoCodec.readString(in);
            ProtoCodec.readList(in, familyRankingInfoList, FamilyRankingInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
