/*
 * Carries a config request or answer across processes as a Parcelable. configNames always travels
 * as a list, while configs is sent behind a 1/0 marker so that a missing answer stays null after
 * the trip.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The media server's call configs of one call: asked by name (configNames, with the sdk version
 * and platform) and answered as name to value (configs).
 */
public class MssdkCallConfigsInfo implements Parcelable {
    public int ssrcId;
    public int sdkVersion;
    public int platform;
    /**
     * Starts empty so that readList in the Parcel constructor has a list to fill.
     */
    public ArrayList<Integer> configNames = new ArrayList<>();
    public HashMap<Integer, Integer> configs;

    public MssdkCallConfigsInfo() {
    }

    MssdkCallConfigsInfo(Parcel in) {
        ssrcId = in.readInt();
        sdkVersion = in.readInt();
        platform = in.readInt();
        in.readList(configNames, null);
        // Only a marker of 1 is followed by a map. With 0 nothing else was written, and configs is
        // left null.
        if (in.readInt() == 1) {
            configs = new HashMap<>();
            in.readMap(configs, null);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ssrcId);
        dest.writeInt(sdkVersion);
        dest.writeInt(platform);
        dest.writeList(configNames);
        dest.writeInt(configs != null ? 1 : 0);
        if (configs != null) {
            dest.writeMap(configs);
        }
    }

    public static final Parcelable.Creator<MssdkCallConfigsInfo> CREATOR = new MssdkCallConfigsInfoCreator();

    @Override
    public String toString() {
        // Masks ssrcId into a long so that it prints unsigned; for example, -1 shows as
        // 4294967295.
        return "MssdkCallConfigsInfo{ssrcId=" + (ssrcId & 0xFFFFFFFFL) + " names=" + configNames + " configs=" + configs + "}";
    }
}
