/*
 * Passes a call's link details between processes as a Parcelable of five ints, written and read in
 * the same order.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The link a call runs over: its state, address and port, and its proxy if any.
 */
public class LinkInfo implements Parcelable {
    public int linkState;
    public int ip;
    public int port;
    public int proxyIp;
    public int proxyPort;

    public LinkInfo() {
    }

    /**
     * Reads the five ints in writeToParcel's order. A new field must be added at the same place in
     * both methods.
     */
    LinkInfo(Parcel in) {
        linkState = in.readInt();
        ip = in.readInt();
        port = in.readInt();
        proxyIp = in.readInt();
        proxyPort = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(linkState);
        dest.writeInt(ip);
        dest.writeInt(port);
        dest.writeInt(proxyIp);
        dest.writeInt(proxyPort);
    }

    public static final Parcelable.Creator<LinkInfo> CREATOR = new LinkInfoCreator();
}
