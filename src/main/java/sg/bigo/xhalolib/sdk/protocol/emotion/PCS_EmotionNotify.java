/*
 * Fixed-size emotion notification that moves through two channels. marshall and unmarshall use a
 * ByteBuffer, while writeToParcel, the Parcel constructor and CREATOR carry the object between
 * Android components. Both channels use the same field order: seqId, id, type, fromUid, toUid,
 * resultIndex, roomId. No field has a variable length, so size is constant.
 */
package sg.bigo.xhalolib.sdk.protocol.emotion;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class PCS_EmotionNotify implements Parcelable, Marshallable {

    /**
     * 8 bytes for seqId, five 4-byte ints and 8 bytes for roomId: 8 + 20 + 8 = 36 bytes.
     */
    @Override
    public int size() {
        return 8 + 4 + 4 + 4 + 4 + 4 + 8;
    }

    public long seqId;
    public int id;
    public int type;
    public int fromUid;
    public int toUid = 0;
    public int resultIndex;
    public long roomId;

    @Override
    public String toString() {
        return "PCS_EmotionNotify{"
                + "seqId=" + seqId
                + ",id=" + id
                + ",type=" + type
                + ",fromUid=" + fromUid
                + ",toUid=" + toUid
                + ",resultIndex=" + resultIndex
                + ",roomId=" + roomId
                + "}";
    }


    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(seqId);
        out.putInt(id);
        out.putInt(type);
        out.putInt(fromUid);
        out.putInt(toUid);
        out.putInt(resultIndex);
        out.putLong(roomId);
        return out;
    }

    /**
     * A BufferUnderflowException from a short buffer becomes InvalidProtocolData; fields already
     * read stay updated.
     */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getLong();
            id = in.getInt();
            type = in.getInt();
            fromUid = in.getInt();
            toUid = in.getInt();
            resultIndex = in.getInt();
            roomId = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public PCS_EmotionNotify() {}

    /**
     * Reads in exactly the order writeToParcel writes. A Parcel has no field tags, so changing one
     * order without the other shifts every later value.
     */
    protected PCS_EmotionNotify(Parcel in) {
        seqId = in.readLong();
        id = in.readInt();
        type = in.readInt();
        fromUid = in.readInt();
        toUid = in.readInt();
        resultIndex = in.readInt();
        roomId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(seqId);
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeInt(fromUid);
        dest.writeInt(toUid);
        dest.writeInt(resultIndex);
        dest.writeLong(roomId);
    }

    /**
     * 0 means the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this so the platform can rebuild instances from a Parcel and allocate
     * typed arrays.
     */
    public static final Creator<PCS_EmotionNotify> CREATOR = new Creator<PCS_EmotionNotify>() {
        @Override
        public PCS_EmotionNotify createFromParcel(Parcel in) {
            return new PCS_EmotionNotify(in);
        }

        @Override
        public PCS_EmotionNotify[] newArray(int size) {
            return new PCS_EmotionNotify[size];
        }
    };
}
