/*
 * Carries an offline message over the wire, through marshall2 and unmarshall, and across Android
 * process boundaries, through Parcelable. Both paths write the same five ints and then the body
 * bytes, in the same order. The body is held in data. unmarshall and createFromParcel point
 * payload at that same array, while size2, marshall2 and writeToParcel read only data.
 */
package sg.bigo.xhalolib.sdk.protocol.offline;

import android.os.Parcel;
import android.os.Parcelable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * A message kept by the server while the user was offline. Its body is read as data by some
 * modules and as payload by others; both name the same bytes.
 */
public class OfflineMessage implements Marshallable, Parcelable {
    public int uri;
    public int seqId;
    public int seq;
    public int uid;
    public int time;
    public byte[] data;
    /**
     * After decoding, this refers to the same array object as data, so changing an element through
     * one is seen through the other. Assigning a new array to payload alone leaves what is sent
     * unchanged.
     */
    public byte[] payload;

    @Override
    public int size2() {
        return 4 + 4 + 4 + 4 + 4 + ProtoCodec.calcMarshallSize(data);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(uri);
        bb.putInt(seqId);
        bb.putInt(seq);
        bb.putInt(uid);
        bb.putInt(time);
        ProtoCodec.marshall(bb, data);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            uri = bb.getInt();
            seqId = bb.getInt();
            seq = bb.getInt();
            uid = bb.getInt();
            time = bb.getInt();
            data = ProtoCodec.unMarshallByteArray(bb);
            payload = data;
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uri);
        dest.writeInt(seqId);
        dest.writeInt(seq);
        dest.writeInt(uid);
        dest.writeInt(time);
        dest.writeByteArray(data);
    }

    public static final Parcelable.Creator<OfflineMessage> CREATOR = new Parcelable.Creator<OfflineMessage>() {
        @Override
        @SuppressWarnings("unchecked")
        public OfflineMessage createFromParcel(Parcel p) {
            OfflineMessage x = new OfflineMessage();
            x.uri = p.readInt();
            x.seqId = p.readInt();
            x.seq = p.readInt();
            x.uid = p.readInt();
            x.time = p.readInt();
            // createByteArray returns null when a null array was written, so data and payload may
            // both be null here.
            x.data = p.createByteArray();
            x.payload = x.data;
            return x;
        }

        @Override
        public OfflineMessage[] newArray(int size) {
            return new OfflineMessage[size];
        }
    };
}
