/*
 * Decodes a fee-packet response identified by appId, packetId and seqId. It carries a result code,
 * a fee, an error message and an optional trailing flag. Encoding is not supported; running short
 * before the flag raises InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.proto.usage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class FeePacketRes implements Marshallable
{
    public int rescode;
    public String errmsg;
    public int appId;
    public String packetId;
    public int seqId;
    public int fee;
    public int flag;

    public FeePacketRes() {
    }

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(final ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(final ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.appId = byteBuffer.getInt();
            // packetId comes directly after appId, the same position ChannelPacket writes it in.
            this.packetId = ProtoCodec.readString(byteBuffer);
            this.seqId = byteBuffer.getInt();
            this.rescode = byteBuffer.getInt();
            this.fee = byteBuffer.getInt();
            this.errmsg = ProtoCodec.readString(byteBuffer);
            // flag is optional and is read only when a full 4-byte int remains. With 0 to 3 bytes
            // left, flag keeps its previous value (0 on a new object) and those bytes stay unread.
            if (byteBuffer.remaining() >= 4) {
                this.flag = byteBuffer.getInt();
            }
        }
        catch (BufferUnderflowException ex) {
            throw new InvalidProtocolData(ex);
        }
    }

    @Override
    public final String toString() {
        // rescode and flag print signed; seqId, fee and appId print unsigned.
        return "seqId(" + (0xFFFFFFFFL & this.seqId) + ") " + "packetId(" + this.packetId + ") " + "fee(" + (0xFFFFFFFFL & this.fee) + ") " + "appId(" + (0xFFFFFFFFL & this.appId) + ") " + "rescode(" + this.rescode + ") " + "errmsg(" + this.errmsg + ") " + "flag(" + this.flag + ") ";
    }
}
