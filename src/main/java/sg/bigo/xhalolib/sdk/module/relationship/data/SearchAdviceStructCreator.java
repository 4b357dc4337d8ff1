/*
 * Creator for SearchAdviceStruct: the framework's untyped createFromParcel and newArray delegate
 * to typed helpers, which build each item from the parcel through the struct's own parcel
 * constructor.
 */
package sg.bigo.xhalolib.sdk.module.relationship.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * {@link SearchAdviceStruct} 的{@link android.os.Parcelable.Creator}.
 */
final class SearchAdviceStructCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return readSearchAdvice(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newSearchAdviceArray(size);
	}

	/**
	 * The parcel must be positioned at the start of a SearchAdviceStruct, since the constructor
	 * consumes its fields from there.
	 */
	public SearchAdviceStruct readSearchAdvice(Parcel p) {
		return new SearchAdviceStruct(p);
	}

	public SearchAdviceStruct[] newSearchAdviceArray(int size) {
		return new SearchAdviceStruct[size];
	}
}
