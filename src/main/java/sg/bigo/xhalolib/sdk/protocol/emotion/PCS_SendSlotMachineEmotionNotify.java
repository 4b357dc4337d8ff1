/*
 * Slot-machine notification holding a sender, a target, a room, a result count and two integer
 * lists. It is written and read on the wire through ProtoEncoder and across Android components
 * through Parcel. Both paths keep the order seqId, fromUid, toUid, roomId, resultNum,
 * timeIntervalVec, resultVec. resultNum is a separate int, and nothing in this class checks it
 * against the list lengths.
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

public class PCS_SendSlotMachineEmotionNotify implements Parcelable, Marshallable {

    /**
     * The fixed fields take 8 + 4 + 4 + 8 + 4 = 28 bytes, plus whatever ProtoEncoder.listSize
     * reports for each list.
     */
    @Override
    public int size() {
        return 8 + 4 + 4 + 8 + 4 + ProtoEncoder.listSize(timeIntervalVec) + ProtoEncoder.listSize(resultVec);
    }

    public long seqId;
    public int fromUid;
    public int toUid;
    public long roomId;
    public int resultNum;
    /**
     * Starts as an empty list, so a fresh instance never hands null to ProtoEncoder in size,
     * marshall or unmarshall.
     */
    public List<Integer> timeIntervalVec = new ArrayList<>();
    public List<Integer> resultVec = new ArrayList<>();

    @Override
    public String toString() {
        return "PCS_SendSlotMachineEmotionNotify{"
                + "seqId=" + seqId
                + ",fromUid=" + fromUid
                + ",toUid=" + toUid
                + ",roomId=" + roomId
                + ",result_num=" + resultNum
                + ",time_interval_vec=" + timeIntervalVec
                + ",result_vec=" + resultVec
                + "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(seqId);
        out.putInt(fromUid);
        out.putInt(toUid);
        out.putLong(roomId);
        out.putInt(resultNum);
        ProtoEncoder.writeList(out, timeIntervalVec, Integer.class);
        ProtoEncoder.writeList(out, resultVec, Integer.class);
        return out;
    }

    /**
     * The existing list objects in the fields are handed to ProtoEncoder.readList to fill. A
     * BufferUnderflowException at any point becomes InvalidProtocolData.
     */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getLong();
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


    public PCS_SendSlotMachineEmotionNotify() {}

    /**
     * The lists get fresh ArrayLists before Parcel.readList appends elements into them, and the
     * Integer class loader resolves the boxed values.
     */
    protected PCS_SendSlotMachineEmotionNotify(Parcel in) {
        seqId = in.readLong();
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
     * writeList stores each list's length along with its elements, so the Parcel constructor can
     * read both lists back at the same positions.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(seqId);
        dest.writeInt(fromUid);
        dest.writeInt(toUid);
        dest.writeLong(roomId);
        dest.writeInt(resultNum);
        dest.writeList(timeIntervalVec);
        dest.writeList(resultVec);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PCS_SendSlotMachineEmotionNotify> CREATOR
            = new Creator<PCS_SendSlotMachineEmotionNotify>() {
        @Override
        public PCS_SendSlotMachineEmotionNotify createFromParcel(Parcel in) {
            return new PCS_SendSlotMachineEmotionNotify(in);
        }

        @Override
        public PCS_SendSlotMachineEmotionNotify[] newArray(int size) {
            return new PCS_SendSlotMachineEmotionNotify[size];
        }
    };
}
