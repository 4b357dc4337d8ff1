/*
 * Decodes an invite-reward response: identifying fields, then totalCoin and inviteNum, then a list
 * of strings last. The constructor creates the list, and ProtoCodec.unmarshallList fills it in
 * place. Encoding is not supported, and truncation becomes InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.proto.usage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class InviteRewardRes implements Marshallable
{
    public int seqId;
    public long telephone;
    public int uid;
    public int appId;
    public ArrayList<String> sharedBy;
    public int totalCoin;
    public int inviteNum;

    public InviteRewardRes() {
        // Must exist before unmarshall runs, because it is passed to unmarshallList to be filled,
        // not replaced.
        this.sharedBy = new ArrayList<String>();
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
            this.uid = byteBuffer.getInt();
            this.telephone = byteBuffer.getLong();
            this.seqId = byteBuffer.getInt();
            this.totalCoin = byteBuffer.getInt();
            this.inviteNum = byteBuffer.getInt();
            // The string list is the last field read, so any bytes after it in the buffer are
            // ignored.
            ProtoCodec.unmarshallList(byteBuffer, this.sharedBy, String.class);
        }
        catch (BufferUnderflowException ex) {
            throw new InvalidProtocolData(ex);
        }
    }

    @Override
    public final String toString() {
        // sharedBy prints through ArrayList.toString, for example [a, b]. telephone, totalCoin and
        // inviteNum print signed.
        return "seqId(" + (0xFFFFFFFFL & this.seqId) + ") " + "telephone(" + this.telephone + ") " + "uid(" + (0xFFFFFFFFL & this.uid) + ") " + "appId(" + (0xFFFFFFFFL & this.appId) + ") " + "sharedBy(" + this.sharedBy + ") " + "totalCoin(" + this.totalCoin + ") " + "inviteNum(" + this.inviteNum + ") ";
    }
}
