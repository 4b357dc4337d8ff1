/*
 * One career entry that can be encoded for the wire through Marshallable or passed between Android
 * components through Parcelable. Both paths use the same field order: three ints, then the
 * company, position and department strings. CREATOR rebuilds instances through the package-private
 * Parcel constructor, which reads the fields back in that same order.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class CareerInfo implements Parcelable, Marshallable {
    // 关系信息索引
    public int careerId;
    // 开始时间
    public int startTime;
    // 结束时间
    public int endTime;
    // 公司名称
    public String company;
    // 职业头衔
    public String position;
    // 所在部门
    public String department;

    @Override
    public int size() {
        // The three ints take 12 bytes. Each string adds whatever ProtoUtil.stringSize reports,
        // which keeps size in step with the writeString calls in marshall.
        return 12 + ProtoUtil.stringSize(company) + ProtoUtil.stringSize(position) + ProtoUtil.stringSize(department);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(careerId);
        out.putInt(startTime);
        out.putInt(endTime);
        ProtoUtil.writeString(out, company);
        ProtoUtil.writeString(out, position);
        ProtoUtil.writeString(out, department);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Reads mirror the write order in marshall. Nothing here catches a buffer underflow, so a
        // short buffer passes the runtime exception up to whoever called unmarshall.
        careerId = in.getInt();
        startTime = in.getInt();
        endTime = in.getInt();
        company = ProtoUtil.readString(in);
        position = ProtoUtil.readString(in);
        department = ProtoUtil.readString(in);
    }

    public static final Parcelable.Creator<CareerInfo> CREATOR = new CareerInfoCreator();

    CareerInfo(Parcel src) {
        readFromParcel(src);
    }

    public CareerInfo() {
    }

    /**
     * Reads must follow the order writeToParcel uses; otherwise every later field would take the
     * wrong value.
     */
    public void readFromParcel(Parcel src) {
        careerId = src.readInt();
        startTime = src.readInt();
        endTime = src.readInt();
        company = src.readString();
        position = src.readString();
        department = src.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(careerId);
        dest.writeInt(startTime);
        dest.writeInt(endTime);
        dest.writeString(company);
        dest.writeString(position);
        dest.writeString(department);
    }
}
