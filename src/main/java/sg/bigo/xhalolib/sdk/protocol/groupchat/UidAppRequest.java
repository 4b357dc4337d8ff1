/*
 * Encodes and decodes an 8-byte message made of uid and then appId, each a 4-byte int. marshall
 * and unmarshall use the same order.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class UidAppRequest implements Marshallable {

    public int uid;
    public int appId;

    @Override
    public int size() {
        return 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(appId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            appId = in.getInt();
        } catch (BufferUnderflowException e) {
            // Input shorter than 8 bytes ends up here, wrapped as InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }
}
