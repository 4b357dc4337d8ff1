/*
 * Holds one join-group application as a flat record that travels two ways: over the wire through
 * marshall2 and unmarshall, with ProtoCodec handling the two strings, and between Android
 * components through writeToParcel and CREATOR. Both paths write and read the same eight fields in
 * the same order. Adding or moving a field means changing size2, marshall2, unmarshall,
 * writeToParcel and createFromParcel together.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class ApplyJoinGroupRecord implements Parcelable, Marshallable {
    public int uid;
    public int seqid;
    public long gid;
    public String name;
    public String words;
    public int groupAttr;
    public int ranking;
    public long timeStamp;

    @Override
    public final int size2() {
        // The fixed part is 32 bytes: uid 4 + seqid 4 + gid 8 make the leading 16, then groupAttr
        // 4, ranking 4 and timeStamp 8; the two string sizes come from ProtoCodec and sit in
        // between.
        return 16 + ProtoCodec.calcStringSize(this.name) + ProtoCodec.calcStringSize(this.words) + 4 + 4 + 8;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(this.uid);
        out.putInt(this.seqid);
        out.putLong(this.gid);
        ProtoCodec.marshallString(out, this.name);
        ProtoCodec.marshallString(out, this.words);
        out.putInt(this.groupAttr);
        out.putInt(this.ranking);
        out.putLong(this.timeStamp);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Reads the fields in exactly the order marshall2 writes them; a short buffer is not
        // caught here, so the ByteBuffer's own underflow exception reaches the caller.
        this.uid = in.getInt();
        this.seqid = in.getInt();
        this.gid = in.getLong();
        this.name = ProtoCodec.unmarshallString(in);
        this.words = ProtoCodec.unmarshallString(in);
        this.groupAttr = in.getInt();
        this.ranking = in.getInt();
        this.timeStamp = in.getLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeInt(this.seqid);
        dest.writeLong(this.gid);
        dest.writeString(this.name);
        dest.writeString(this.words);
        dest.writeInt(this.groupAttr);
        dest.writeInt(this.ranking);
        dest.writeLong(this.timeStamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ApplyJoinGroupRecord> CREATOR = new Parcelable.Creator<ApplyJoinGroupRecord>() {

        @Override
        public ApplyJoinGroupRecord createFromParcel(Parcel source) {
            // Reads in the same order writeToParcel writes; a mismatch would shift every later
            // field.
            ApplyJoinGroupRecord v2 = new ApplyJoinGroupRecord();
            v2.uid = source.readInt();
            v2.seqid = source.readInt();
            v2.gid = source.readLong();
            v2.name = source.readString();
            v2.words = source.readString();
            v2.groupAttr = source.readInt();
            v2.ranking = source.readInt();
            v2.timeStamp = source.readLong();
            return v2;
        }

        @Override
        public ApplyJoinGroupRecord[] newArray(int size) {
            return new ApplyJoinGroupRecord[size];
        }
    };

}
