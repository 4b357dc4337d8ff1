/*
 * Holds one proxy endpoint (an int address, a short port and optional username and password) and
 * carries it between Android processes through Parcel. toString returns an ip:port text fixed at
 * construction. The Parcel constructor must read the fields in exactly the order writeToParcel
 * writes them.
 */
package sg.bigo.xhalolib.sdk.network.proxy;

import android.os.Parcel;
import android.os.Parcelable;

import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public class ProxyInfo implements Parcelable {
    public ProxyInfo(int ip2, short port2, String username2, String password2) {
        this.ip = ip2;
        this.port = port2;
        this.username = username2;
        this.password = password2;
        // The display text is built only in the constructors. Later writes to the public ip or port
        // fields do not refresh it.
        this.displayAddress = NetworkUtil.ipToString(this.ip) + ":" + ((int) this.port);
    }

    public String toString() {
        return this.displayAddress;
    }

    public ProxyInfo(Parcel parcel) {
        this.ip = parcel.readInt();
        // The port travels in the parcel as an int, because writeInt widens the short, so it is
        // narrowed back here. Reordering these reads would misalign every field after it.
        this.port = (short) parcel.readInt();
        this.username = parcel.readString();
        this.password = parcel.readString();
        this.displayAddress = NetworkUtil.ipToString(this.ip) + ":" + ((int) this.port);
    }

    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeInt(this.ip);
        parcel.writeInt(this.port);
        parcel.writeString(this.username);
        parcel.writeString(this.password);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Lets Parcel rebuild instances through the Parcel constructor. describeContents reports 0,
     * flagging no file descriptors.
     */
    public static final Parcelable.Creator<ProxyInfo> CREATOR = new Parcelable.Creator() {
        public final Object[] newArray(int size) {
            return new ProxyInfo[size];
        }

        public final Object createFromParcel(Parcel in) {
            return new ProxyInfo(in);
        }
    };
    public int ip = 0;
    public String password;
    public short port = 0;
    private String displayAddress = null;
    public String username;
}
