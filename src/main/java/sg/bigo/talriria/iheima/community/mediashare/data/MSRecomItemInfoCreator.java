/*
 * Parcelable creator that rebuilds MSRecomItemInfo through its Parcel constructor; createItem and
 * createArray back the two interface methods, and new arrays hold only nulls.
 */
package sg.bigo.talriria.iheima.community.mediashare.data;

import android.os.Parcel;
import android.os.Parcelable;

final class MSRecomItemInfoCreator
		implements
			Parcelable.Creator<MSRecomItemInfo> {
	
	@Override
	public MSRecomItemInfo createFromParcel(Parcel source) {
		return createItem(source);
	}

	@Override
	public MSRecomItemInfo[] newArray(int size) {
		return createArray(size);
	}

	public MSRecomItemInfo createItem(Parcel source) {
		return new MSRecomItemInfo(source);
	}

	public MSRecomItemInfo[] createArray(int size) {
		return new MSRecomItemInfo[size];
	}

}
