/*
 * Gift request that names several receivers and carries a message, encoded and decoded with
 * ProtoEncoder. size2, marshall2 and unmarshall walk the same order: seqId, the receiver list,
 * type, count, roomId, two single bytes, then the message string. The three methods must therefore
 * change together.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class GiveGiftRequestV5 implements Marshallable {
    public static int uri = 38789;

    public static byte versionA;
    public static byte versionB = 1;

    public static byte extraA;
    public static byte extraB = 1;

    public int seqId;
    /**
     * Starts empty and is handed to readList during unmarshall, which fills this same list object.
     */
    public List<Integer> toUids = new ArrayList<>();
    public int vgiftTypeId;
    public int vgiftCount;
    public long roomId;
    public byte entrance;
    public byte usePackage;
    public String msg;

    @Override
    public int size2() {
        // The fixed part is 4 + 4 + 4 + 8 + 1 + 1 = 22 bytes for seqId, type, count, roomId,
        // entrance and usePackage; the list and string sizes come from the encoder.
        return ProtoEncoder.sizeOfList((List) this.toUids) + 4 + 4 + 4 + 8 + 1 + 1 + ProtoEncoder.sizeOfString(this.msg);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(this.seqId);
        ProtoEncoder.writeList(out, this.toUids, Integer.class);
        out.putInt(this.vgiftTypeId);
        out.putInt(this.vgiftCount);
        out.putLong(this.roomId);
        // entrance and usePackage are one byte each, written with put rather than putInt, and they
        // match the two 1s in size2.
        out.put(this.entrance);
        out.put(this.usePackage);
        ProtoEncoder.writeString(out, this.msg);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            ProtoEncoder.readList(in, this.toUids, Integer.class);
            this.vgiftTypeId = in.getInt();
            this.vgiftCount = in.getInt();
            this.roomId = in.getLong();
            this.entrance = in.get();
            this.usePackage = in.get();
            this.msg = ProtoEncoder.readString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        } catch (sg.bigo.svcapi.proto.InvalidProtocolData e2) {
            throw new InvalidProtocolData(new BufferUnderflowException());
        }
    }

    @Override
    public String toString() {
        return "PCS_GiveGiftReqV5{seqId=" + this.seqId + ", toUids=" + this.toUids + ", vgiftTypeId=" + this.vgiftTypeId + ", vgiftCount=" + this.vgiftCount + ", roomId=" + this.roomId + ", entrance=" + this.entrance + ", usePackage=" + this.usePackage + ", msg='" + this.msg + '\'' + '}';
    }
}
