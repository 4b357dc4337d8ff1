/*
 * Creator that reconstructs YYExpandMessageEntitySigImgTex from a Parcel via its constructor and
 * allocates typed arrays, with the untyped interface methods forwarding to those typed helpers.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYExpandMessageEntitySigImgTexCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel parcel) {
		return createEntity(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return createEntityArray(size);
	}

	public YYExpandMessageEntitySigImgTex createEntity(Parcel parcel) {
		return new YYExpandMessageEntitySigImgTex(parcel);
	}

	/**
	 * Zero gives an empty array; a negative size throws NegativeArraySizeException.
	 */
	public YYExpandMessageEntitySigImgTex[] createEntityArray(int size) {
		return new YYExpandMessageEntitySigImgTex[size];
	}
}
