/*
 * Inbound-only description of a VM type: two ints followed by two ProtoCodec strings. size2 and
 * marshall2 throw. The class is non-final, but only toString can be overridden.
 */
package sg.bigo.xhalolib.sdk.proto.usage;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class VmInfo implements Marshallable {
    public int vmCount;
    public int typeId;
    public String name;

    public String img;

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
        // There is no try block here. A buffer that runs short lets BufferUnderflowException
        // escape instead of InvalidProtocolData, even though the method declares the latter.
        vmCount = in.getInt();
        typeId = in.getInt();
        name = ProtoCodec.unMarshallShortString(in);
        img = ProtoCodec.unMarshallShortString(in);
    }

    @Override
    public String toString() {
        // The leading newline puts each VM on its own line when several are concatenated into one
        // log string.
        return ("\n vm_count=" + vmCount
                + " typeid=" + typeId
                + " name=" + name
                + " img=" + img);
    }
}
