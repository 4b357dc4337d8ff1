/*
 * Response to a switch-car request. It is decoded from the wire as three ints (app id, sequence
 * id, result code), then a ProtoEncoder string, then the car id int. Because the string sits
 * between ints, where carId starts depends on the string's encoded length. writeToParcel and the
 * Parcel constructor move the same five fields in the same order, so a decoded response can be
 * passed across Android components.
 */
package sg.bigo.xhalolib.sdk.protocol.car;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

public class PCS_SwitchCarResp implements Parcelable, Marshallable {
    public int appId;
    public int seqId;
    public int resCode;
    /**
     * Starts null, unlike the int fields, which start at zero. toString prints null until
     * unmarshall or the Parcel constructor sets it.
     */
    public String information;
    public int carId;

    @Override
    public String toString() {
        return "PCS_SwitchCarResp{" +
                ", appId=" + this.appId +
                ", seqId=" + this.seqId +
                ", resCode=" + this.resCode +
                ", information='" + this.information + '\'' +
                ", carId=" + this.carId +
                '}';
    }

    @Override
    public final int size() {
        // Four 4-byte ints make 16 bytes, plus whatever ProtoEncoder counts for the string. For a
        // string that encodes to n bytes, the total is 16 + n.
        return 16 + ProtoEncoder.calcMarshallSize(this.information);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        return null;
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.appId = byteBuffer.getInt();
            this.seqId = byteBuffer.getInt();
            this.resCode = byteBuffer.getInt();
            // Read here, between resCode and carId, to follow the wire order. The final int can
            // only be reached after the whole string is consumed.
            this.information = ProtoEncoder.unmarshallString(byteBuffer);
            this.carId = byteBuffer.getInt();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

    public PCS_SwitchCarResp() {
    }

    /**
     * Follows writeToParcel exactly, with the string read fourth, between resCode and carId.
     */
    protected PCS_SwitchCarResp(Parcel in) {
        this.appId = in.readInt();
        this.seqId = in.readInt();
        this.resCode = in.readInt();
        this.information = in.readString();
        this.carId = in.readInt();
    }

    public static final Creator<PCS_SwitchCarResp> CREATOR = new Creator<PCS_SwitchCarResp>() {
        @Override
        public PCS_SwitchCarResp createFromParcel(Parcel source) {
            return new PCS_SwitchCarResp(source);
        }

        @Override
        public PCS_SwitchCarResp[] newArray(int size) {
            return new PCS_SwitchCarResp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.appId);
        dest.writeInt(this.seqId);
        dest.writeInt(this.resCode);
        dest.writeString(this.information);
        dest.writeInt(this.carId);
    }
}
