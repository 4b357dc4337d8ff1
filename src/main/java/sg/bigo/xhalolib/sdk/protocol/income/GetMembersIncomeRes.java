/*
 * Response holding appId, seqId, a result code, a text field, monthIncome and a list of
 * MemberIncomeInfo entries. marshall2 and unmarshall walk the same order: three ints, the string,
 * monthIncome, then the list. size2 adds up the same pieces and leaves the string and list sizes
 * to ProtoEncoder.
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

public final class GetMembersIncomeRes implements Marshallable {
    public int appId;
    public int seqId;
    public int resCode;
    public String information;
    public int monthIncome;
    public List<MemberIncomeInfo> memberIncomeInfoList;
    /**
     * Creating the list here means unmarshall always has a list to hand to ProtoCodec.getList, and
     * marshall2 one to hand to putList.
     */
    public GetMembersIncomeRes(){
        memberIncomeInfoList = new ArrayList<>();
    }

    @Override
    public int size2() {
        // 12 bytes for appId, seqId and resCode plus 4 for monthIncome, then the encoded sizes of
        // information and of the list.
        return 4+4+4+ProtoEncoder.stringSize(information)+4+ProtoEncoder.listSize(memberIncomeInfoList);
    }

    @Override
    public String toString() {
        return "PCS_GetMembersIncomeRes{" +
                "appid="+appId+
                ",seqid="+seqId+
                ",resCode="+resCode+
                ",information="+information+
                ",monthIncome="+monthIncome+
                ",memberIncomeInfoList="+memberIncomeInfoList+
                "}";
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer buffer) {
        buffer.putInt(appId);
        buffer.putInt(seqId);
        buffer.putInt(resCode);
        ProtoEncoder.putString(buffer,information);
        buffer.putInt(monthIncome);
        // The element class passed here sets the element layout, namely MemberIncomeInfo's
        // marshall2.
        ProtoEncoder.putList(buffer,memberIncomeInfoList,MemberIncomeInfo.class);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try{
            appId = buffer.getInt();
            seqId = buffer.getInt();
            resCode =buffer.getInt();
            information = ProtoCodec.getString(buffer);
            monthIncome = buffer.getInt();
            // Elements are decoded with MemberIncomeInfo's layout into the list made in the
            // constructor. An underflow inside the list is reported as InvalidProtocolData, like
            // any earlier field.
            ProtoCodec.getList(buffer,memberIncomeInfoList,MemberIncomeInfo.class);
        } catch (BufferUnderflowException e){
            throw new InvalidProtocolData(e);
        }
    }
}
