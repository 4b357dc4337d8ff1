/*
 * Holds one user in a follow list: a uid, a timestamp, a relation byte and a map of named string
 * infos. These four values travel two ways. Over the network, marshall and unmarshall handle them
 * as uid, timestamp and relation, then the map through ProtoCodec. Between Android components they
 * go through a Parcel in the same order. Each pair of writer and reader must keep its order in
 * step, or the values shift into the wrong fields.
 */
package sg.bigo.xhalolib.sdk.protocol.follows;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class FollowUserInfo implements Parcelable, Marshallable {
    /**
     * This is the Parcelable factory. It rebuilds instances through the Parcel constructor and
     * allocates typed arrays of the requested length.
     */
    public static final Creator<FollowUserInfo> CREATOR = new Creator<FollowUserInfo>() {
        @Override
        public final FollowUserInfo createFromParcel(Parcel in) {
            return new FollowUserInfo(in);
        }

        @Override
        public final FollowUserInfo[] newArray(int size) {
            return new FollowUserInfo[size];
        }
    };
    /**
     * The map starts empty, so a default instance has a map for unmarshall to fill.
     */
    public HashMap<String, String> infos = new HashMap();
    public byte relation;
    public long timestamp;
    public int uid;

    public FollowUserInfo() {
    }

    FollowUserInfo(Parcel in) {
        this.uid = in.readInt();
        this.timestamp = in.readLong();
        this.relation = in.readByte();
        // The map is read last because writeToParcel writes it last; the values must be read in
        // exactly the order they were written.
        this.infos = in.readHashMap(HashMap.class.getClassLoader());
    }

    @Override
    public final int size() {
        // There are 13 fixed bytes, 4 (uid) + 8 (timestamp) + 1 (relation), plus whatever
        // ProtoCodec counts for the map.
        return (((ProtoCodec.calcMarshallSize((Map) this.infos) + 4) + 8) + 1) + 0;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        out.putLong(this.timestamp);
        out.put(this.relation);
        ProtoCodec.marshall(out, this.infos, String.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.uid = in.getInt();
            this.timestamp = in.getLong();
            this.relation = in.get();
            ProtoCodec.unmarshall(in, this.infos, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(new StringBuilder().append("uid(").append(4294967295L & ((long) this.uid)).append(") ").toString());
        builder.append(new StringBuilder().append("timestamp(").append(this.timestamp).append(") ").toString());
        builder.append(new StringBuilder().append("relation(").append(this.relation).append(") ").toString());
        builder.append("infos(");
        for (Map.Entry<String, String> item : this.infos.entrySet()) {
            builder.append(item.getKey()).append("[").append(item.getValue()).append("] ");
        }
        builder.append(" )");
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeLong(this.timestamp);
        dest.writeByte(this.relation);
        dest.writeMap(this.infos);
    }

    @Override
    public int describeContents() {
        // There are no special contents such as file descriptors, so this returns 0.
        return 0;
    }
}
