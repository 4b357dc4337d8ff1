/*
 * Restores the nested YYExpandMessageEntityMulImgTex.EntityItem from a Parcel by calling its
 * Parcel constructor. The untyped createFromParcel and newArray simply forward to the typed
 * helpers below, which keeps item reads separate from the outer entity's creator.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYExpandMessageEntityMulImgTexEntityItemCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel in) {
		return createEntity(in);
	}

	@Override
	public Object[] newArray(int size) {
		return createEntityArray(size);
	}

	public YYExpandMessageEntityMulImgTex.EntityItem createEntity(Parcel parcel) {
		return new YYExpandMessageEntityMulImgTex.EntityItem(parcel);
	}

	/**
	 * Returns size null entries for the caller to populate.
	 */
	public YYExpandMessageEntityMulImgTex.EntityItem[] createEntityArray(int size) {
		return new YYExpandMessageEntityMulImgTex.EntityItem[size];
	}
}
