/*
 * Decode-only reply carrying a sequence id, a result code, a version and a map from string keys to
 * int values. unmarshall reads the three ints and then fills entries, while marshall2 and size2
 * always throw.
 */
package sg.bigo.xhalolib.sdk.protocol.contacts;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class ContactMapResponse implements Marshallable {
    public int resCode;
    public int seqId;
    public HashMap<String, Integer> entries;
    public int version;

    public ContactMapResponse() {
        // Created here so that unmarshall can pass an existing map to readMap to be filled.
        this.entries = new HashMap<>();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.resCode = in.getInt();
            this.version = in.getInt();
            ProtoCodec.readMap(in, this.entries, String.class, Integer.class);
        } catch (BufferUnderflowException e) {
            // An underflow is printed to standard error before it is rethrown as
            // InvalidProtocolData.
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int size2() {
        throw new UnsupportedOperationException();
    }
}
