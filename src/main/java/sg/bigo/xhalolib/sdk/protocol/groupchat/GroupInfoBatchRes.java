/*
 * Decodes a batch reply about groups. It reads four ints (app id, seq id, from uid and result
 * code) and then a GroupExtraInfo collection through ProtoCodec. A short buffer is reported as
 * InvalidProtocolData, and encoding and sizing throw UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GroupInfoBatchRes implements Marshallable {
    public int appId;
    public int seqId;
    public int fromUid;
    public int resCode;
    public Vector<GroupExtraInfo> members = new Vector();

    public ByteBuffer marshall2(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.fromUid = in.getInt();
            this.resCode = in.getInt();
            // The collection is read last, after the 16 fixed bytes.
            ProtoCodec.unmarshallCollection(in, this.members, GroupExtraInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public int size2() {
        throw new UnsupportedOperationException();
    }
}
