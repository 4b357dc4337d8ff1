/*
 * Holds one request to join a group and moves it between a ByteBuffer wire format and an Android
 * Parcel. marshall and unmarshall share one layout, and size measures that layout so a caller can
 * allocate the buffer before writing. writeToParcel writes the same fields in the same order.
 */
package com.yy.sdk.protocol.groupchat.groupnewfeature;

import android.os.Parcel;
import android.os.Parcelable;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoEncoder;
import com.yy.sdk.proto.ProtocolPackable;

import java.nio.ByteBuffer;

public class ApplyJoinGroupRecord implements Parcelable, ProtocolPackable {
    public static final Creator<ApplyJoinGroupRecord> CREATOR = new ApplyJoinGroupRecordCreator();
    /**
     * applyTime and handleTime are 8-byte longs on the wire, and size counts 8 bytes for each.
     */
    public long applyTime;
    public int flag;
    public int groupId;
    public long handleTime;
    public String nickName;
    public String reason;
    public int status;
    public int uid;

    @Override
    public int size() {
        // 16 = uid (4) + groupId (4) + applyTime (8). Then come the two strings, then status (4),
        // flag (4) and handleTime (8). That makes 32 fixed bytes plus the strings. The trailing +
        // 0 terms add nothing.
        return ((((((16 + ProtoEncoder.calcMarshallSize(this.nickName)) + ProtoEncoder.calcMarshallSize(this.reason)) + 4) + 4) + 8) + 0) + 0;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Layout is a fixed header, nickName then reason, then a fixed trailer. unmarshall and
        // writeToParcel follow this same order.
        out.putInt(this.uid);
        out.putInt(this.groupId);
        out.putLong(this.applyTime);
        ProtoEncoder.marshall(out, this.nickName);
        ProtoEncoder.marshall(out, this.reason);
        out.putInt(this.status);
        out.putInt(this.flag);
        out.putLong(this.handleTime);
        return out;
    }

    /**
     * Reads the fields back in the order marshall wrote them. Each string's length comes from the
     * encoder, so reading out of order would shift every later field. Fields are overwritten in
     * place, so one instance can be reused.
     */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        this.uid = in.getInt();
        this.groupId = in.getInt();
        this.applyTime = in.getLong();
        this.nickName = ProtoEncoder.unmarshallString(in);
        this.reason = ProtoEncoder.unmarshallString(in);
        this.status = in.getInt();
        this.flag = in.getInt();
        this.handleTime = in.getLong();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Uses the same order as marshall, but Parcel encodes the strings instead of ProtoEncoder, so
     * the Parcel bytes differ from the wire bytes.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeInt(this.groupId);
        dest.writeLong(this.applyTime);
        dest.writeString(this.nickName);
        dest.writeString(this.reason);
        dest.writeInt(this.status);
        dest.writeInt(this.flag);
        dest.writeLong(this.handleTime);
    }
}
