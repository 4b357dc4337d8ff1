/*
 * Describes one avatar frame and carries it in two encodings: an Android Parcel and the ByteBuffer
 * wire format through Marshallable. Both encodings use the same field order. Any added field must
 * go into the Parcel constructor, writeToParcel, size2, marshall2 and unmarshall at the same
 * position. The response and notify messages in this package embed it in lists, maps or inline.
 * getRemainingTime turns endTime into a localized day count.
 */
package sg.bigo.xhalolib.sdk.protocol.micseatdec;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.common.StringFormatter;
import sg.bigo.xhalolib.R;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class AFInfo implements Parcelable, Marshallable {
    public static int version = 1;
    public static int flag;
    public int aid = 0;                         // 形象框id
    public String name = "";                    // 形象框名称
    public String title = "";                   // 形象框标题
    public String description = "";             // 形象框描述
    public String imgurl = "";                  // 形象框引用图片地址
    public String cover = "";                   // 形象框预览图片地址
    public long onlineTime;                     // 上架时间
    public int status;                          // 状态
    public int type;                            // 形象框类型
    public long sortTime;                       // 排序时间
    public int usingStatus;                     // 使用状态
    public long startTime;                      // 形象框起始时间
    public long endTime;                        // 形象框终止时间
    public Map<String, String> field = new HashMap<>();    // 扩展字段

    public AFInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, since a mismatch would shift
     * every later value. The extension entries are read into the existing field map.
     */
    protected AFInfo(Parcel in) {
        aid = in.readInt();
        name = in.readString();
        title = in.readString();
        description = in.readString();
        imgurl = in.readString();
        cover = in.readString();
        onlineTime = in.readLong();
        status = in.readInt();
        type = in.readInt();
        sortTime = in.readLong();
        usingStatus = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
        in.readMap(field, getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(aid);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(imgurl);
        dest.writeString(cover);
        dest.writeLong(onlineTime);
        dest.writeInt(status);
        dest.writeInt(type);
        dest.writeLong(sortTime);
        dest.writeInt(usingStatus);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeMap(field);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<AFInfo> CREATOR = new Creator<AFInfo>() {
        @Override
        public AFInfo createFromParcel(Parcel in) {
            return new AFInfo(in);
        }

        @Override
        public AFInfo[] newArray(int size) {
            return new AFInfo[size];
        }
    };

    /**
     * Treats endTime as seconds, compared with the current time in seconds. The quotient truncates
     * and one is added, so a partial day counts as a whole one: 90000 seconds left gives 90000 /
     * 86400 = 1, shown as 2.
     */
    public CharSequence getRemainingTime() {
        Long endTime = this.endTime;
        Long currentTime = System.currentTimeMillis() / 1000;
        Long leftTime = endTime - currentTime;
        Long day = leftTime / (60 * 60 * 24);
        return StringFormatter.format(R.string.micseatdec_remaining_time, day + 1);
    }

    @Override
    public int size2() {
        // Must equal the bytes marshall2 writes. The fixed numeric fields take 4 + 8 + 4 + 4 + 8 +
        // 4 + 8 + 8 = 48 bytes, plus the encoded sizes of the five strings and the extension map.
        return 4 + ProtoCodec.stringSize(name) + ProtoCodec.stringSize(title) + ProtoCodec.stringSize(description) 
                + ProtoCodec.stringSize(imgurl) + ProtoCodec.stringSize(cover) + 8 + 4 + 4 + 8 + 4
                + 8 + 8 + ProtoCodec.mapSize(field);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        // Wire order is shared with unmarshall and size2, and the buffer needs at least size2()
        // bytes remaining.
        out.putInt(aid);
        ProtoCodec.putString(out, name);
        ProtoCodec.putString(out, title);
        ProtoCodec.putString(out, description);
        ProtoCodec.putString(out, imgurl);
        ProtoCodec.putString(out, cover);
        out.putLong(onlineTime);
        out.putInt(status);
        out.putInt(type);
        out.putLong(sortTime);
        out.putInt(usingStatus);
        out.putLong(startTime);
        out.putLong(endTime);
        ProtoCodec.putMap(out, field, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A read past the end of the buffer becomes InvalidProtocolData. Fields read before the
        // failure keep their new values.
        try {
            aid = in.getInt();
            name = ProtoCodec.getString(in);
            title = ProtoCodec.getString(in);
            description = ProtoCodec.getString(in);
            imgurl = ProtoCodec.getString(in);
            cover = ProtoCodec.getString(in);
            onlineTime = in.getLong();
            status = in.getInt();
            type = in.getInt();
            sortTime = in.getLong();
            usingStatus = in.getInt();
            startTime = in.getLong();
            endTime = in.getLong();
            ProtoCodec.getMap(in, field, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "AFInfo{" +
                "aid=" + aid +
                ", name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", cover='" + cover + '\'' +
                ", onlineTime=" + onlineTime +
                ", status=" + status +
                ", type=" + type +
                ", sortTime=" + sortTime +
                ", usingStatus=" + usingStatus +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", field=" + field +
                '}';
    }
}
