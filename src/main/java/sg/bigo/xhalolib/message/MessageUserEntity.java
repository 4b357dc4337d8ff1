/*
 * Describes one user reference inside a message: a uid, an int range from start to end, a display
 * name and a correct flag. The same five values go to an Android Parcel and, through ProtoCodec,
 * to a ByteBuffer, and both encodings place displayName between end and the flag. The boolean
 * travels as an int, 1 for true and 0 for false.
 */
package sg.bigo.xhalolib.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class MessageUserEntity implements Parcelable, Marshallable {
    public int uid;
    public int start;
    public int end;
    public boolean correct;
    public String displayName;

    public MessageUserEntity() {}

    public MessageUserEntity(Parcel src) {
        uid = src.readInt();
        start = src.readInt();
        end = src.readInt();
        displayName = src.readString();
        // Any stored int other than 1 reads back as false.
        correct = src.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeString(displayName);
        dest.writeInt(correct?1:0);
    }

    @Override
    public final int size2() {
        // The 16 bytes cover the four ints uid, start, end and the flag, at 4 bytes each; the rest
        // is whatever ProtoCodec needs for displayName.
        return 16 + ProtoCodec.stringSize(displayName);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buffer) {
        buffer.putInt(uid);
        buffer.putInt(start);
        buffer.putInt(end);
        ProtoCodec.putString(buffer, displayName);
        // The flag comes after the string, so unmarshall has to read displayName before it; moving
        // either line shifts every later field.
        buffer.putInt(correct?1:0);
        return buffer;
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        uid = buffer.getInt();
        start = buffer.getInt();
        end = buffer.getInt();
        displayName = ProtoCodec.getString(buffer);
        // getInt throws BufferUnderflowException if fewer than 4 bytes remain, and that exception
        // is not wrapped in InvalidProtocolData.
        correct = buffer.getInt() == 1;
    }

    public static final Parcelable.Creator<MessageUserEntity> CREATOR =
            new Parcelable.Creator<MessageUserEntity>() {
                public MessageUserEntity createFromParcel(Parcel src) {
                    return new MessageUserEntity(src);
                }

                public MessageUserEntity[] newArray(int size) {
                    return new MessageUserEntity[size];
                }
            };

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("uid:");
        builder.append(uid);
        builder.append(", ");
        builder.append("start:");
        builder.append(start);
        builder.append(", ");
        builder.append("end:");
        builder.append(end);
        builder.append(", ");
        builder.append("displayName:");
        builder.append(displayName);
        builder.append(", ");
        builder.append("correct:");
        builder.append(correct);
        return builder.toString();
    }
}
