/*
 * Inbound notification decoded by unmarshall into a uid, two counters and a message string, with
 * toString formatting it for logs; size2 and marshall2 are not supported.
 */
package sg.bigo.xhalolib.sdk.protocol.reception;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class ReceptionRewardNotification implements Marshallable {
    public int uid; // 用户ID
    public int vmTypeId;
    public int vmCount;
    public String rewardMsg; // text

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
        // Reads 12 bytes of ints in the order uid, vmTypeId, vmCount, then the string; a short
        // buffer becomes InvalidProtocolData with the earlier fields already set.
        try {
            this.uid = buffer.getInt();
            this.vmTypeId = buffer.getInt();
            this.vmCount = buffer.getInt();
            this.rewardMsg = ProtoCodec.unmarshallString(buffer);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        // Masking with 4294967295L prints uid as an unsigned 32-bit value, so a uid of -1 appears
        // as 4294967295, while vmTypeId and vmCount print signed.
        StringBuilder builder = (new StringBuilder()).append("ReceptionRewardNotification").append(" uid=").append((long) this.uid & 4294967295L).append(", vm_typeid=").append(this.vmTypeId).append(", vm_count=").append(this.vmCount).append(", reward_msg=");
        String msg;
        // An unset rewardMsg prints as the text null.
        if (this.rewardMsg != null) {
            msg = this.rewardMsg;
        } else {
            msg = "null";
        }
        return builder.append(msg).toString();
    }
}
