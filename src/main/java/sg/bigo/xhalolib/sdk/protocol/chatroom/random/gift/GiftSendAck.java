/*
 * Decode-only acknowledgement of a gift send. unmarshall reads a sequence, a result code, a text,
 * the gift type and count, then up to two optional trailing ints. marshall2 and size2 throw
 * UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GiftSendAck implements Marshallable {
    public int code;
    public String info;

    public int seqId;

    public int vgiftCount;
    public int vgiftTypeId;

    public int fullSend;

    public int roomFlowerCount;

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // The wire order is seqId, code, info, then type before count, which is not the order
            // the fields are declared in.
            this.seqId = in.getInt();
            this.code = in.getInt();
            this.info = ProtoCodec.readString(in);
            this.vgiftTypeId = in.getInt();
            this.vgiftCount = in.getInt();
            // Each trailing int is checked on its own, so roomFlowerCount can only follow
            // fullSend. 4 extra bytes fill fullSend alone, 8 fill both, and an absent one stays 0
            // on a new object.
            if (in.remaining() > 0) {
                this.fullSend = in.getInt();
            }
            if (in.remaining() > 0) {
                this.roomFlowerCount = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "seq:" + this.seqId + ",code:" + this.code + ",info:" + this.info + " " + "" + ",vgift_count:" + this.vgiftCount + " ,vgift_typeid:" + this.vgiftTypeId + ",full_send" + this.fullSend +",room_flower_count"+ this.roomFlowerCount;
    }
}
