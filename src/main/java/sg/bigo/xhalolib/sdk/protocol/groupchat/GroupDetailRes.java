/*
 * Decodes a group detail reply: app id, seq id, an information string and a collection of
 * GroupDetail, followed by two optional trailing parts. The count int and the GroupFullInfo list
 * are each read only while bytes remain, so shorter replies still decode. marshall2 and size2
 * throw UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.util.Logger;

public final class GroupDetailRes implements Marshallable {
    public int appId;
    public int seqId;
    public String information;
    public Vector<GroupDetail> infos = new Vector();
    /**
     * count stays 0 and extras stays empty when a reply ends before those parts.
     */
    public int count = 0;
    public List<GroupFullInfo> extras = new ArrayList();

    public ByteBuffer marshall2(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.information = ProtoCodec.unmarshallString(in);
            ProtoCodec.unmarshallCollection(in, this.infos, GroupDetail.class);
            int timedebugtag;
            // Remaining bytes are checked before each optional part. A buffer that ends right
            // after infos leaves count at 0 and extras empty. If only 1 to 3 bytes remain, getInt
            // underflows, and that becomes InvalidProtocolData.
            if (in.remaining() > 0) {
                timedebugtag = in.getInt();
                this.count = timedebugtag;
            }

            if (in.remaining() > 0) {
                ProtoCodec.unmarshallCollection(in, this.extras, GroupFullInfo.class);
            }

            Logger.log("TAG", "");
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public int size2() {
        throw new UnsupportedOperationException();
    }
}
