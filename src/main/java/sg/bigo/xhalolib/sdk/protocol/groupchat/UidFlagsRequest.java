/*
 * Encodes and decodes a long uid and an int flags, 12 bytes in all. On input, flags is optional.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class UidFlagsRequest implements Marshallable {

    public long uid;
    public int flags;

    @Override
    public int size() {
		return 8 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(uid);
        out.putInt(flags);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getLong();
            // With nothing after uid, flags is left unchanged. With 1 to 3 bytes left, getInt
            // underflows and InvalidProtocolData is thrown.
            if(in.remaining() > 0){
                flags = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
