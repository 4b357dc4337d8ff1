/*
 * Holds one group call's stat fields and copies them through an Android Parcel. writeToParcel
 * writes every field in a fixed order, and CREATOR reads them back in that same order. The three
 * flags share a single int, and each map goes out as its size followed by key/value pairs. A
 * change on one side must be made on the other, or every later field is read from the wrong place.
 */
package sg.bigo.xhalolib.sdk.stat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One group call's stat: filled by GroupCallStatReporter, kept on disk (Serializable) until it is
 * sent, passed to the service's IStatManager (Parcelable) and sent by StatSender as counters
 * (extras) and blobs (infoMap).
 */
public class GroupCallStat implements Parcelable, Serializable {
    /**
     * Fixed, so instances serialized before a field edit still deserialize; changing it makes Java
     * reject earlier stored copies.
     */
    private static final long serialVersionUID = 1L;

    public int uid;
    public int sid;
    public long gid;
    public int appType;
    public int appVersion;
    public int mediaType;
    public short netType;
    public int endReason;
    public int mSequence;
    public boolean isDebug;
    public boolean isNetworkAvailable;
    public boolean isLinkdConnected;
    public int loginStartTs;
    public int loginRoomTs;
    public int loginMsTs;
    public int joinGroupCallTs;
    public int joinGroupChannelTs;
    public int firstVoiceTime;
    public int brokenCount;
    public int brokenTime;
    public int allTime;
    /**
     * Each instance starts with empty maps, which createFromParcel fills with put.
     */
    public HashMap<Short, Integer> extras = new HashMap<Short, Integer>();
    public HashMap<Short, byte[]> infoMap = new HashMap<Short, byte[]>();

    public GroupCallStat() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(uid);
        out.writeInt(sid);
        out.writeLong(gid);
        out.writeInt(appType);
        out.writeInt(appVersion);
        out.writeInt(mediaType);
        // The short is widened to an int here and cast back to short on read.
        out.writeInt(netType);
        out.writeInt(endReason);
        out.writeInt(mSequence);
        // Packs the flags into bits 1, 2 and 4; for example, isDebug and isLinkdConnected set with
        // no network gives 1|4 = 5.
        out.writeInt((isDebug ? 1 : 0) | (isNetworkAvailable ? 2 : 0) | (isLinkdConnected ? 4 : 0));
        out.writeInt(loginStartTs);
        out.writeInt(loginRoomTs);
        out.writeInt(loginMsTs);
        out.writeInt(joinGroupCallTs);
        out.writeInt(joinGroupChannelTs);
        out.writeInt(firstVoiceTime);
        out.writeInt(brokenCount);
        out.writeInt(brokenTime);
        out.writeInt(allTime);
        // The size comes first so the reader knows how many pairs follow. HashMap order does not
        // matter because the reader rebuilds the map.
        out.writeInt(extras.size());
        for (Map.Entry<Short, Integer> e : extras.entrySet()) {
            out.writeInt(e.getKey());
            out.writeInt(e.getValue());
        }
        out.writeInt(infoMap.size());
        for (Map.Entry<Short, byte[]> e : infoMap.entrySet()) {
            out.writeInt(e.getKey());
            // writeByteArray records the length before the bytes, so createByteArray can rebuild
            // each blob.
            out.writeByteArray(e.getValue());
        }
    }

    public static final Parcelable.Creator<GroupCallStat> CREATOR = new Parcelable.Creator<GroupCallStat>() {
        @Override
        public GroupCallStat createFromParcel(Parcel in) {
            GroupCallStat s = new GroupCallStat();
            s.uid = in.readInt();
            s.sid = in.readInt();
            s.gid = in.readLong();
            s.appType = in.readInt();
            s.appVersion = in.readInt();
            s.mediaType = in.readInt();
            s.netType = (short) in.readInt();
            s.endReason = in.readInt();
            s.mSequence = in.readInt();
            // Unpacks the bits written above; 5 reads back as debug on, network off, link
            // connected.
            int bits = in.readInt();
            s.isDebug = (bits & 1) != 0;
            s.isNetworkAvailable = (bits & 2) != 0;
            s.isLinkdConnected = (bits & 4) != 0;
            s.loginStartTs = in.readInt();
            s.loginRoomTs = in.readInt();
            s.loginMsTs = in.readInt();
            s.joinGroupCallTs = in.readInt();
            s.joinGroupChannelTs = in.readInt();
            s.firstVoiceTime = in.readInt();
            s.brokenCount = in.readInt();
            s.brokenTime = in.readInt();
            s.allTime = in.readInt();
            // Counts down from the written size, so a size of zero adds no entries.
            for (int n = in.readInt(); n > 0; n--) {
                // The key was sign-extended to an int on write, so the cast restores it; for
                // example, -1 comes back as -1.
                short key = (short) in.readInt();
                s.extras.put(key, in.readInt());
            }
            for (int n = in.readInt(); n > 0; n--) {
                short key = (short) in.readInt();
                s.infoMap.put(key, in.createByteArray());
            }
            return s;
        }

        @Override
        public GroupCallStat[] newArray(int size) {
            return new GroupCallStat[size];
        }
    };

    @Override
    public String toString() {
        // Only the identifying fields and the call's outcome are shown.
        return "GroupCallStat{uid=" + uid + ", gid=" + gid + ", loginStartTs=" + loginStartTs
                + ", endReason=" + endReason + ", allTime=" + allTime + "}";
    }
}
