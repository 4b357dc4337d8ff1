/*
 * Holds a user's type, level and url, plus a flag, an extra int and a timestamp, built by copying,
 * from a Parcel, or by decoding a buffer. Wire decoding reads only userType, userLevel and url, in
 * that order, and size2 and marshall2 throw. The Parcel form writes userType, userLevel, url, flag
 * and extra, and the protected constructor reads them back in the same order; timestamp is in
 * neither form.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.base.BaseRequest;

public class UserLevelInfo extends BaseRequest implements Parcelable {

    public String userType;
    public int userLevel;
    public String url;
    public byte flag;
    public int extra;

    public long timestamp;

    /**
     * Copies five fields; timestamp keeps its default, and a null argument leaves every field at
     * its default.
     */
    public UserLevelInfo(UserLevelInfo copyInfo) {
        if (copyInfo != null) {
            userType = copyInfo.userType;
            userLevel = copyInfo.userLevel;
            url = copyInfo.url;
            flag = copyInfo.flag;
            extra = copyInfo.extra;
        }
    }

    public UserLevelInfo() {

    }

    public int size2() {
        throw new UnsupportedOperationException();
    }

    public ByteBuffer marshall2(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    /**
     * There is no underflow handling here, so a short buffer throws BufferUnderflowException.
     */
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        userType = ProtoCodec.unmarshallString(in);

        userLevel = in.getInt();

        url = ProtoCodec.unmarshallString(in);
    }

    public int describeContents() {

        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(userType);
        dest.writeInt(userLevel);
        dest.writeString(url);
        
        // flag and extra exist only in the Parcel form and are written after url.
        dest.writeByte(flag);
        dest.writeInt(extra);
    }

    protected UserLevelInfo(Parcel in) {
        userType = in.readString();
        userLevel = in.readInt();
        url = in.readString();
        flag = in.readByte();
        extra = in.readInt();
    }

    public static final Parcelable.Creator<UserLevelInfo> CREATOR = new Parcelable.Creator<UserLevelInfo>() {
        @Override
        public UserLevelInfo createFromParcel(Parcel source) {
            return new UserLevelInfo(source);
        }

        @Override
        public UserLevelInfo[] newArray(int size) {
            return new UserLevelInfo[size];
        }
    };

    @Override
    public String toString() {
        // flag, extra and timestamp are left out.
        return " userType " + userType + " userLevel " + userLevel + " url " + url;
    }

    @Override
    public int requestType() {
        return 0;
    }

}
