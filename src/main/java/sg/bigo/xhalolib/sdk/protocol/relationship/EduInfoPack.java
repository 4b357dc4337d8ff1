/*
 * A result code plus a list of EducationInfo entries. The wire form is the 4-byte code followed by
 * a ProtoUtil collection. The parcel form is the code followed by a list written with writeList
 * and read with readArrayList.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class EduInfoPack implements Parcelable, Marshallable {
    public int resCode;
    public ArrayList<EducationInfo> educations = new ArrayList<EducationInfo>();

    @Override
    public int size() {
        // 4 bytes for resCode plus whatever ProtoUtil reports for the encoded educations
        // collection.
        return 4 + ProtoUtil.collectionSize(educations);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(resCode);
        ProtoUtil.writeCollection(out, educations, EducationInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A short buffer is reported to the caller as InvalidProtocolData.
        try {
            resCode = in.getInt();
            ProtoUtil.readCollection(in, educations, EducationInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public static final Parcelable.Creator<EduInfoPack> CREATOR = new EduInfoPackCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resCode);
        dest.writeList(educations);
    }

    public void readFromParcel(Parcel src) {
        resCode = src.readInt();
        // The list is replaced, not appended to. Giving EducationInfo's class loader lets the
        // parcel recreate the element objects.
        educations = src.readArrayList(EducationInfo.class.getClassLoader());
    }
}
