/*
 * Holds a room's owner id and logo string, decoded from the wire and passed through Android
 * Parcels; encoding and sizing throw. ShowRoomInfo decodes a list of these.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class ShowRoom implements Parcelable, Serializable, Marshallable {
    public int owner;
    public String roomLogo;

    public static final Creator<ShowRoom> CREATOR = new Creator() {
        @Override
        public ShowRoom createFromParcel(Parcel parcel) {
            // Reads owner and then logo, matching the order in writeToParcel.
            ShowRoom showRoom = new ShowRoom();
                    showRoom.owner = parcel.readInt();
            showRoom.roomLogo = parcel.readString();
            return showRoom;
        }

        @Override
        public ShowRoom[] newArray(int size) {
            return new ShowRoom[size];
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
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        // Reads a 4-byte owner and then a ProtoCodec string. No catch wraps these reads, so a
        // short buffer's BufferUnderflowException from getInt reaches the caller unchanged.
        owner = buffer.getInt();
        roomLogo = ProtoCodec.unmarshallString(buffer);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay in step with the reads in CREATOR.
        dest.writeInt(owner);
        dest.writeString(roomLogo);
    }

    @Override
    public String toString() {
        return "ShowRoom{owner=" + this.owner + ", roomLogo='" + this.roomLogo + '\'' + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
