/*
 * Holds one career entry: company id, industry id and job type as ints, plus company name, job
 * title and department as strings. The wire and Parcel forms share one order: the three ints
 * first, then companyName, jobTitle, department. Reordering fields in one writer needs the same
 * change in its reader. For the wire form, size must also stay in step with marshall.
 */
package com.yy.sdk.protocol.relationship;

import android.os.Parcel;
import android.os.Parcelable;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoEncoder;
import com.yy.sdk.proto.ProtocolPackable;

import java.nio.ByteBuffer;

public class CareerInfo implements Parcelable, ProtocolPackable {
    public static final Parcelable.Creator<CareerInfo> CREATOR = new CareerInfoCreator();
    public String companyName;
    public int companyId;
    public String department;
    public int industryId;
    public int jobType;
    public String jobTitle;

    @Override
    public int size() {
        // 12 covers the three 4-byte ints, and each string adds the size ProtoEncoder reports for
        // it.
        return ((12 + ProtoEncoder.calcMarshallSize(this.companyName)) + ProtoEncoder.calcMarshallSize(this.jobTitle)) + ProtoEncoder.calcMarshallSize(this.department);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.companyId);
        out.putInt(this.industryId);
        out.putInt(this.jobType);
        // The strings follow the ints, and the layout is set by the order here, not by the order
        // the fields are declared.
        ProtoEncoder.marshall(out, this.companyName);
        ProtoEncoder.marshall(out, this.jobTitle);
        ProtoEncoder.marshall(out, this.department);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        this.companyId = in.getInt();
        this.industryId = in.getInt();
        this.jobType = in.getInt();
        // Reads the strings in the order marshall wrote them.
        this.companyName = ProtoEncoder.unmarshallString(in);
        this.jobTitle = ProtoEncoder.unmarshallString(in);
        this.department = ProtoEncoder.unmarshallString(in);
    }

    /**
     * Reads fields in writeToParcel's order.
     */
    CareerInfo(Parcel in) {
        readFromParcel(in);
    }

    public CareerInfo() {
    }

    public void readFromParcel(Parcel in) {
        this.companyId = in.readInt();
        this.industryId = in.readInt();
        this.jobType = in.readInt();
        this.companyName = in.readString();
        this.jobTitle = in.readString();
        this.department = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Same order as marshall: ints first, then the three strings.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.companyId);
        dest.writeInt(this.industryId);
        dest.writeInt(this.jobType);
        dest.writeString(this.companyName);
        dest.writeString(this.jobTitle);
        dest.writeString(this.department);
    }
}
