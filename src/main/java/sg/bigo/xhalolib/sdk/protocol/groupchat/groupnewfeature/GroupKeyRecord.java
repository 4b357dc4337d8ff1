/*
 * Encodes a typed key as a fixed 16-byte record of app id, key type and key value. It reads back
 * in the same order.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class GroupKeyRecord
    implements Marshallable
{

    public int appId;
    public int keyType;
    public long keyValue;

    @Override
    public ByteBuffer marshall2(ByteBuffer buffer)
    {
        buffer.putInt(appId);
        buffer.putInt(keyType);
        buffer.putLong(keyValue);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer)
    {
        // There is no catch, so a buffer with fewer than 16 bytes left throws
        // BufferUnderflowException directly.
        appId = buffer.getInt();
        keyType = buffer.getInt();
        keyValue = buffer.getLong();
    }

    @Override
    public int size2()
    {
        return 4 + 4 + 8;
    }
}
