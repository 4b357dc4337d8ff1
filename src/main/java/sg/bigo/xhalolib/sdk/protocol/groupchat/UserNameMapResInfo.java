/*
 * Decodes an inbound message of uid, appId and sid, followed by a ProtoHelper map from 64-bit keys
 * to strings and an optional trailing flag. The type is receive-only, so size and marshall throw.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoHelper;

public class UserNameMapResInfo implements Marshallable {
    public static final int CMD_ID = 0x7D483;

    public int uid;
    public int appId;
    public int sid;
    public int flag;
    public HashMap<Long, String> nameMap = new HashMap<Long, String>();

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer dst) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer src) throws InvalidProtocolData {
        try {
            uid = src.getInt();
            appId = src.getInt();
            sid = src.getInt();
            ProtoHelper.unMarshall(src, nameMap, Long.class, String.class);
            // The flag is read only if bytes remain after the map. A message that ends at the map
            // leaves flag at its earlier value, which is 0 on a fresh object. If only 1 to 3 bytes
            // remain, the read underflows and is reported as InvalidProtocolData.
            if (src.remaining() > 0) {
                flag = src.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
