package sg.bigo.xhalolib.sdk.protocol.videocommunity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a KKUserInfo in the order its writeToParcel writes: uid, then the map from writeMap.
 */
final class KKUserInfoCreator implements Parcelable.Creator<KKUserInfo> {
	@Override
	@SuppressWarnings("unchecked")
	public KKUserInfo createFromParcel(Parcel p) {
		KKUserInfo info = new KKUserInfo();
		info.uid = p.readInt();
		p.readMap(info.extras, KKUserInfo.class.getClassLoader());
		return info;
	}

	@Override
	public KKUserInfo[] newArray(int size) {
		return new KKUserInfo[size];
	}
}
