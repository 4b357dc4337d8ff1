/*
 * Describes a nearby user by uid, name and distance. It is written to the wire and to a Parcel in
 * the same order: uid, name, distance. Equality and hashing look only at uid, so two entries with
 * the same uid count as one in hash-based collections even if their name or distance differ.
 */
package com.yy.sdk.protocol.friend;

import android.os.Parcel;
import android.os.Parcelable;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoEncoder;
import com.yy.sdk.proto.ProtocolPackable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class NeighborInfo implements Parcelable, ProtocolPackable {
    public static final Parcelable.Creator<NeighborInfo> CREATOR = new NeighborInfoCreator();
    public int distance;
    public String name;
    public int uid;

    public int hashCode() {
        // Derived from uid alone to agree with equals; a uid of 5 hashes to 36.
        return this.uid + 31;
    }

    public boolean equals(Object obj) {
        boolean z = false;
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requiring the exact class means a subclass instance never equals a NeighborInfo.
        if (getClass() != obj.getClass()) {
            return false;
        }
        if (this.uid == ((NeighborInfo) obj).uid) {
            z = true;
        }
        return z;
    }

    @Override
    public int size() {
        // 8 covers the two 4-byte ints, uid and distance; the name adds whatever ProtoEncoder
        // reports for it.
        return 8 + ProtoEncoder.calcMarshallSize(this.name);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        // The name sits between the two ints, so unmarshall and readFromParcel must read it
        // second.
        ProtoEncoder.marshall(out, this.name);
        out.putInt(this.distance);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.uid = in.getInt();
            this.name = ProtoEncoder.unmarshallString(in);
            this.distance = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public String toString() {
        return "[neighbor,uid:" + this.uid + ",name:" + this.name + ",distance:" + this.distance + "]";
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeString(this.name);
        dest.writeInt(this.distance);
    }

    public void readFromParcel(Parcel in) {
        this.uid = in.readInt();
        this.name = in.readString();
        this.distance = in.readInt();
    }

    /**
     * Reads fields in writeToParcel's order.
     */
    NeighborInfo(Parcel in) {
        readFromParcel(in);
    }

    public NeighborInfo() {
    }
}
