/*
 * Carries a major and a minor version number as two ints. They travel over the wire through a
 * ByteBuffer and across processes through a Parcel, with major before minor in both formats.
 */
package com.yy.sdk.protocol.relationship;

import android.os.Parcel;
import android.os.Parcelable;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtocolPackable;
import sg.bigo.xhalolib.sdk.util.Logger;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Version pair sent as two ints, major first.
 */
public class ECInfoVer implements Parcelable, ProtocolPackable {
    public static final Parcelable.Creator<ECInfoVer> CREATOR = new ECInfoVerCreator();
    public int majorVersion;
    public int minorVersion;

    @Override
    public int size() {
        // Two 4-byte ints, a fixed 8 bytes.
        return 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Major precedes minor here, in unmarshall and in the Parcel format.
        out.putInt(this.majorVersion);
        out.putInt(this.minorVersion);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // With fewer than 8 bytes left, getInt throws BufferUnderflowException. It is logged and
        // rethrown as InvalidProtocolData, so callers only handle the protocol exception. If the
        // second read fails, majorVersion has already been overwritten.
        try {
            this.majorVersion = in.getInt();
            this.minorVersion = in.getInt();
        } catch (BufferUnderflowException ex) {
            Logger.d("ECInfoVer", "ECInfoVer unmarshall exception " + ex);
            ex.printStackTrace();
            throw new InvalidProtocolData(ex);
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.majorVersion);
        dest.writeInt(this.minorVersion);
    }

    /**
     * Counterpart to writeToParcel. It reads the two ints back in the order they were written.
     */
    public void readFromParcel(Parcel in) {
        this.majorVersion = in.readInt();
        this.minorVersion = in.readInt();
    }
}
