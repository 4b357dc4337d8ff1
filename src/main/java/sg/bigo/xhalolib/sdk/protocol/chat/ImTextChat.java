/*
 * Encodes and decodes a styled text chat entry: effects, font name, color, height, message text,
 * duration and imId. Both strings are framed as a 4-byte length followed by the raw bytes. Strings
 * are converted with the platform default charset through getBytes and new String, so both ends
 * rely on that charset matching.
 */
package sg.bigo.xhalolib.sdk.protocol.chat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class ImTextChat implements Marshallable {

    /**
     * A null string writes length 0 and no bytes.
     */
    private static void writeString(ByteBuffer byteBuffer, String str) {
        if (str != null) {
            byte[] bytes = str.getBytes();
            byteBuffer.putInt(bytes.length);
            byteBuffer.put(bytes);
            return;
        }
        byteBuffer.putInt(0);
    }

    public String fontName;
    public String message;
    public int effects;
    public int color;
    public int height;
    public int duration;
    public int imId;

    private static String readString(ByteBuffer buffer) throws InvalidProtocolData {
        int i = buffer.getInt();
        // A length of zero or less decodes to null, so an empty string that is sent comes back as
        // null.
        if (i <= 0) {
            return null;
        }
        // The length is checked against the remaining bytes before the array is allocated, so a
        // bad length fails as InvalidProtocolData(1) rather than causing a huge allocation or an
        // underflow.
        if (i > buffer.remaining()) {
            throw new InvalidProtocolData(1);
        }
        byte[] bArr = new byte[i];
        buffer.get(bArr);
        return new String(bArr);
    }

    @Override
    public int size2() {
        // 24 + 4 is seven 4-byte values: five ints plus the two length prefixes. For example,
        // fontName "Arial" and message "hi" give 5 + 28 + 2 = 35.
        return (this.fontName == null ? 0 : this.fontName.getBytes().length) + 24 + 4 + (this.message == null ? 0 : this.message.getBytes().length);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.effects);
        writeString(byteBuffer, this.fontName);
        byteBuffer.putInt(this.color);
        byteBuffer.putInt(this.height);
        writeString(byteBuffer, this.message);
        byteBuffer.putInt(this.duration);
        byteBuffer.putInt(this.imId);
        return byteBuffer;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.effects = byteBuffer.getInt();
            this.fontName = readString(byteBuffer);
            this.color = byteBuffer.getInt();
            this.height = byteBuffer.getInt();
            this.message = readString(byteBuffer);
            this.duration = byteBuffer.getInt();
            this.imId = byteBuffer.getInt();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

    public String toString() {
        return "ImTextChatX{" + "effects=" + effects + ", fontName='" + fontName + '\'' + ", color=" + color + ", height=" + height + ", m_strMsg='" + message + '\'' + ", sd=" + duration + ", imid=" + imId + '}';
    }
}
