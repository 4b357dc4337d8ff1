/*
 * Notification holding a single int, type, which can travel two ways. It goes over the network as
 * a 4-byte message through marshall and unmarshall. It also passes between Android components as a
 * Parcelable through writeToParcel and CREATOR. Both paths carry only that int, so a value decoded
 * from bytes can be handed on in a Parcel unchanged.
 */
package sg.bigo.xhalolib.sdk.protocol.car;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class PCS_NewMsgNotify implements Parcelable, Marshallable {
    public int type;

    @Override
    public String toString() {
        return "PCS_NewMsgNotify{" +
                "type=" + this.type +
                '}';
    }

    @Override
    public final int size() {
        // One int on the wire, so 4 bytes.
        return 4;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(type);
        return byteBuffer;
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            type = byteBuffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public PCS_NewMsgNotify() {
    }

    /**
     * Reads the int that writeToParcel writes. If fields are added, both methods must keep the
     * same order.
     */
    protected PCS_NewMsgNotify(Parcel in) {
        this.type = in.readInt();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel or allocate arrays
     * of them.
     */
    public static final Creator<PCS_NewMsgNotify> CREATOR = new Creator<PCS_NewMsgNotify>() {
        @Override
        public PCS_NewMsgNotify createFromParcel(Parcel source) {
            return new PCS_NewMsgNotify(source);
        }

        @Override
        public PCS_NewMsgNotify[] newArray(int size) {
            return new PCS_NewMsgNotify[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
    }
}
