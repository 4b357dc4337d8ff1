/*
 * Response with a count, several one-byte fields, five strings and a result code. marshall2,
 * unmarshall and size2 must all follow one fixed interleaved order. The result code does not come
 * first; it follows remainBlueDiamond, flag, withdrawSwitch and withdrawUrl, so a decoder has to
 * get past the first string before it can read it. Any reordering has to be made in all three
 * methods at once.
 */
package sg.bigo.xhalolib.sdk.protocol.income;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GetUserRemainBlueDiamondRes implements Marshallable{
    public int appId;
    public int seqId;
    public int remainBlueDiamond;
    public byte flag;
    public byte withdrawSwitch;
    public String withdrawUrl;
    public int rescode;
    public String information;
    public byte exchangeDiamondSwitch;
    public String exchangeDiamondUrl;
    public byte reachWithdrawLimit;
    public String withdrawToast;
    public byte inFamily;
    public byte reachExchangeLimit;
    public String exchangeToast;


    public GetUserRemainBlueDiamondRes(){
    }

    @Override
    public int size2() {
        // Fixed bytes are 22: appId, seqId, remainBlueDiamond and rescode at 4 each, plus six
        // single bytes (flag, withdrawSwitch, exchangeDiamondSwitch, reachWithdrawLimit, inFamily
        // and reachExchangeLimit). On top come the encoded sizes of withdrawUrl, information,
        // exchangeDiamondUrl, withdrawToast and exchangeToast.
        return 4+4+4+1+1+ProtoEncoder.stringSize(withdrawUrl)+4+ProtoEncoder.stringSize(information)+1+ProtoEncoder.stringSize(exchangeDiamondUrl)
                +1+ProtoEncoder.stringSize(withdrawToast)+1+1+ProtoEncoder.stringSize(exchangeToast);
    }

    @Override
    public String toString() {
        return "PCS_GetUserRemainBlueDiamondRes{" +
                "appid="+appId+
                ",seqid="+seqId+
                ",remainBlueDiamond="+remainBlueDiamond+
                ",flag="+flag+
                ",withdrawSwitch="+withdrawSwitch+
                ",withdrawUrl="+withdrawUrl+
                ",rescode="+rescode+
                ",information="+information+
                ",exchangeDiamondSwitch="+exchangeDiamondSwitch+
                ",exchangeDiamondUrl="+exchangeDiamondUrl+
                ",reachWithdrawLimit="+reachWithdrawLimit+
                ",withdrawToast="+withdrawToast+
                ",inFamily="+inFamily+
                ",reachExchangeLimit="+reachExchangeLimit+
                ",exchangeToast="+exchangeToast+
                "}";
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer buffer) {
        buffer.putInt(appId);
        buffer.putInt(seqId);
        buffer.putInt(remainBlueDiamond);
        // The byte fields are written raw with put, one byte each, with no length or padding.
        buffer.put(flag);
        buffer.put(withdrawSwitch);
        ProtoEncoder.putString(buffer,withdrawUrl);
        // rescode goes after the first string, so its offset depends on the length of withdrawUrl.
        buffer.putInt(rescode);
        ProtoEncoder.putString(buffer,information);
        buffer.put(exchangeDiamondSwitch);
        ProtoEncoder.putString(buffer,exchangeDiamondUrl);
        buffer.put(reachWithdrawLimit);
        ProtoEncoder.putString(buffer,withdrawToast);
        buffer.put(inFamily);
        buffer.put(reachExchangeLimit);
        ProtoEncoder.putString(buffer,exchangeToast);
        return buffer;
    }

    /**
     * Mirrors marshall2 step by step. If the buffer ends early, for example during exchangeToast,
     * every earlier field already holds its decoded value when InvalidProtocolData is thrown.
     */
    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try{
            appId = buffer.getInt();
            seqId = buffer.getInt();
            remainBlueDiamond = buffer.getInt();
            flag = buffer.get();
            withdrawSwitch = buffer.get();
            withdrawUrl = ProtoCodec.getString(buffer);
            rescode = buffer.getInt();
            information = ProtoCodec.getString(buffer);
            exchangeDiamondSwitch = buffer.get();
            exchangeDiamondUrl = ProtoCodec.getString(buffer);
            reachWithdrawLimit = buffer.get();
            withdrawToast = ProtoCodec.getString(buffer);
            inFamily = buffer.get();
            reachExchangeLimit = buffer.get();
            exchangeToast = ProtoCodec.getString(buffer);
        } catch (BufferUnderflowException e){
            throw new InvalidProtocolData(e);
        }
    }
}
