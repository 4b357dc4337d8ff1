/*
 * Rebuilds YYExpandMessageEntityTex from a Parcel by calling its Parcel constructor. Typed helpers
 * do the work; the raw createFromParcel and newArray only forward to them.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYExpandMessageEntityTexCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel parcel) {
		return createEntity(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return createEntityArray(size);
	}

	public YYExpandMessageEntityTex createEntity(Parcel parcel) {
		return new YYExpandMessageEntityTex(parcel);
	}

	/**
	 * Each slot of the returned array is null.
	 */
	public YYExpandMessageEntityTex[] createEntityArray(int size) {
		return new YYExpandMessageEntityTex[size];
	}
}
