/*
 * Decodes a push about a lucky-gift reward. It reads three ints (uid, vmTypeId and vmCount)
 * followed by a message string. A BufferUnderflowException raised during these reads is rethrown
 * as InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * 幸运礼物中奖推送
 */
public final class UserLuckyGiftRewardNotification implements Marshallable {
    public int uid;
    public int vmTypeId;
    public int vmCount;
    public String msg;

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        return null;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            vmTypeId = in.getInt();
            vmCount = in.getInt();
            // The string is read last, after the 12 fixed bytes, in whatever form
            // ProtoCodec.unmarshallString expects.
            msg = ProtoCodec.unmarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int size2() {
        return 0;
    }

    @Override
    public String toString() {
        return "UserLuckyGiftRewardNotification{" +
                "uid=" + uid +
                ", vm_typeid=" + vmTypeId +
                ", vm_count=" + vmCount +
                ", msg='" + msg + '\'' +
                '}';
    }
}
