/*
 * Rebuilds GroupExtension objects from a Parcel for Android's Parcelable machinery, and creates
 * typed arrays of them.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupExtensionCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return createExtension(parcel);
  }
  
  @Override
  public Object[] newArray(int size)
  {
    return newExtensionArray(size);
  }
  
  public GroupExtension createExtension(Parcel parcel)
  {
    GroupExtension extension = new GroupExtension();
    // Parcel reads are positional, so the strings must be read in the order they were written:
    // bigLogo first, then logo.
    extension.bigLogo = parcel.readString();
    extension.logo = parcel.readString();
    return extension;
  }
  
  public GroupExtension[] newExtensionArray(int size)
  {
    return new GroupExtension[size];
  }
}
