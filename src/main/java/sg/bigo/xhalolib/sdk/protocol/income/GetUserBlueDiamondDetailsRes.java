/*
 * Response with appId, seqId, a result code, a text field and a list of BlueDiamondDetail entries.
 * Encode and decode both take the three ints first, then the string, then the list. Unlike the
 * member and withdraw responses, nothing lies between the string and the list.
 */
package sg.bigo.xhalolib.sdk.protocol.income;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GetUserBlueDiamondDetailsRes implements Marshallable{
    public int appId;
    public int seqId;
    public int resCode;
    public String information;
    public List<BlueDiamondDetail> blueDiamondDetailList;
    /**
     * The list is created here so decoding has a target list and encoding has a list to write.
     */
    public GetUserBlueDiamondDetailsRes(){
        blueDiamondDetailList = new ArrayList<>();
    }

    @Override
    public int size2() {
        // 12 bytes for the three ints plus the encoded sizes of information and the list.
        // BlueDiamondDetail.size2 sets the per-element cost.
        return 4+4+4+ProtoEncoder.stringSize(information)+ProtoEncoder.listSize(blueDiamondDetailList);
    }

    @Override
    public String toString() {
        return "PCS_GetUserBlueDiamondDetailsRes{" +
                "appid="+appId+
                ",seqid="+seqId+
                ",resCode="+resCode+
                ",information="+information+
                ",blueDiamondDetailList="+blueDiamondDetailList+
                "}";
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer buffer) {
        buffer.putInt(appId);
        buffer.putInt(seqId);
        buffer.putInt(resCode);
        ProtoEncoder.putString(buffer,information);
        ProtoEncoder.putList(buffer,blueDiamondDetailList,BlueDiamondDetail.class);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try{
            appId = buffer.getInt();
            seqId = buffer.getInt();
            resCode =buffer.getInt();
            information = ProtoCodec.getString(buffer);
            // Each element is decoded by BlueDiamondDetail.unmarshall, so a change there changes
            // this response's layout too.
            ProtoCodec.getList(buffer,blueDiamondDetailList,BlueDiamondDetail.class);
        } catch (BufferUnderflowException e){
            throw new InvalidProtocolData(e);
        }
    }
}
