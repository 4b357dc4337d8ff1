/*
 * Acknowledgement listing ids. marshall writes app id and sequence id as ints, then the id list
 * through ProtoEncoder. unmarshall reads them back in the same order, so marshall, unmarshall and
 * size must change together.
 */
package sg.bigo.xhalolib.sdk.protocol.car;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

public final class CarReceivedAck implements Marshallable {
    public int appId;
    public int seqId;
    /**
     * Starts as an empty list, not null, so size and marshall work on a fresh instance. unmarshall
     * passes this same list to ProtoEncoder to be filled.
     */
    public List<Long> ids = new ArrayList<Long>();

    @Override
    public int size() {
        return 4 + 4 + ProtoEncoder.calcMarshallSize(ids);
    }

    public String toString() {
        return "PCS_GetCarReceivedAck{" +
                ",appId=" + appId +
                ",seqId=" + seqId +
                ",ids=" + ids +
                '}';
    }

    @Override
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(appId);
        byteBuffer.putInt(seqId);
        ProtoEncoder.marshall(byteBuffer, ids, Long.class);

        return byteBuffer;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            appId = byteBuffer.getInt();
            seqId = byteBuffer.getInt();

            ProtoEncoder.unmarshall(byteBuffer, ids, Long.class);
        } catch (BufferUnderflowException e) {
            // A buffer that runs short partway through is rethrown as InvalidProtocolData, so
            // callers handle one checked exception type.
            throw new InvalidProtocolData(e);
        }
    }
}
