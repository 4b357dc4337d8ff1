/*
 * Parcelable.Creator for YYExpandMessageEntityMulImgTex whose interface methods return Object and
 * Object[] but hand off to typed helpers that construct from the Parcel or allocate the array.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYExpandMessageEntityMulImgTexCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel parcel) {
		return createEntity(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return createEntityArray(size);
	}

	public YYExpandMessageEntityMulImgTex createEntity(Parcel parcel) {
		return new YYExpandMessageEntityMulImgTex(parcel);
	}

	/**
	 * The array is typed as the entity class, not Object, so later casts to it succeed.
	 */
	public YYExpandMessageEntityMulImgTex[] createEntityArray(int size) {
		return new YYExpandMessageEntityMulImgTex[size];
	}
}
