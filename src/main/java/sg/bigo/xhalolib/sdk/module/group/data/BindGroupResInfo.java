/*
 * Carries the outcome of a group bind across an Android Parcel as a group id, a status code and an
 * int array of ids. writeToParcel flattens them, and CREATOR rebuilds an instance through the
 * private Parcel constructor, which must read the values in exactly the sequence they were
 * written.
 */
package sg.bigo.xhalolib.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BindGroupResInfo implements Parcelable {
    public long groupId;
    public int[] ids;
    public int status;

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The values go out as groupId, status, ids, which is not the order the fields are
        // declared in; the Parcel constructor reads them in this same order.
        parcel.writeLong(this.groupId);
        parcel.writeInt(this.status);
        parcel.writeIntArray(this.ids);
    }

    private BindGroupResInfo(Parcel in) {
        this.groupId = in.readLong();
        this.status = in.readInt();
        // If ids was null when written, createIntArray returns null rather than an empty array.
        this.ids = in.createIntArray();
    }

    public BindGroupResInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BindGroupResInfo> CREATOR = new Parcelable.Creator<BindGroupResInfo>() {
        @Override
        public BindGroupResInfo createFromParcel(Parcel in) {
            return new BindGroupResInfo(in);
        }

        @Override
        public BindGroupResInfo[] newArray(int size) {
            return new BindGroupResInfo[size];
        }
    };
}
