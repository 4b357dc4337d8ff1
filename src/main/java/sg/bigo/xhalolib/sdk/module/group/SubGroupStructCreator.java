/*
 * Parcelable.Creator that rebuilds SubGroupStruct objects and arrays of them from a Parcel;
 * createFromParcel and newArray delegate to typed helpers.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.Parcel;
import android.os.Parcelable;

final class SubGroupStructCreator
  implements Parcelable.Creator
{
  public Object createFromParcel(Parcel parcel)
  {
    return readFromParcel(parcel);
  }

  public Object[] newArray(int size)
  {
    return newStructArray(size);
  }

  public SubGroupStruct readFromParcel(Parcel parcel)
  {
    SubGroupStruct subGroupStruct = new SubGroupStruct();
    // Reads go long, string, five ints, then a value, and they must follow the exact order in
    // which the struct was written.
    subGroupStruct.groupId = parcel.readLong();
    subGroupStruct.groupName = parcel.readString();
    subGroupStruct.groupType = parcel.readInt();
    subGroupStruct.memberCount = parcel.readInt();
    subGroupStruct.maxMembers = parcel.readInt();
    subGroupStruct.state = parcel.readInt();
    subGroupStruct.level = parcel.readInt();
    // Passing GroupExtension's class loader lets readValue resolve the stored object's class; the
    // cast fails if another type was written.
    subGroupStruct.extension = ((GroupExtension)parcel.readValue(GroupExtension.class.getClassLoader()));
    return subGroupStruct;
  }

  public SubGroupStruct[] newStructArray(int size)
  {
    return new SubGroupStruct[size];
  }
}
