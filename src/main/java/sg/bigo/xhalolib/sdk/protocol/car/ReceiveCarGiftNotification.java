/*
 * Push describing a car received as a gift. The layout is seven ints (from uid, giver uid, app id,
 * car id, send time, vmTypeId, vmCount), then the carName and imgUrl strings, then groupId.
 * marshall writes this layout with ProtoCodec and unmarshall reads it back with ProtoEncoder.
 * writeToParcel and CREATOR copy the same ten fields in the same order through a Parcel. Every
 * field starts at zero or an empty string, so a fresh instance has no null fields for toString or
 * marshall.
 */
package sg.bigo.xhalolib.sdk.protocol.car;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * 收到座驾推送
 */
public class ReceiveCarGiftNotification implements Parcelable, Marshallable {

    public int fromUid = 0;

    /**
     * 赠送座驾的uid
     */
    public int giveUid = 0;

    public int appId = 0;

    /**
     * 座驾ID
     */
    public int carId = 0;

    /**
     * 发送时间
     */
    public int sendTime = 0;

    public int vmTypeId = 0;

    /**
     * 消费数值
     */
    public int vmCount = 0;

    /**
     * 座驾名字
     */
    public String carName = "";
    /**
     * 座驾图URL
     */
    public String imgUrl = "";

    public int groupId = 0;

    @Override
    public final int size() {
        // Seven ints before the two strings and one int after them make 32 fixed bytes. ProtoCodec
        // adds the encoded sizes of carName and imgUrl.
        return ProtoCodec.calcMarshallSize(carName) + 7 * 4 + ProtoCodec.calcMarshallSize(imgUrl) + 4;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(fromUid);
        out.putInt(giveUid);
        out.putInt(appId);
        out.putInt(carId);
        out.putInt(sendTime);
        out.putInt(vmTypeId);
        out.putInt(vmCount);
        ProtoCodec.marshall(out, carName);
        ProtoCodec.marshall(out, imgUrl);
        out.putInt(groupId);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer out)throws InvalidProtocolData {
        fromUid = out.getInt();
        giveUid = out.getInt();
        appId = out.getInt();
        carId = out.getInt();
        sendTime = out.getInt();
        vmTypeId = out.getInt();
        vmCount = out.getInt();
        // Strings are read with ProtoEncoder but written with ProtoCodec. Both must use the same
        // string layout for marshall output to decode here.
        carName = ProtoEncoder.unmarshallString(out);
        imgUrl = ProtoEncoder.unmarshallString(out);
        groupId = out.getInt();
    }

    @Override
    public String toString() {
        return "ReceiveCarGiftNotification{" +
                "fromUid=" + fromUid +
                ", giveUid=" + giveUid +
                ", appId=" + appId +
                ", carId=" + carId +
                ", sendTime=" + sendTime +
                ", vmTypeId=" + vmTypeId +
                ", vmCount=" + vmCount +
                ", carName='" + carName + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", groupId=" + groupId +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeInt(fromUid);
        p.writeInt(giveUid);
        p.writeInt(appId);
        p.writeInt(carId);
        p.writeInt(sendTime);
        p.writeInt(vmTypeId);
        p.writeInt(vmCount);
        // Written in the position createFromParcel expects them; reordering either side shifts
        // every later field.
        p.writeString(carName);
        p.writeString(imgUrl);
        p.writeInt(groupId);
    }

    public static final Parcelable.Creator<ReceiveCarGiftNotification> CREATOR = new Parcelable.Creator<ReceiveCarGiftNotification>() {
        @Override
        public ReceiveCarGiftNotification[] newArray(int size) {
            return new ReceiveCarGiftNotification[size];
        }

        @Override
        public ReceiveCarGiftNotification createFromParcel(Parcel p) {
            // Builds with the no-arg defaults, then overwrites every field in the order
            // writeToParcel wrote them.
            ReceiveCarGiftNotification result = new ReceiveCarGiftNotification();
            result.fromUid = p.readInt();
            result.giveUid = p.readInt();
            result.appId = p.readInt();
            result.carId = p.readInt();
            result.sendTime = p.readInt();
            result.vmTypeId = p.readInt();
            result.vmCount = p.readInt();
            result.carName = p.readString();
            result.imgUrl = p.readString();
            result.groupId = p.readInt();
            return result;
        }
    };
}
