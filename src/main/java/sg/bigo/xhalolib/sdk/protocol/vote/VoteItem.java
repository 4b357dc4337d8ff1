/*
 * Holds one vote option's name and its vote value. It provides binary encoding for the protocol
 * and Parcelable support for passing between Android components. The binary layout is the name
 * string followed by a 4-byte int, and the Parcel layout uses the same order. VoteDetailResponse
 * uses it as the element type of its item list.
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
 * 投票的选票信息
 */
public class VoteItem implements Parcelable, Marshallable {

    /**
     * 投票的item名字
     */
    public String optionName;
    /**
     * ****当前用户对该选项投票结果*****
     */
    public int vote;

    @Override
    public final int size2() {
        // The name's encoded size plus 4 bytes for vote, matching what marshall2 writes.
        return ProtoCodec.calcStringSize(optionName) + 4;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        ProtoCodec.marshallString(out, optionName);
        out.putInt(vote);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            optionName = ProtoCodec.unmarshallString(in);
            vote = in.getInt();
        } catch (BufferUnderflowException e) {
            // Truncated input surfaces as InvalidProtocolData rather than as an unchecked
            // BufferUnderflowException.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "optionName(" + optionName + ") " + "vote(" + vote + ") ";
    }

    //===============Parcelable==============//

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the private Parcel constructor.
        dest.writeString(optionName);
        dest.writeInt(vote);
    }

    public static final Parcelable.Creator<VoteItem> CREATOR
            = new Parcelable.Creator<VoteItem>() {
        public VoteItem createFromParcel(Parcel in) {
            return new VoteItem(in);
        }

        public VoteItem[] newArray(int size) {
            return new VoteItem[size];
        }
    };

    public VoteItem() {
    }

    /**
     * Mirrors writeToParcel: the string first, then the int.
     */
    private VoteItem(Parcel in) {
        optionName = in.readString();
        vote = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
