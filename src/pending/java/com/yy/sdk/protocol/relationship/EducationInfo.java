/*
 * Holds one education entry: an id and start and end years as ints, a degree byte, and school,
 * major and description strings. The wire and Parcel forms share one order: eduId, degree,
 * startYear, endYear, then school, major, description. Each reader follows that same order. size
 * must equal what marshall writes.
 */
package com.yy.sdk.protocol.relationship;

import android.os.Parcel;
import android.os.Parcelable;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoEncoder;
import com.yy.sdk.proto.ProtocolPackable;

import java.nio.ByteBuffer;

public class EducationInfo implements Parcelable, ProtocolPackable {
    public static final Parcelable.Creator<EducationInfo> CREATOR = new EducationInfoCreator();
    public int endYear;
    public int eduId;
    public byte degree;
    public String description;
    public int startYear;
    public String school;
    public String major;

    @Override
    public int size() {
        // 13 is eduId, startYear and endYear at 4 bytes each plus 1 byte for degree; the three
        // strings add ProtoEncoder's sizes.
        return ((13 + ProtoEncoder.calcMarshallSize(this.school)) + ProtoEncoder.calcMarshallSize(this.major)) + ProtoEncoder.calcMarshallSize(this.description);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.eduId);
        // The degree byte falls between eduId and startYear, so the ints are not contiguous and
        // the reader must take the byte second.
        out.put(this.degree);
        out.putInt(this.startYear);
        out.putInt(this.endYear);
        ProtoEncoder.marshall(out, this.school);
        ProtoEncoder.marshall(out, this.major);
        ProtoEncoder.marshall(out, this.description);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        this.eduId = in.getInt();
        this.degree = in.get();
        this.startYear = in.getInt();
        this.endYear = in.getInt();
        // Reads the strings in marshall's order: school, major, description.
        this.school = ProtoEncoder.unmarshallString(in);
        this.major = ProtoEncoder.unmarshallString(in);
        this.description = ProtoEncoder.unmarshallString(in);
    }

    /**
     * Reads fields in writeToParcel's order.
     */
    EducationInfo(Parcel in) {
        readFromParcel(in);
    }

    public EducationInfo() {
    }

    public void readFromParcel(Parcel in) {
        this.eduId = in.readInt();
        // readByte pairs with writeByte for degree; reading an int here would shift every later
        // field.
        this.degree = in.readByte();
        this.startYear = in.readInt();
        this.endYear = in.readInt();
        this.school = in.readString();
        this.major = in.readString();
        this.description = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.eduId);
        dest.writeByte(this.degree);
        dest.writeInt(this.startYear);
        dest.writeInt(this.endYear);
        dest.writeString(this.school);
        dest.writeString(this.major);
        dest.writeString(this.description);
    }
}
