/*
 * One education entry that can be encoded both for the wire and for an Android parcel, in the same
 * field order each time: an int id, a one-byte level, two year ints, then the school, major and
 * degree strings. CREATOR rebuilds entries through the package-private constructor, which calls
 * readFromParcel.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class EducationInfo implements Parcelable, Marshallable {
    // 关系信息索引
    public int eduId;
    // 学校级别
    public byte level;
    // 开始年份
    public int startYear;
    // 结束年份
    public int endYear;
    // 学校名称
    public String school;
    // 院系, 专业
    public String major;
    // 学位
    public String degree;

    @Override
    public int size() {
        // 13 is three 4-byte ints (eduId, startYear, endYear) plus the 1-byte level. The school,
        // major and degree strings add their ProtoUtil sizes.
        return 13 + ProtoUtil.stringSize(school) + ProtoUtil.stringSize(major) + ProtoUtil.stringSize(degree);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(eduId);
        out.put(level);
        out.putInt(startYear);
        out.putInt(endYear);
        ProtoUtil.writeString(out, school);
        ProtoUtil.writeString(out, major);
        ProtoUtil.writeString(out, degree);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Reads exactly mirror the marshall order. No underflow is caught here, so a truncated
        // entry propagates the runtime exception to the caller.
        eduId = in.getInt();
        level = in.get();
        startYear = in.getInt();
        endYear = in.getInt();
        school = ProtoUtil.readString(in);
        major = ProtoUtil.readString(in);
        degree = ProtoUtil.readString(in);
    }

    public static final Parcelable.Creator<EducationInfo> CREATOR = new EducationInfoCreator();

    EducationInfo(Parcel src) {
        readFromParcel(src);
    }

    public EducationInfo() {
    }

    /**
     * Reads must follow writeToParcel's order, including the single byte for level, or every later
     * field comes out wrong.
     */
    public void readFromParcel(Parcel src) {
        eduId = src.readInt();
        level = src.readByte();
        startYear = src.readInt();
        endYear = src.readInt();
        school = src.readString();
        major = src.readString();
        degree = src.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(eduId);
        dest.writeByte(level);
        dest.writeInt(startYear);
        dest.writeInt(endYear);
        dest.writeString(school);
        dest.writeString(major);
        dest.writeString(degree);
    }
}
