/*
 * Carries a result code, a message and versioned config content. It can be encoded to a ByteBuffer
 * and also to a Parcel for passing between Android components. Both use the order seqId, resCode,
 * message, configVersion, configContent. Strings go through ProtoEncoder on the wire and through
 * Parcel.writeString and readString in parcels.
 */
package sg.bigo.xhalolib.sdk.protocol.emotion;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

public class PCS_GetEmotionResp implements Parcelable, Marshallable {

    /**
     * Two parts have a variable length, so the total is 8 + 4 + 4 = 16 bytes plus the encoded
     * sizes of message and configContent.
     */
    @Override
    public int size() {
        return 8 + 4 + ProtoEncoder.stringSize(message) + 4 + ProtoEncoder.stringSize(configContent);
    }

    public long seqId;
    public int resCode;
    public String message;
    public int configVersion;
    public String configContent;

    @Override
    public String toString() {
        return "PCS_GetEmotionResp{"
                + "seqId=" + seqId
                + ",resCode=" + resCode
                + ",message=" + message
                + ",configVersion=" + configVersion
                + ",configContent=" + configContent
                + "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(seqId);
        out.putInt(resCode);
        ProtoEncoder.writeString(out, message);
        out.putInt(configVersion);
        ProtoEncoder.writeString(out, configContent);
        return out;
    }

    /**
     * The strings sit between the ints, so a bad string length in message misaligns configVersion
     * and configContent. Running out of bytes is turned into InvalidProtocolData.
     */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getLong();
            resCode = in.getInt();
            message = ProtoEncoder.readString(in);
            configVersion = in.getInt();
            configContent = ProtoEncoder.readString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    /**
     * Parcel.writeString accepts null, so a null message or configContent comes back as null from
     * the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(seqId);
        dest.writeInt(resCode);
        dest.writeString(message);
        dest.writeInt(configVersion);
        dest.writeString(configContent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PCS_GetEmotionResp> CREATOR = new Creator<PCS_GetEmotionResp>() {
        @Override
        public PCS_GetEmotionResp createFromParcel(Parcel in) {
            return new PCS_GetEmotionResp(in);
        }

        @Override
        public PCS_GetEmotionResp[] newArray(int size) {
            return new PCS_GetEmotionResp[size];
        }
    };

    public PCS_GetEmotionResp() { }

    /**
     * Mirrors the order of writeToParcel field by field.
     */
    protected PCS_GetEmotionResp(Parcel in) {
        seqId = in.readLong();
        resCode = in.readInt();
        message = in.readString();
        configVersion = in.readInt();
        configContent = in.readString();
    }

}
