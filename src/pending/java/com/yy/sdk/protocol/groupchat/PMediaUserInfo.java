/*
 * Carries one media entry (a type, a status and an id) as a fixed 8-byte wire record. The record
 * is two shorts followed by one int, and marshall and unmarshall use that same order.
 */
package com.yy.sdk.protocol.groupchat;

import android.os.Parcel;
import android.os.Parcelable;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtocolPackable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class PMediaUserInfo implements Parcelable, ProtocolPackable {
    public static final Parcelable.Creator<PMediaUserInfo> CREATOR = new PMediaUserInfoCreator();
    public int mediaId;
    public short mediaStatus;
    public short mediaType;

    @Override
    public int size() {
        // 2 bytes for the type, plus 2 for the status, plus 4 for the id.
        return 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Type comes before status, and unmarshall reads them in that same order.
        out.putShort(this.mediaType);
        out.putShort(this.mediaStatus);
        out.putInt(this.mediaId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.mediaType = in.getShort();
            this.mediaStatus = in.getShort();
            this.mediaId = in.getInt();
        } catch (BufferUnderflowException e) {
            // A record shorter than 8 bytes becomes InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // writeInt widens each short, so the Parcel holds three 4-byte ints rather than the 8-byte
        // wire layout.
        dest.writeInt(this.mediaType);
        dest.writeInt(this.mediaStatus);
        dest.writeInt(this.mediaId);
    }
}
