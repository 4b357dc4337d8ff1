package sg.bigo.xhalolib.sdk.module.group;

import android.os.Parcel;
import android.os.Parcelable;

final class SubGroupStructCreator
  implements Parcelable.Creator
{
  public Object createFromParcel(Parcel paramParcel)
  {
    return readFromParcel(paramParcel);
  }

  public Object[] newArray(int paramInt)
  {
    return newStructArray(paramInt);
  }

  /**
   * Fields are read in this fixed order and types. Whatever writes a SubGroupStruct to a parcel
   * must use the same sequence, or every later field is misread.
   */
  public SubGroupStruct readFromParcel(Parcel paramParcel)
  {
    SubGroupStruct localSubGroupStruct = new SubGroupStruct();
    localSubGroupStruct.groupId = paramParcel.readLong();
    localSubGroupStruct.groupName = paramParcel.readString();
    localSubGroupStruct.groupType = paramParcel.readInt();
    localSubGroupStruct.memberCount = paramParcel.readInt();
    localSubGroupStruct.maxMembers = paramParcel.readInt();
    localSubGroupStruct.state = paramParcel.readInt();
    localSubGroupStruct.level = paramParcel.readInt();
    // GroupExtension's class loader lets readValue resolve that class. The result is null when a
    // null value was written.
    localSubGroupStruct.extension = ((GroupExtension)paramParcel.readValue(GroupExtension.class.getClassLoader()));
    return localSubGroupStruct;
  }

  public SubGroupStruct[] newStructArray(int paramInt)
  {
    return new SubGroupStruct[paramInt];
  }
}
