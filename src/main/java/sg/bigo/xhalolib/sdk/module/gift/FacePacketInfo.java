/*
 * Holds one face-packet entry (ids, name, counts, a tss value, two URLs and an extra int) and
 * moves it between processes through Android Parcel, or reads it in from a protocol ByteBuffer.
 * writeToParcel, CREATOR.createFromParcel and unmarshall all handle the fields in the same order:
 * id, name, vmTypeId, vmCount, tss, imgUrl, animationUrl, extra. Any new field must go in at the
 * same position in all three.
 */
package sg.bigo.xhalolib.sdk.module.gift;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class FacePacketInfo implements android.os.Parcelable, Marshallable {
    public int tss;
    public int id;
    public String name;
    public int vmTypeId;
    public int vmCount;
    public String imgUrl;
    public String animationUrl;
    public int extra;

    /**
     * tss and extra start at 1000. Both decode paths overwrite them, so these defaults only last
     * on objects filled in by hand.
     */
    public FacePacketInfo() {
        tss = 1000;
        extra = 1000;
    }

    public static final Parcelable.Creator<FacePacketInfo> CREATOR;

    static {
        CREATOR = new Parcelable.Creator() {
            public final Object[] newArray(int i) {
                return new FacePacketInfo[i];
            }

            // Reads the fields back in exactly the order writeToParcel wrote them. Parcel reads
            // are positional, so a mismatch would silently shift every later value into the wrong
            // field.
            public final Object createFromParcel(Parcel parcel) {
                FacePacketInfo info = new FacePacketInfo();
                info.id = parcel.readInt();
                info.name = parcel.readString();
                info.vmTypeId = parcel.readInt();
                info.vmCount = parcel.readInt();
                info.tss = parcel.readInt();
                info.imgUrl = parcel.readString();
                info.animationUrl = parcel.readString();
                info.extra = parcel.readInt();
                return info;
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel setter, int flags) {
        setter.writeInt(id);
        setter.writeString(name);
        setter.writeInt(vmTypeId);
        setter.writeInt(vmCount);
        setter.writeInt(tss);
        setter.writeString(imgUrl);
        setter.writeString(animationUrl);
        setter.writeInt(extra);
    }

    @Override
    public int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        // A buffer that ends early raises BufferUnderflowException, which is rewrapped as
        // InvalidProtocolData so callers catch one checked type. Fields read before the failure
        // keep their new values, so the object may be left half updated.
        try {
            this.id = buffer.getInt();
            this.name = ProtoCodec.readString(buffer);
            this.vmTypeId = buffer.getInt();
            this.vmCount = buffer.getInt();
            this.tss = buffer.getInt();
            this.imgUrl = ProtoCodec.readString(buffer);
            this.animationUrl = ProtoCodec.readString(buffer);
            this.extra = buffer.getInt();
        } catch (BufferUnderflowException ex) {
            throw new InvalidProtocolData(ex);
        }
    }

    public String toString() {
        return "FacePacketInfo{id=" + this.id + ", name='" + this.name + '\'' + ", vm_typeid=" + this.vmTypeId + ", vm_count=" + this.vmCount + ", tss=" + this.tss + ", img_url='" + this.imgUrl + '\'' + ", animation_url='" + this.animationUrl + '\'' + '}';
    }
}
