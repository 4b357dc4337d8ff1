/*
 * Slot-machine reply: a result code and an information string, followed by the same sender,
 * target, room, result count and two integer lists that PCS_SendSlotMachineEmotionNotify carries.
 * Instances travel on the wire through marshall and unmarshall, and between Android components
 * through writeToParcel, the Parcel constructor and CREATOR. Both paths use one order: seqId,
 * resCode, information, fromUid, toUid, roomId, resultNum, timeIntervalVec, resultVec.
 */
package sg.bigo.xhalolib.sdk.protocol.emotion;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

public class PCS_SendSlotMachineEmotionResp implements Parcelable, Marshallable {

    /**
     * The fixed fields take 8 + 4 + 4 + 4 + 8 + 4 = 32 bytes; the information string and both
     * lists add the sizes ProtoEncoder reports for them.
     */
    @Override
    public int size() {
        return 8 + 4 + ProtoEncoder.stringSize(information) + 4 + 4 + 8 + 4
                + ProtoEncoder.listSize(timeIntervalVec) + ProtoEncoder.listSize(resultVec);
    }

    public long seqId;
    public int resCode;
    public String information;
    public int fromUid;
    public int toUid;
    public long roomId;
    public int resultNum;
    /**
     * Starts empty, so a fresh instance has non-null lists for size, marshall and unmarshall.
     */
    public List<Integer> timeIntervalVec = new ArrayList<>();
    public List<Integer> resultVec = new ArrayList<>();

    @Override
    public String toString() {
        return "PCS_SendSlotMachineEmotionResp{"
                + "seqId=" + seqId
                + ",resCode=" + resCode
                + ",information=" + information
                + ",fromUid=" + fromUid
                + ",toUid=" + toUid
                + ",roomId=" + roomId
                + ",result_num=" + resultNum
                + ",time_interval_vec=" + timeIntervalVec
                + ",result_vec=" + resultVec
                + "}";
    }

    /**
     * Writes the string after resCode and the two lists last, matching the terms summed in size.
     */
    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(seqId);
        out.putInt(resCode);
        ProtoEncoder.writeString(out, information);
        out.putInt(fromUid);
        out.putInt(toUid);
        out.putLong(roomId);
        out.putInt(resultNum);
        ProtoEncoder.writeList(out, timeIntervalVec, Integer.class);
        ProtoEncoder.writeList(out, resultVec, Integer.class);
        return out;
    }

    /**
     * Decoding stops at the first short read, which is rewrapped as InvalidProtocolData. The lists
     * are the field objects handed to ProtoEncoder.readList.
     */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getLong();
            resCode = in.getInt();
            information = ProtoEncoder.readString(in);
            fromUid = in.getInt();
            toUid = in.getInt();
            roomId = in.getLong();
            resultNum = in.getInt();
            ProtoEncoder.readList(in, timeIntervalVec, Integer.class);
            ProtoEncoder.readList(in, resultVec, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public PCS_SendSlotMachineEmotionResp() {}

    /**
     * Fresh ArrayLists replace the lists before Parcel.readList appends into them, and the Integer
     * class loader resolves the boxed elements. The read order matches writeToParcel.
     */
    protected PCS_SendSlotMachineEmotionResp(Parcel in) {
        seqId = in.readLong();
        resCode = in.readInt();
        information = in.readString();
        fromUid = in.readInt();
        toUid = in.readInt();
        roomId = in.readLong();
        resultNum = in.readInt();
        timeIntervalVec = new ArrayList<>();
        in.readList(timeIntervalVec, Integer.class.getClassLoader());
        resultVec = new ArrayList<>();
        in.readList(resultVec, Integer.class.getClassLoader());
    }

    /**
     * Parcel.writeString accepts a null information, and writeList stores each list's length
     * together with its elements.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(seqId);
        dest.writeInt(resCode);
        dest.writeString(information);
        dest.writeInt(fromUid);
        dest.writeInt(toUid);
        dest.writeLong(roomId);
        dest.writeInt(resultNum);
        dest.writeList(timeIntervalVec);
        dest.writeList(resultVec);
    }

    /**
     * 0 signals that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PCS_SendSlotMachineEmotionResp> CREATOR = new Creator<PCS_SendSlotMachineEmotionResp>() {
        @Override
        public PCS_SendSlotMachineEmotionResp createFromParcel(Parcel in) {
            return new PCS_SendSlotMachineEmotionResp(in);
        }

        @Override
        public PCS_SendSlotMachineEmotionResp[] newArray(int size) {
            return new PCS_SendSlotMachineEmotionResp[size];
        }
    };

}
