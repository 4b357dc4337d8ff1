/*
 * Holds one followed user's record (uid, timestamp, a relation byte and a string-to-string map) in
 * two forms. The binary wire form goes through size, marshall and unmarshall, and the Android
 * Parcel form through writeToParcel and readFromParcel. Both forms use the same field order: uid,
 * timestamp, relation, then the map. Each reader must consume fields in the order its writer emits
 * them. size has to match what marshall writes so a buffer can be allocated beforehand.
 */
package com.yy.sdk.protocol.follows;

import android.os.Parcel;
import android.os.Parcelable;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoEncoder;
import com.yy.sdk.proto.ProtocolPackable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class FollowUserInfo implements Parcelable, ProtocolPackable {
    /**
     * Parcelable factory the framework uses to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<FollowUserInfo> CREATOR = new FollowUserInfoCreator();
    public long timestamp;
    public int uid;
    public HashMap<String, String> infos = new HashMap();
    public byte relation;

    /**
     * Rebuilds the object by reading fields in the order writeToParcel wrote them.
     */
    FollowUserInfo(Parcel in) {
        readFromParcel(in);
    }

    public FollowUserInfo() {
    }

    @Override
    public int size() {
        // 4 bytes of uid plus 8 of timestamp plus 1 of relation give 13 fixed bytes, then whatever
        // ProtoEncoder reports for the map.
        return ((4 + 8) + 1) + ProtoEncoder.calcMarshallSize(this.infos);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        out.putLong(this.timestamp);
        out.put(this.relation);
        ProtoEncoder.marshall(out, this.infos, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.uid = in.getInt();
            this.timestamp = in.getLong();
            this.relation = in.get();
            // The existing infos map is passed as the destination for the decoded entries.
            ProtoEncoder.unmarshall(in, this.infos, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        String str = "uid(";
        StringBuilder stringBuilder = new StringBuilder(String.valueOf(str));
        // Masking with 4294967295L prints uid as unsigned, so a uid of -1 shows as 4294967295.
        stringBuilder.append(((long) this.uid) & 4294967295L);
        stringBuilder.append(") ");
        sb.append(stringBuilder.toString());
        stringBuilder = new StringBuilder(String.valueOf("timestamp("));
        stringBuilder.append(this.timestamp);
        stringBuilder.append(") ");
        sb.append(stringBuilder.toString());
        stringBuilder = new StringBuilder(String.valueOf("relation("));
        stringBuilder.append(this.relation);
        stringBuilder.append(") ");
        sb.append(stringBuilder.toString());
        sb.append("infos(");
        for (Map.Entry<String, String> ent : this.infos.entrySet()) {
            sb.append(ent.getKey() + "[" + ent.getValue() + "] ");
        }
        sb.append(" )");
        return sb.toString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeLong(this.timestamp);
        dest.writeByte(this.relation);
        dest.writeMap(this.infos);
    }

    public void readFromParcel(Parcel in) {
        this.uid = in.readInt();
        this.timestamp = in.readLong();
        this.relation = in.readByte();
        // readHashMap returns a new map, so infos is replaced rather than filled.
        this.infos = in.readHashMap(HashMap.class.getClassLoader());
    }
}
