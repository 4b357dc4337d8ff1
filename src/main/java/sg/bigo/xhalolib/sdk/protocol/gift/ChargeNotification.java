/*
 * Decodes an inbound notice of three 32-bit ints, read in the order uid, vmTypeId, vmCount; only
 * unmarshall and toString handle the data.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class ChargeNotification implements Marshallable {
    public int uid;
    public int vmTypeId;
    public int vmCount;

    public ByteBuffer marshall2(ByteBuffer out) {
        return null;
    }

    public int size2() {
        return 0;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            vmTypeId = in.getInt();
            vmCount = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public String toString() {
        return "ChargeNotification " + "uid=" + uid + " vm_typeid=" + vmTypeId + " vm_count=" + vmCount;
    }
}
