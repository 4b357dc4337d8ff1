/*
 * Creator for WorkExperienceStruct: untyped framework calls delegate to typed helpers that
 * construct each struct from the parcel or allocate a typed array.
 */
package sg.bigo.xhalolib.sdk.module.relationship.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * {@link WorkExperienceStruct} 的{@link android.os.Parcelable.Creator}.
 */
final class WorkExperienceStructCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return readWorkExperience(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newWorkExperienceArray(size);
	}

	/**
	 * Reads starting at the parcel's current position, so the data must begin with a
	 * WorkExperienceStruct.
	 */
	public WorkExperienceStruct readWorkExperience(Parcel p) {
		return new WorkExperienceStruct(p);
	}

	public WorkExperienceStruct[] newWorkExperienceArray(int size) {
		return new WorkExperienceStruct[size];
	}
}
