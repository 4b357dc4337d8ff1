/*
 * Request for the details of a list of gift IDs: a 4-byte seqId followed by the ID list. marshall2
 * writes these and unmarshall reads them back in the same order. Every list operation goes through
 * ProtoEncoder, and any decode failure reaches the caller as InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * 根据礼物ID查询礼物信息
 */
public final class GetGiftByIdReq implements Marshallable {
    public int seqId;
    public List<Integer> giftIds = new ArrayList<Integer>();

    @Override
    public final int size2() {
        // 4 bytes for seqId plus ProtoEncoder's size for the list, which must match marshall2 byte
        // for byte.
        return 4 + ProtoEncoder.sizeOf(this.giftIds);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(this.seqId);
        ProtoEncoder.write(out, this.giftIds, Integer.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            // Reading the list with ProtoEncoder can throw its own InvalidProtocolData type, which
            // the second catch handles.
            ProtoEncoder.readList(in, this.giftIds, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        } catch (sg.bigo.svcapi.proto.InvalidProtocolData e) {
            // A malformed list is reported to the caller as invalid protocol data.
            throw new InvalidProtocolData(new BufferUnderflowException());
        }
    }

    public static int uri = 3052;
}
