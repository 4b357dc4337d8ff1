/*
 * Holds one car the user owns and converts it between a fixed-order byte layout (marshall,
 * unmarshall) and an Android Parcel (writeToParcel, CREATOR), both using the same field sequence.
 * size gives the byte count marshall writes. The helper methods interpret raw fields: the curCar
 * and usableOrNot bytes count as true only when equal to 1, and countDown is turned into whole
 * days.
 */
package sg.bigo.xhalolib.sdk.protocol.car;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * GarageCarInfoV2 {
 * int carId;                                // 座驾ID
 * string carName;                           // 座驾名称
 * int countDown;                            // 倒计时
 * string imgUrl;                            // 静态图片Url
 * string animationSlowUrl;                  // 慢速动画Url
 * int animationTss;
 * int status;                               // 状态
 * int vmTypeId;                             // VM类型ID
 * int vmCount;                              // VM数量
 * byte usableOrNot;                         // 是否可用
 * byte isCurCar;                            // 是否为正在使用的座驾
 * String dynamicAnimationUrl;               // 动态图片Url
 * byte version;                             // 版本
 * String entranceWord;                      // 座驾相关入场词
 * }
 */
public class GarageCarInfoV2 implements Parcelable, Marshallable {

    public int carId = 0;
    public String carName = "";
    /**
     * Seconds remaining; getCountDownDays divides it by 86400.
     */
    public int countDown = 0;
    public String imgUrl = "";
    public String animationSlowUrl = "";
    public int animationTss = 0;
    public int status = 0;
    public int vmTypeId = 0;
    public int vmCount = 0;
    /**
     * A flag byte, which isUsable treats as set only when it equals 1.
     */
    public byte usableOrNot = 0;
    /**
     * A flag byte, which isCurCar treats as set only when it equals 1; toString prints it under
     * the label isCurCar.
     */
    public byte curCar = 0;
    public String dynamicAnimationUrl = "";
    public byte version = 0;
    public String entranceWord = ""; // 座驾相关入场词

    @Override
    public final int size() {
        // The fixed part is 27 bytes. Four bytes each go to carId, countDown, animationTss,
        // status, vmTypeId and vmCount, and one byte each to usableOrNot, curCar and version. The
        // encoded sizes of the four strings are added, and the sum must change whenever marshall's
        // fields change.
        return ProtoEncoder.stringSize(this.carName) + 4 + 4 + ProtoEncoder.stringSize(this.imgUrl) + ProtoEncoder.stringSize(this.animationSlowUrl) + 4 + 4 + 4 + 4 + 1 + 1 + ProtoEncoder.stringSize(this.dynamicAnimationUrl) + 1 + ProtoEncoder.stringSize(this.entranceWord);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        // The write order defines the layout, and unmarshall reads in the same order. Moving one
        // field here breaks decoding of every field after it.
        out.putInt(this.carId);
        ProtoEncoder.putString(out, this.carName);
        out.putInt(this.countDown);
        ProtoEncoder.putString(out, this.imgUrl);
        ProtoEncoder.putString(out, this.animationSlowUrl);
        out.putInt(this.animationTss);
        out.putInt(this.status);
        out.putInt(this.vmTypeId);
        out.putInt(this.vmCount);
        out.put(this.usableOrNot);
        out.put(this.curCar);
        ProtoEncoder.putString(out, this.dynamicAnimationUrl);
        out.put(this.version);
        ProtoEncoder.putString(out, this.entranceWord);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        this.carId = in.getInt();
        this.carName = ProtoEncoder.getString(in);
        this.countDown = in.getInt();
        this.imgUrl = ProtoEncoder.getString(in);
        this.animationSlowUrl = ProtoEncoder.getString(in);
        this.animationTss = in.getInt();
        this.status = in.getInt();
        this.vmTypeId = in.getInt();
        this.vmCount = in.getInt();
        this.usableOrNot = in.get();
        this.curCar = in.get();
        this.dynamicAnimationUrl = ProtoEncoder.getString(in);
        this.version = in.get();
        this.entranceWord = ProtoEncoder.getString(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Must stay in step with createFromParcel below, which reads the same types in the same
        // order.
        out.writeInt(this.carId);
        out.writeString(this.carName);
        out.writeInt(this.countDown);
        out.writeString(this.imgUrl);
        out.writeString(this.animationSlowUrl);
        out.writeInt(this.animationTss);
        out.writeInt(this.status);
        out.writeInt(this.vmTypeId);
        out.writeInt(this.vmCount);
        out.writeByte(this.usableOrNot);
        out.writeByte(this.curCar);
        out.writeString(this.dynamicAnimationUrl);
        out.writeByte(this.version);
        out.writeString(this.entranceWord);
    }

    public static final Parcelable.Creator<GarageCarInfoV2> CREATOR = new Creator<GarageCarInfoV2>() {

        @Override
        public GarageCarInfoV2 createFromParcel(Parcel in) {
            GarageCarInfoV2 gci = new GarageCarInfoV2();
            gci.carId = in.readInt();
            gci.carName = in.readString();
            gci.countDown = in.readInt();
            gci.imgUrl = in.readString();
            gci.animationSlowUrl = in.readString();
            gci.animationTss = in.readInt();
            gci.status = in.readInt();
            gci.vmTypeId = in.readInt();
            gci.vmCount = in.readInt();
            gci.usableOrNot = in.readByte();
            gci.curCar = in.readByte();
            gci.dynamicAnimationUrl = in.readString();
            gci.version = in.readByte();
            gci.entranceWord = in.readString();
            return gci;
        }

        @Override
        public GarageCarInfoV2[] newArray(int size) {
            return new GarageCarInfoV2[size];
        }
    };

    @Override
    public String toString() {
        return "GarageCarInfoV2{" + "carId=" + carId + ", carName='" + carName + '\'' + ", countDown=" + countDown + ", imgUrl='" + imgUrl + '\'' + ", animationSlowUrl='" + animationSlowUrl + '\'' + ", animationTss=" + animationTss + ", status=" + status + ", vmTypeId=" + vmTypeId + ", vmCount=" + vmCount + ", usableOrNot=" + usableOrNot + ", isCurCar=" + curCar + ", dynamicAnimationUrl='" + dynamicAnimationUrl + '\'' + ", version=" + version + ", entranceWord='" + entranceWord + '\'' + '}';
    }

    /**
     * Any value other than 1, such as 2 or -1, reads as false.
     */
    public final boolean isCurCar() {
        return curCar == 1;
    }

    public final boolean isUsable() {
        // Needs both the flag and at least one full day left. With usableOrNot 1, countDown 86399
        // gives 0 days and returns false, while countDown 86400 gives 1 day and returns true.
        return usableOrNot == 1 && getCountDownDays() > 0;
    }

    public final int getCountDownDays() {
        // Integer division truncates toward zero: 172800 gives 2, 259199 also gives 2, and -100
        // gives 0.
        return countDown / 86400;
    }

}
