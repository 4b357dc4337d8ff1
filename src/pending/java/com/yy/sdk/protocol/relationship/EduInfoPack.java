/*
 * Wraps a list of EducationInfo with an int total. total is written first and the list after, on
 * the wire and in a Parcel alike. total is stored and sent as given, not derived from
 * educations.size().
 */
package com.yy.sdk.protocol.relationship;

import android.os.Parcel;
import android.os.Parcelable;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoEncoder;
import com.yy.sdk.proto.ProtocolPackable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class EduInfoPack implements Parcelable, ProtocolPackable {
    public static final Parcelable.Creator<EduInfoPack> CREATOR = new EduInfoPackCreator();
    public ArrayList<EducationInfo> educations = new ArrayList();
    public int total;

    @Override
    public int size() {
        // 4 bytes for total plus whatever ProtoEncoder reports for the list.
        return 4 + ProtoEncoder.calcMarshallSize(this.educations);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.total);
        ProtoEncoder.marshall(out, this.educations, EducationInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.total = in.getInt();
            // EducationInfo.class names the element type, and decoded entries go into the existing
            // educations list.
            ProtoEncoder.unmarshall(in, this.educations, EducationInfo.class);
        } catch (BufferUnderflowException e) {
            // A buffer that runs short becomes InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.total);
        // Each EducationInfo is written as a Parcelable, which is why readFromParcel supplies
        // EducationInfo's class loader.
        dest.writeList(this.educations);
    }

    public void readFromParcel(Parcel in) {
        this.total = in.readInt();
        // Replaces educations with a new list instead of appending.
        this.educations = in.readArrayList(EducationInfo.class.getClassLoader());
    }
}
