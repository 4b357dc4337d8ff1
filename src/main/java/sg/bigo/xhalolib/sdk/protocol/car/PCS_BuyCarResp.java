/*
 * Carries the reply to a car purchase. unmarshall decodes five ints and then a string from the
 * network buffer, in the order of the struct in the header comment. The Parcel constructor and
 * writeToParcel copy the same six fields across process boundaries in that same order, and CREATOR
 * builds instances through that constructor.
 */
package sg.bigo.xhalolib.sdk.protocol.car;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * struct PCS_BuyCarResp {
 *  int giveUid;
 *  int appId;
 *  int seqId;
 *  int carId;               // 座驾Id
 *  int resCode;             // 返回码
 *  string information;      // 返回信息
 * };
 */
public class PCS_BuyCarResp implements Parcelable, Marshallable {

    public int giveUid;     // 当前的送车人
    public int appId;       // app类型
    public int seqId;       // 序列号
    public int carId;       // 车的Id
    public int resCode;     // 返回码
    public String information;  // 返回信息

    @Override
    public final int size() {
        // The fixed 20 bytes are the five four-byte ints: giveUid, appId, seqId, carId and
        // resCode.
        return ProtoEncoder.stringSize(this.information) + 20;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        return null;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Reads in the struct's order, with information last because its length varies; a short
        // buffer makes a ByteBuffer getter throw BufferUnderflowException.
        this.giveUid = in.getInt();
        this.appId = in.getInt();
        this.seqId = in.getInt();
        this.carId = in.getInt();
        this.resCode = in.getInt();
        this.information = ProtoEncoder.getString(in);
    }

    @Override
    public String toString() {
        return "PCS_BuyCarResp{" + "giveUid=" + giveUid + ", appId=" + appId + ", seqId=" + seqId + ", carId=" + carId + ", resCode=" + resCode + ", information='" + information + '\'' + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.giveUid);
        dest.writeInt(this.appId);
        dest.writeInt(this.seqId);
        dest.writeInt(this.carId);
        dest.writeInt(this.resCode);
        dest.writeString(this.information);
    }

    public PCS_BuyCarResp() {
    }

    /**
     * Reads back exactly what writeToParcel wrote, in the same order; CREATOR delegates here.
     */
    protected PCS_BuyCarResp(Parcel in) {
        this.giveUid = in.readInt();
        this.appId = in.readInt();
        this.seqId = in.readInt();
        this.carId = in.readInt();
        this.resCode = in.readInt();
        this.information = in.readString();
    }

    public static final Parcelable.Creator<PCS_BuyCarResp> CREATOR = new Parcelable.Creator<PCS_BuyCarResp>() {
        @Override
        public PCS_BuyCarResp createFromParcel(Parcel source) {
            return new PCS_BuyCarResp(source);
        }

        @Override
        public PCS_BuyCarResp[] newArray(int size) {
            return new PCS_BuyCarResp[size];
        }
    };
}
