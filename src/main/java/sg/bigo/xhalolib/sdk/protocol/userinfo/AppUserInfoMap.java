/*
 * Carries a version int and a string-to-string map, serialized two ways: on the wire through
 * size2, marshall2 and unmarshall with ProtoCodec, and across Android Parcels through
 * writeToParcel and the Parcel constructor reached via CREATOR. Both forms put the version first
 * and the map after it. The parcel form writes an int count followed by key and value string
 * pairs, and the constructor must read them back in exactly that order.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class AppUserInfoMap implements Parcelable, Marshallable {


    /**
     * The Creator is a raw type, but its methods still return AppUserInfoMap and AppUserInfoMap
     * arrays.
     */
    public static final Parcelable.Creator<AppUserInfoMap> CREATOR = new Parcelable.Creator() {
        public AppUserInfoMap createFromParcel(Parcel source) {
            return new AppUserInfoMap(source);
        }

        public AppUserInfoMap[] newArray(int size) {
            return new AppUserInfoMap[size];
        }
    };
    public int version;
    public HashMap<String, String> infos = new HashMap<String, String>();

    public AppUserInfoMap() {
    }

    /**
     * Mirrors writeToParcel: version, entry count, then alternating key and value; a count of zero
     * leaves infos empty.
     */
    public AppUserInfoMap(Parcel in) {
        version = in.readInt();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            String key = in.readString();

            String val = in.readString();
            // If a key appears twice, the value read last wins.
            infos.put(key, val);
        }
    }

    @Override
    public int size2() {
        // 4 bytes for version plus the map's encoded size.
        return 4 + ProtoCodec.mapSize(infos);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(version);
        ProtoCodec.marshallMap(out, infos, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            version = in.getInt();
            // A BufferUnderflowException from any of these reads, including the map decode,
            // becomes InvalidProtocolData.
            ProtoCodec.unmarshallMap(in, infos, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();

        result.append("[version:" + version + ",infos:[");

        // Entries come out in HashMap iteration order, and each is followed by ", ", including the
        // last, e.g. {a=1} with version 3 gives "[version:3,infos:[a:1, ]]".
        Iterator<Entry<String, String>> iter = infos.entrySet().iterator();
        while (iter.hasNext()) {
            Entry<String, String> entry = iter.next();
            result.append(entry.getKey());
            result.append(":");
            result.append(entry.getValue());
            result.append(", ");
        }

        result.append("]]");

        return result.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);

        // The count is written before the pairs so the Parcel constructor knows how many key and
        // value reads to make.
        dest.writeInt(infos.size());
        Iterator<Entry<String, String>> it = infos.entrySet().iterator();
        while (it.hasNext()) {
            Entry<String, String> entry = it.next();

            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

}
