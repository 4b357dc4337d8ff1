/*
 * Response with appId, seqId, a result code, a text field, monthIncome and a list of
 * WithdrawDetailInfo entries. Encoding and decoding both take three ints, the string, monthIncome
 * and then the list. size2 adds the same parts, with the string and list sizes worked out by
 * ProtoEncoder.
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

public final class GetUserWithdrawDetailsRes implements Marshallable{
    public int appId;
    public int seqId;
    public int rescode;
    public String information;
    public int monthIncome;
    public List<WithdrawDetailInfo> withdrawDetailInfoList;
    /**
     * The list is made here so unmarshall can fill it and marshall2 can write it without a null
     * list.
     */
    public GetUserWithdrawDetailsRes(){
        withdrawDetailInfoList = new ArrayList<>();
    }

    @Override
    public int size2() {
        // 12 bytes for appId, seqId and rescode, 4 for monthIncome, plus the sizes of information
        // and of the list. With an empty information string, the total is 16 plus those two
        // encoded sizes.
        return 4+4+4+ProtoEncoder.stringSize(information)+4+ProtoEncoder.listSize(withdrawDetailInfoList);
    }

    @Override
    public String toString() {
        return "PCS_GetUserWithdrawDetailsRes{" +
                "appid="+appId+
                ",seqid="+seqId+
                ",rescode="+rescode+
                ",information="+information+
                ",monthIncome="+monthIncome+
                ",withdrawDetailInfoList="+withdrawDetailInfoList+
                "}";
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer buffer) {
        buffer.putInt(appId);
        buffer.putInt(seqId);
        buffer.putInt(rescode);
        ProtoEncoder.putString(buffer,information);
        buffer.putInt(monthIncome);
        ProtoEncoder.putList(buffer,withdrawDetailInfoList,WithdrawDetailInfo.class);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try{
            appId = buffer.getInt();
            seqId = buffer.getInt();
            rescode = buffer.getInt();
            information = ProtoCodec.getString(buffer);
            monthIncome = buffer.getInt();
            // Elements are decoded with WithdrawDetailInfo's fixed 16-byte layout into the list
            // made in the constructor.
            ProtoCodec.getList(buffer, withdrawDetailInfoList, WithdrawDetailInfo.class);
        } catch (BufferUnderflowException e){
            throw new InvalidProtocolData(e);
        }
    }
}
