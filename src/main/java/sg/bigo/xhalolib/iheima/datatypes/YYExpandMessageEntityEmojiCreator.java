/*
 * Parcelable.Creator for YYExpandMessageEntityEmoji: the raw-typed createFromParcel and newArray
 * forward to typed helpers, which call the entity's Parcel constructor or allocate a typed array.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYExpandMessageEntityEmojiCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel parcel) {
		return createEntity(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return createEntityArray(size);
	}

	public YYExpandMessageEntityEmoji createEntity(Parcel parcel) {
		return new YYExpandMessageEntityEmoji(parcel);
	}

	/**
	 * Every slot of the new array starts as null until the caller fills it.
	 */
	public YYExpandMessageEntityEmoji[] createEntityArray(int size) {
		return new YYExpandMessageEntityEmoji[size];
	}
}
