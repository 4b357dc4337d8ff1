/*
 * Decodes a user-money acknowledgement: four ints, an information string, then a list of VmInfo
 * entries filled in place. Encoding is not supported, and a short buffer becomes
 * InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.proto.usage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class UserMoneyAck implements Marshallable
{
    public int appId;
    public int uid;
    public String information;
    public int seqId;
    public List<VmInfo> vmInfos;
    public int reserved;

    public UserMoneyAck() {
        // unmarshall fills this list through ProtoCodec.unmarshallList, so it has to exist before
        // decoding.
        this.vmInfos = new ArrayList<VmInfo>();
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
            // seqId comes second on the wire, before uid, unlike the order the fields are declared
            // in.
            this.seqId = byteBuffer.getInt();
            this.uid = byteBuffer.getInt();
            this.reserved = byteBuffer.getInt();
            this.information = ProtoCodec.readString(byteBuffer);
            // ProtoCodec decodes each element using the VmInfo class it is given. The list is the
            // last field, so any bytes after it stay unread.
            ProtoCodec.unmarshallList(byteBuffer, this.vmInfos, VmInfo.class);
        }
        catch (BufferUnderflowException ex) {
            throw new InvalidProtocolData(ex);
        }
    }

    @Override
    public final String toString() {
        // The entries print through the list's toString, which calls each VmInfo's own toString.
        return "PCS_GetUserMoneyAck " + "appId(" + (0xFFFFFFFFL & this.appId) + ") " + "uid(" + (0xFFFFFFFFL & this.uid) + ") " + "information(" + this.information + ") " + "seqId(" + (0xFFFFFFFFL & this.seqId) + ") " + "vm_info_vec =" + this.vmInfos;
    }
}
