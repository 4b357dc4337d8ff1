/*
 * Carries a pair of strings, userName and chatName, between processes through an Android Parcel
 * and over the wire through a ByteBuffer encoded by ProtoCodec. Both paths write userName before
 * chatName, and the Parcel constructor and unmarshall read them back in that same order.
 */
package sg.bigo.xhalolib.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class MessageNameEntity implements Parcelable, Marshallable {
    public String userName;
    public String chatName;

    public MessageNameEntity() {}

    public MessageNameEntity(Parcel source) {
        userName = source.readString();
        chatName = source.readString();
    }

    @Override
    public final int size2() {
        // Must agree with the bytes marshall2 writes, one ProtoCodec string per field, so a buffer
        // sized from it holds exactly one entity.
        return ProtoCodec.stringSize(userName) + ProtoCodec.stringSize(chatName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buffer) {
        ProtoCodec.putString(buffer, userName);
        ProtoCodec.putString(buffer, chatName);
        return buffer;
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        // The read order mirrors marshall2; swapping these lines would swap the two names on every
        // decoded entity.
        userName = ProtoCodec.getString(buffer);
        chatName = ProtoCodec.getString(buffer);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(chatName);
    }

    public static final Creator<MessageNameEntity> CREATOR = new Creator<MessageNameEntity>() {
        @Override
        public MessageNameEntity createFromParcel(Parcel source) {
            return new MessageNameEntity(source);
        }

        @Override
        public MessageNameEntity[] newArray(int size) {
            return new MessageNameEntity[size];
        }
    };
}
