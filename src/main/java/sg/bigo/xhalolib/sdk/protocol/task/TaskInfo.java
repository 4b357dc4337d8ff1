/*
 * Describes one task record that travels on the wire through Marshallable and between Android
 * components through Parcelable. Both forms write the fields in the same order: a long, three
 * ints, two longs, a string and a string-to-string map. The wire form relies on ProtoCodec for the
 * string and the map, while the parcel form uses Parcel's writeString and writeMap. Bytes from
 * each path are read back by that same path's reader, field for field.
 */
package sg.bigo.xhalolib.sdk.protocol.task;

import android.os.Parcel;
import android.os.Parcelable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class TaskInfo implements Marshallable, Parcelable {
    public long taskId;
    public int taskType;
    public int taskStatus;
    public int status;
    public long createTime;
    public long expireTime;
    public String extra;
    /**
     * Created empty; both unmarshall and createFromParcel fill this existing map instead of
     * assigning a new one.
     */
    public Map<String, String> extras = new HashMap<>();

    /**
     * Returns the live map, not a copy, so a caller's changes are seen by later marshall2 and
     * writeToParcel calls.
     */
    public Map<String, String> getExtras() {
        return extras;
    }

    @Override
    public int size2() {
        // The fixed part is 8+4+4+4+8+8 = 36 bytes; the string and the map add their ProtoCodec
        // sizes.
        return 8 + 4 + 4 + 4 + 8 + 8 + ProtoCodec.calcMarshallSize(extra) + ProtoCodec.calcMarshallSize(extras);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putLong(taskId);
        bb.putInt(taskType);
        bb.putInt(taskStatus);
        bb.putInt(status);
        bb.putLong(createTime);
        bb.putLong(expireTime);
        ProtoCodec.marshall(bb, extra);
        ProtoCodec.marshall(bb, extras, String.class);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            taskId = bb.getLong();
            taskType = bb.getInt();
            taskStatus = bb.getInt();
            status = bb.getInt();
            createTime = bb.getLong();
            expireTime = bb.getLong();
            extra = ProtoCodec.unMarshallString(bb);
            ProtoCodec.unMarshall(bb, extras, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(taskId);
        dest.writeInt(taskType);
        dest.writeInt(taskStatus);
        dest.writeInt(status);
        dest.writeLong(createTime);
        dest.writeLong(expireTime);
        dest.writeString(extra);
        dest.writeMap(extras);
    }

    public static final Parcelable.Creator<TaskInfo> CREATOR = new Parcelable.Creator<TaskInfo>() {
        @Override
        @SuppressWarnings("unchecked")
        public TaskInfo createFromParcel(Parcel p) {
            TaskInfo x = new TaskInfo();
            x.taskId = p.readLong();
            x.taskType = p.readInt();
            x.taskStatus = p.readInt();
            x.status = p.readInt();
            x.createTime = p.readLong();
            x.expireTime = p.readLong();
            x.extra = p.readString();
            // Reads into the map already created with x, after extra, in the order writeToParcel
            // wrote them.
            p.readMap(x.extras, TaskInfo.class.getClassLoader());
            return x;
        }

        @Override
        public TaskInfo[] newArray(int size) {
            return new TaskInfo[size];
        }
    };
}
