/*
 * Creator that turns Parcel data back into YYExpandMessageEntityLocation by passing the Parcel to
 * its constructor. It also supplies typed arrays through the raw newArray call.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYExpandMessageEntityLocationCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel parcel) {
		return createEntity(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return createEntityArray(size);
	}

	public YYExpandMessageEntityLocation createEntity(Parcel parcel) {
		return new YYExpandMessageEntityLocation(parcel);
	}

	/**
	 * Elements are null; only the array's length comes from size.
	 */
	public YYExpandMessageEntityLocation[] createEntityArray(int size) {
		return new YYExpandMessageEntityLocation[size];
	}
}
