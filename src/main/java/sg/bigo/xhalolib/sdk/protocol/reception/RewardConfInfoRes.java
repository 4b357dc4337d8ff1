/*
 * Inbound response decoded into five ints and an information string, with toString for logging;
 * size2 and marshall2 are not supported.
 */
package sg.bigo.xhalolib.sdk.protocol.reception;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class RewardConfInfoRes implements Marshallable {
    public String information;
    public int groupId;
    public int type;
    public int uid;
    public int repeatMsgThreshold;
    public int resCode;

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            // The five ints fill the first 20 bytes in the order groupId, type, uid,
            // repeatMsgThreshold, resCode, so information starts at offset 20.
            this.groupId = buffer.getInt();
            this.type = buffer.getInt();
            this.uid = buffer.getInt();
            this.repeatMsgThreshold = buffer.getInt();
            this.resCode = buffer.getInt();
            this.information = ProtoCodec.unmarshallString(buffer);
        } catch (BufferUnderflowException e) {
            // Underflow is rethrown as InvalidProtocolData, and any ints read before it stay
            // assigned.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        // uid is masked to print unsigned, e.g. -1 as 4294967295; groupId and type are left out,
        // and a null information prints as null.
        return "PCS_GetReceptionRewardConfInfoRes" + " uid=" + (((long) this.uid) & 4294967295L) + ", repeat_msg_threshold=" + this.repeatMsgThreshold + ", resCode=" + this.resCode + ", information=" + (this.information != null ? this.information : "null");
    }
}
