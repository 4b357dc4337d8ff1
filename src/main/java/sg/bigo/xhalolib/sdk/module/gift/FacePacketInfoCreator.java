/*
 * Rebuilds FacePacketInfo objects from a Parcel, reading each field in a fixed order that must
 * mirror the writer's order.
 */
package sg.bigo.xhalolib.sdk.module.gift;

import android.os.Parcel;
import android.os.Parcelable;

final class FacePacketInfoCreator implements Parcelable.Creator {
    FacePacketInfoCreator() {
    }

    /**
     * Reads id, name and three ints, then both URLs, then extra; a change in any order or type
     * shifts every later field.
     */
    public Object createFromParcel(Parcel source) {
        FacePacketInfo info = new FacePacketInfo();
        info.id = source.readInt();
        info.name = source.readString();
        info.vmTypeId = source.readInt();
        info.vmCount = source.readInt();
        info.tss = source.readInt();

        info.imgUrl = source.readString();
        info.animationUrl = source.readString();
        info.extra = source.readInt();
        return info;
    }

    public Object[] newArray(int size) {
        return new FacePacketInfo[size];
    }
}
