/*
 * Carries a result code and a message, followed by an emotion's id and type, the sending and
 * target uids, a result index and a room. It serialises to a ByteBuffer through marshall and
 * unmarshall, and to a Parcel through writeToParcel, the Parcel constructor and CREATOR. Both use
 * the order seqId, resCode, message, id, type, fromUid, toUid, resultIndex, roomId. The layout
 * equals PCS_EmotionNotify with resCode and message inserted after seqId.
 */
package sg.bigo.xhalolib.sdk.protocol.emotion;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

public class PCS_SendEmotionResp implements Parcelable, Marshallable {

    public PCS_SendEmotionResp() {}

    /**
     * The fixed parts add up to 8 + 4 + 4×5 + 8 = 40 bytes, plus the encoded message.
     */
    @Override
    public int size() {
        return 8 + 4 + ProtoEncoder.stringSize(message) + 4 + 4 + 4 + 4 + 4 + 8;
    }

    public long seqId;
    public int resCode;
    public String message;
    public int id;
    public int type;
    public int fromUid;
    public int toUid = 0;
    public int resultIndex;
    public long roomId;

    @Override
    public String toString() {
        return "PCS_SendEmotionResp{"
                + "seqId=" + seqId
                + ",resCode=" + resCode
                + ",message=" + message
                + ",id=" + id
                + ",type=" + type
                + ",fromUid=" + fromUid
                + ",toUid=" + toUid
                + ",resultIndex=" + resultIndex
                + ",roomId=" + roomId
                + "}";
    }

    /**
     * The message sits between resCode and id, so the receiver must decode it with the matching
     * string reader before any later int.
     */
    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(seqId);
        out.putInt(resCode);
        ProtoEncoder.writeString(out, message);
        out.putInt(id);
        out.putInt(type);
        out.putInt(fromUid);
        out.putInt(toUid);
        out.putInt(resultIndex);
        out.putLong(roomId);
        return out;
    }

    /**
     * Short input ends in InvalidProtocolData. Fields read so far stay updated and the rest are
     * left unchanged.
     */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getLong();
            resCode = in.getInt();
            message = ProtoEncoder.readString(in);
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

    /**
     * Reads in the same order as writeToParcel; a mismatch would assign values to the wrong fields
     * without any error.
     */
    protected PCS_SendEmotionResp(Parcel in) {
        seqId = in.readLong();
        resCode = in.readInt();
        message = in.readString();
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
        dest.writeInt(resCode);
        dest.writeString(message);
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeInt(fromUid);
        dest.writeInt(toUid);
        dest.writeInt(resultIndex);
        dest.writeLong(roomId);
    }

    /**
     * 0 because no special objects such as file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PCS_SendEmotionResp> CREATOR = new Creator<PCS_SendEmotionResp>() {
        @Override
        public PCS_SendEmotionResp createFromParcel(Parcel in) {
            return new PCS_SendEmotionResp(in);
        }

        @Override
        public PCS_SendEmotionResp[] newArray(int size) {
            return new PCS_SendEmotionResp[size];
        }
    };

}
