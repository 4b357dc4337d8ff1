/*
 * Takes a user's uid, reward count, reward points and value from the wire as four consecutive
 * ints, 16 bytes in all. It passes them on through a Parcel in the same order. On the wire side
 * only decoding is supported, because size and marshall throw.
 */
package com.yy.sdk.protocol.gift;

import android.os.Parcel;
import android.os.Parcelable;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtocolPackable;

import java.nio.ByteBuffer;

public class HLUserInfo implements Parcelable, ProtocolPackable {
    public static final Creator<HLUserInfo> CREATOR = new HLUserInfoCreator();
    public int rewardNum;
    public int rewardPoints;
    public int uid;
    public int value;

    @Override
    public int size() {
        // This type is only read from the wire; callers must not size or encode it.
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Fields are read in a fixed order: uid, rewardNum, rewardPoints, value.
        this.uid = in.getInt();
        this.rewardNum = in.getInt();
        this.rewardPoints = in.getInt();
        this.value = in.getInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flag) {
        dest.writeInt(this.uid);
        dest.writeInt(this.rewardNum);
        dest.writeInt(this.rewardPoints);
        dest.writeInt(this.value);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The leading newline puts each entry on its own line when several are logged together.
        sb.append("\n HLUserInfo uid=" + this.uid);
        sb.append(" rn=" + this.rewardNum);
        sb.append(" rp=" + this.rewardPoints);
        sb.append(" val=" + this.value);
        return sb.toString();
    }
}
