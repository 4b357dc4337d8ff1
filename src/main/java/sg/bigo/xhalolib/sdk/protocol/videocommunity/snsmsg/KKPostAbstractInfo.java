/*
 * Post abstract record with two encodings: the wire form through size2, marshall2 and unmarshall,
 * and the Android Parcel form through writeToParcel and CREATOR. Every path uses the order postId,
 * uid, text, imageUrl, timestamp. A field added to one writer must go in at the same place in its
 * reader, or every later field is misread.
 */
package sg.bigo.xhalolib.sdk.protocol.videocommunity.snsmsg;

import android.os.Parcel;
import android.os.Parcelable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class KKPostAbstractInfo implements Marshallable, Parcelable {
    public long postId;
    public int uid;
    public String text;
    public String imageUrl;
    public long timestamp;

    @Override
    public int size2() {
        // The fixed parts are 8 for postId, 4 for uid and 8 for timestamp, 20 bytes in all; each
        // string adds the size ProtoCodec computes for it.
        return 8 + 4 + ProtoCodec.calcMarshallSize(text) + ProtoCodec.calcMarshallSize(imageUrl) + 8;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putLong(postId);
        bb.putInt(uid);
        ProtoCodec.marshall(bb, text);
        ProtoCodec.marshall(bb, imageUrl);
        bb.putLong(timestamp);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            postId = bb.getLong();
            uid = bb.getInt();
            text = ProtoCodec.unMarshallString(bb);
            imageUrl = ProtoCodec.unMarshallString(bb);
            timestamp = bb.getLong();
        } catch (BufferUnderflowException e) {
            // A short buffer at any of the five reads becomes InvalidProtocolData; fields read
            // before the cut keep their new values, so the object can be left half-filled.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(postId);
        dest.writeInt(uid);
        dest.writeString(text);
        dest.writeString(imageUrl);
        dest.writeLong(timestamp);
    }

    /**
     * Rebuilds an instance by reading the Parcel in exactly the order writeToParcel wrote it;
     * reordering either side scrambles the fields.
     */
    public static final Parcelable.Creator<KKPostAbstractInfo> CREATOR = new Parcelable.Creator<KKPostAbstractInfo>() {
        @Override
        @SuppressWarnings("unchecked")
        public KKPostAbstractInfo createFromParcel(Parcel p) {
            KKPostAbstractInfo x = new KKPostAbstractInfo();
            x.postId = p.readLong();
            x.uid = p.readInt();
            x.text = p.readString();
            x.imageUrl = p.readString();
            x.timestamp = p.readLong();
            return x;
        }

        @Override
        public KKPostAbstractInfo[] newArray(int size) {
            return new KKPostAbstractInfo[size];
        }
    };
}
