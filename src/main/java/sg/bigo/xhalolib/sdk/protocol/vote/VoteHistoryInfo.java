/*
 * Holds one past vote (id, title and timestamp) and moves it two ways. It uses size2, marshall2
 * and unmarshall for the binary protocol, and Parcelable for passing between Android components.
 * Both paths use the same field order of voteId, title and timestamp, and each reader must match
 * its writer. Binary reads turn a buffer underflow into InvalidProtocolData, so a truncated record
 * surfaces as a protocol error.
 */
package sg.bigo.xhalolib.sdk.protocol.vote;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * 历史投票信息
 */
public class VoteHistoryInfo implements Parcelable, Marshallable {
    public long voteId;

    public int timestamp;

    /**
     * 投票标题
     */
    public String title;

    @Override
    public final int size2() {
        // 8 bytes for voteId, then the title's encoded size, then 4 bytes for timestamp. This
        // matches the order and widths in marshall2.
        return 8 + ProtoCodec.calcStringSize(title) + 4;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putLong(voteId);
        ProtoCodec.marshallString(out, title);
        out.putInt(timestamp);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            voteId = in.getLong();
            title = ProtoCodec.unmarshallString(in);
            timestamp = in.getInt();
        } catch (BufferUnderflowException e) {
            // Wraps the unchecked underflow in the checked exception that unmarshall declares.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        String info = "voteId(" + voteId + ") " + "timestamp(" + timestamp + ") "
                + "title(" + title + ") ";
        return info;
    }

    //===============Parcelable==============//

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel order must mirror the private Parcel constructor: long, then string, then
        // int.
        dest.writeLong(voteId);
        dest.writeString(title);
        dest.writeInt(timestamp);
    }

    public static final Parcelable.Creator<VoteHistoryInfo> CREATOR
            = new Parcelable.Creator<VoteHistoryInfo>() {
        public VoteHistoryInfo createFromParcel(Parcel in) {
            return new VoteHistoryInfo(in);
        }

        public VoteHistoryInfo[] newArray(int size) {
            return new VoteHistoryInfo[size];
        }
    };

    public VoteHistoryInfo() {
    }

    /**
     * Reads in the same order that writeToParcel wrote. Reordering either side would swap data
     * between fields.
     */
    private VoteHistoryInfo(Parcel in) {
        voteId = in.readLong();
        title = in.readString();
        timestamp = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are set.
        return 0;
    }
}
