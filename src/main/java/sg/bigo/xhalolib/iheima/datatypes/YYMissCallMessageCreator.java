/*
 * Creator for YYMissCallMessage: the untyped interface methods delegate to typed helpers that
 * construct from the Parcel or allocate a typed array.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYMissCallMessageCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel in) {
		return createEntity(in);
	}

	@Override
	public Object[] newArray(int size) {
		return createEntityArray(size);
	}

	public YYMissCallMessage createEntity(Parcel parcel) {
		return new YYMissCallMessage(parcel);
	}

	/**
	 * Only the array is allocated; its entries are null.
	 */
	public YYMissCallMessage[] createEntityArray(int size) {
		return new YYMissCallMessage[size];
	}
}
