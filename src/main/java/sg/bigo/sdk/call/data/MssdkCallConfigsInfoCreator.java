/*
 * Parcelable.Creator for MssdkCallConfigsInfo: createFromParcel forwards the Parcel to the
 * MssdkCallConfigsInfo(Parcel) constructor, and newArray returns a typed array of the requested
 * length with null elements.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

final class MssdkCallConfigsInfoCreator implements Parcelable.Creator {
    public MssdkCallConfigsInfo readMssdkCallConfigsInfo(Parcel parcel) {
        return new MssdkCallConfigsInfo(parcel);
    }

    public MssdkCallConfigsInfo[] createMssdkCallConfigsInfoArray(int i) {
        return new MssdkCallConfigsInfo[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readMssdkCallConfigsInfo(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createMssdkCallConfigsInfoArray(i);
    }
}
