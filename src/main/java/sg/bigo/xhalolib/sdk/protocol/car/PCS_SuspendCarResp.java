/*
 * Response to a suspend-car request. Three ints are decoded from the wire in order: app id,
 * sequence id, result code. The Parcel constructor and writeToParcel copy the same three fields in
 * the same order, so a decoded response can be handed across Android components.
 */
package sg.bigo.xhalolib.sdk.protocol.car;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class PCS_SuspendCarResp implements Parcelable, Marshallable {
    public int appId;
    public int seqId;
    public int resCode;

    @Override
    public String toString() {
        return "PCS_SuspendCarResp{" +
                ", appId=" + this.appId +
                ", seqId=" + this.seqId +
                ", resCode=" + this.resCode +
                '}';
    }

    @Override
    public final int size() {
        return 0;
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
        } catch (BufferUnderflowException e) {
            // A short buffer is printed and then rethrown as InvalidProtocolData. Fields already
            // read keep their new values.
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

    public PCS_SuspendCarResp() {
    }

    /**
     * Reads appId, seqId, then resCode, in the order writeToParcel writes them. Any mismatch would
     * silently swap values between fields.
     */
    protected PCS_SuspendCarResp(Parcel in) {
        this.appId = in.readInt();
        this.seqId = in.readInt();
        this.resCode = in.readInt();
    }

    /**
     * Static factory that Android uses to rebuild this response from a Parcel or to allocate an
     * array of them.
     */
    public static final Creator<PCS_SuspendCarResp> CREATOR = new Creator<PCS_SuspendCarResp>() {
        @Override
        public PCS_SuspendCarResp createFromParcel(Parcel source) {
            return new PCS_SuspendCarResp(source);
        }

        @Override
        public PCS_SuspendCarResp[] newArray(int size) {
            return new PCS_SuspendCarResp[size];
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
    }
}
