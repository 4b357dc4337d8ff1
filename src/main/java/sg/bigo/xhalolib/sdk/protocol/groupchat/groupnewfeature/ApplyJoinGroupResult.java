/*
 * Decodes a result record listing join-group applications, and is receive-only: size2 and
 * marshall2 throw. unmarshall reads three ints, then a list of ApplyJoinGroupRecord, then a list
 * of ApplyJoinGroupRecordV2, turning a short buffer into InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class ApplyJoinGroupResult implements Marshallable {

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqid = in.getInt();
            this.resCode = in.getInt();
            // count is stored as read and is not used to size either list.
            this.count = in.getInt();
            ProtoCodec.unmarshallList(in, this.applyRecords, ApplyJoinGroupRecord.class);
            // The V2 list is read straight after the first one, so both lists must be present and
            // in this order.
            ProtoCodec.unmarshallList(in, this.applyRecordsV2, ApplyJoinGroupRecordV2.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public int seqid;
    public int resCode;
    public int count;

    public List<ApplyJoinGroupRecord> applyRecords = new ArrayList<>();
    public List<ApplyJoinGroupRecordV2> applyRecordsV2 = new ArrayList<>();
}
