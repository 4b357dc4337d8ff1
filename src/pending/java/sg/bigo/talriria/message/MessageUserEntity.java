/*
 * Carries a user's uid, start and end times, display name and a correct flag through an Android
 * Parcel and through the protocol byte buffer. Both paths use the same field order, and the
 * boolean travels as an int, 1 or 0. size gives the byte count marshall will write, so a buffer
 * can be allocated before marshalling.
 */
package sg.bigo.talriria.message;

import android.os.Parcel;
import android.os.Parcelable;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoEncoder;
import com.yy.sdk.proto.ProtocolPackable;

import java.nio.ByteBuffer;

public class MessageUserEntity implements Parcelable, ProtocolPackable {

    public int uid;
    public int startTime;
    public int endTime;     /* 和start对应的结束时间   */
    public String displayName;
    public boolean correct;

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<MessageUserEntity> CREATOR = new UserEntityCreator();

    public MessageUserEntity() {

    }

    public MessageUserEntity(Parcel parcel) {
        uid = parcel.readInt();
        startTime = parcel.readInt();
        endTime = parcel.readInt();
        displayName = parcel.readString();
        // Only 1 reads back as true; any other int gives false.
        correct = (parcel.readInt() == 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(uid);
        parcel.writeInt(startTime);
        parcel.writeInt(endTime);
        parcel.writeString(displayName);
        parcel.writeInt(correct ? 1 : 0);
    }

    @Override
    public int size() {
        // The 16 covers four 4-byte ints: uid, startTime, endTime and the correct flag; if
        // sizeOfString gives 7 for the name, size returns 23.
        return 16 + ProtoEncoder.sizeOfString(displayName);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(startTime);
        out.putInt(endTime);
        ProtoEncoder.putString(out, displayName);
        // The flag comes after the name, so its offset shifts with the name's encoded length, and
        // unmarshall must read the fields in exactly this order.
        out.putInt(correct ? 1 : 0);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        uid = in.getInt();
        startTime = in.getInt();
        endTime = in.getInt();
        displayName = ProtoEncoder.getString(in);
        // As in the Parcel path, only 1 maps to true.
        correct = (in.getInt() == 1);
    }

    @Override
    public String toString() {
        // Gives a single line such as uid:5, start:10, end:20, displayName:x, correct:true.
        StringBuilder builder = new StringBuilder();
        builder.append("uid:").append(uid).append(", start:").append(startTime)
               .append(", end:").append(endTime).append(", displayName:").append(displayName)
               .append(", correct:").append(correct);
        return builder.toString();
    }
}
