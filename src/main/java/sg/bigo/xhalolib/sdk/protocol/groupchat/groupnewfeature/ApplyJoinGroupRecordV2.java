/*
 * Holds one join-group application in a longer layout than ApplyJoinGroupRecord: memberCount sits
 * where that record has ranking, and parentId and expireTime follow the timestamp. The wire form
 * goes through marshall2 and unmarshall, with ProtoCodec for the two strings, and the Android
 * Parcel form goes through writeToParcel and CREATOR; both use the same ten-field order. adminUid
 * is outside both forms, so neither decoding nor unparceling restores it.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class ApplyJoinGroupRecordV2 implements Parcelable, Marshallable {
    public int uid;
    public int seqid;
    public long gid;
    public String name;
    public String words;
    public int groupAttr;
    public int memberCount;
    public long timeStamp;
    public int parentId;
    public long expireTime;

    @Override
    public final int size2() {
        // The fixed part is 44 bytes: 16 for uid, seqid and gid, then groupAttr 4, memberCount 4,
        // timeStamp 8, parentId 4 and expireTime 8; the ProtoCodec string sizes are added on top.
        return 16 + ProtoCodec.calcStringSize(this.name) + ProtoCodec.calcStringSize(this.words) + 4 + 4 + 8 + 4 + 8;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(this.uid);
        out.putInt(this.seqid);
        out.putLong(this.gid);
        ProtoCodec.marshallString(out, this.name);
        ProtoCodec.marshallString(out, this.words);
        out.putInt(this.groupAttr);
        out.putInt(this.memberCount);
        out.putLong(this.timeStamp);
        out.putInt(this.parentId);
        out.putLong(this.expireTime);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Must mirror marshall2 field by field; parentId is an int in this layout, while
        // GroupDetailRecord carries its parentId as a long.
        this.uid = in.getInt();
        this.seqid = in.getInt();
        this.gid = in.getLong();
        this.name = ProtoCodec.unmarshallString(in);
        this.words = ProtoCodec.unmarshallString(in);
        this.groupAttr = in.getInt();
        this.memberCount = in.getInt();
        this.timeStamp = in.getLong();
        this.parentId = in.getInt();
        this.expireTime = in.getLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeInt(this.seqid);
        dest.writeLong(this.gid);
        dest.writeString(this.name);
        dest.writeString(this.words);
        dest.writeInt(this.groupAttr);
        dest.writeInt(this.memberCount);
        dest.writeLong(this.timeStamp);
        dest.writeInt(this.parentId);
        dest.writeLong(this.expireTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ApplyJoinGroupRecordV2> CREATOR = new Parcelable.Creator<ApplyJoinGroupRecordV2>() {

        @Override
        public ApplyJoinGroupRecordV2 createFromParcel(Parcel source) {
            // Order matches writeToParcel; adminUid is neither written to nor read from the
            // Parcel, so the receiving side never sees the sender's value.
            ApplyJoinGroupRecordV2 v2 = new ApplyJoinGroupRecordV2();
            v2.uid = source.readInt();
            v2.seqid = source.readInt();
            v2.gid = source.readLong();
            v2.name = source.readString();
            v2.words = source.readString();
            v2.groupAttr = source.readInt();
            v2.memberCount = source.readInt();
            v2.timeStamp = source.readLong();
            v2.parentId = source.readInt();
            v2.expireTime = source.readLong();
            return v2;
        }

        @Override
        public ApplyJoinGroupRecordV2[] newArray(int size) {
            return new ApplyJoinGroupRecordV2[size];
        }
    };


    /** The admin who handled the request; the record's wire form carries none, so 0 (none). */
    public int adminUid;
}
