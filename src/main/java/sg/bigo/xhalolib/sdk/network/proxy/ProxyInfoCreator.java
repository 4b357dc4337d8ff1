/*
 * Rebuilds ProxyInfo objects from a Parcel for Android's Parcelable machinery; both interface
 * methods forward to public helpers, and ProxyInfo's Parcel constructor reads the fields.
 */
package sg.bigo.xhalolib.sdk.network.proxy;

import android.os.Parcel;
import android.os.Parcelable;

final class ProxyInfoCreator
        implements Parcelable.Creator<ProxyInfo> {
    @Override
    public ProxyInfo createFromParcel(Parcel in) {
        return createProxyInfo(in);
    }

    @Override
    public ProxyInfo[] newArray(int size) {
        return newProxyInfoArray(size);
    }


    public ProxyInfo[] newProxyInfoArray(int size) {
        return new ProxyInfo[size];
    }


    public ProxyInfo createProxyInfo(Parcel in) {
        return new ProxyInfo(in);
    }
}
