/*
 * Holds one user's ranking in a room. Over the wire it is decode-only: size2 and marshall2 throw,
 * and unmarshall reads uid, ranking and a long rankingValue, 16 bytes in all, turning a short
 * buffer into InvalidProtocolData. Between Android components it travels both ways as a Parcel,
 * with writeToParcel and CREATOR using the same field order.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class RoomUserRankingInfo implements Parcelable, Marshallable {
    public int uid;
    public int ranking;
    public long rankingValue;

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
        try {
            this.uid = in.getInt();
            this.ranking = in.getInt();
            this.rankingValue = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid prints as unsigned, so an int of -2 shows as 4294967294.
        return "uid:" + (((long) this.uid) & 4294967295L) + ", ranking:" + this.ranking + ", rankingValue:" + this.rankingValue;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeInt(this.ranking);
        dest.writeLong(this.rankingValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RoomUserRankingInfo> CREATOR = new Parcelable.Creator<RoomUserRankingInfo>() {

        @Override
        public RoomUserRankingInfo createFromParcel(Parcel source) {
            // Reads in the order writeToParcel writes; changing one side without the other would
            // scramble the fields.
            RoomUserRankingInfo v = new RoomUserRankingInfo();
            v.uid = source.readInt();
            v.ranking = source.readInt();
            v.rankingValue = source.readLong();
            return v;
        }

        @Override
        public RoomUserRankingInfo[] newArray(int size) {
            return new RoomUserRankingInfo[size];
        }
    };

}
