/*
 * Holds a user count and a list of ShowRoom entries, decoded from the wire through ProtoCodec and
 * carried through Parcels with writeList and readArrayList. The count always comes first and the
 * list second, in both encodings.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class ShowRoomInfo implements Parcelable, Serializable, Marshallable {
    public int userCount;
    /**
     * Starts empty so that unmarshall has a list to fill.
     */
    public List<ShowRoom> roomInfo = new ArrayList();

    public static final Creator<ShowRoomInfo> CREATOR = new Creator() {
        @Override
        public ShowRoomInfo createFromParcel(Parcel parcel) {
            ShowRoomInfo showRoomInfo = new ShowRoomInfo();
            showRoomInfo.userCount = parcel.readInt();
            // ShowRoom's class loader lets the parcel rebuild the elements; this assignment
            // replaces the initial empty list.
            showRoomInfo.roomInfo = parcel.readArrayList(ShowRoom.class.getClassLoader());
            return showRoomInfo;
        }

        @Override
        public ShowRoomInfo[] newArray(int size) {
            return new ShowRoomInfo[size];
        }
    };

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        userCount = in.getInt();
        // Passes the existing list to be filled; the count is read first, so the order matters.
        ProtoCodec.unmarshallList(in, roomInfo, ShowRoom.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userCount);
        // Must stay paired with readArrayList in CREATOR, or the elements will not read back.
        dest.writeList(roomInfo);
    }

    @Override
    public String toString() {
        return "ShowRoomInfo{userCount=" + this.userCount + ", roomInfo=" + this.roomInfo + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
