/*
 * Two-way codec for a gift result holding a sequence id, a result code and a text. The string goes
 * through ProtoEncoder in every direction, so size2, marshall2 and unmarshall agree on the layout.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class GiveGiftAck implements Marshallable {
    public static int uri = 39045;
    public int seqId;
    public int resCode;
    public String information;

    @Override
    public int size2() {
        // The 8 covers seqId and resCode; the string's encoded length comes from the same encoder
        // that writes it.
        return ProtoEncoder.sizeOfString(this.information) + 8;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        // The write order must match unmarshall: seqId, resCode, then information.
        out.putInt(this.seqId);
        out.putInt(this.resCode);
        ProtoEncoder.writeString(out, this.information);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.resCode = in.getInt();
            this.information = ProtoEncoder.readString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_GiveGiftAckV5{seqId=" + this.seqId + ", resCode=" + this.resCode + ", information='" + this.information + '\'' + '}';
    }
}
