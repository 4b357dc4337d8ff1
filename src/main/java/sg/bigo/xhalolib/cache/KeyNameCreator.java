package sg.bigo.xhalolib.cache;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcelable.Creator of NameCacheReceiver.KeyName: reads the entry back through its parcel constructor. */
class KeyNameCreator implements Parcelable.Creator<NameCacheReceiver.KeyName> {

    @Override
    public NameCacheReceiver.KeyName createFromParcel(Parcel source) {
        return new NameCacheReceiver.KeyName(source);
    }

    @Override
    public NameCacheReceiver.KeyName[] newArray(int size) {
        return new NameCacheReceiver.KeyName[size];
    }
}
