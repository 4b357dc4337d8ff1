/*
 * Carries one call's identifiers, two phone numbers and thirteen long time fields, and moves that
 * record in two ways. It goes across Android processes through writeToParcel and the private
 * Parcel constructor reached via CREATOR. It goes into a binary protocol buffer through marshall,
 * whose length size() predicts. Both paths write the fields in the same order. The binary form is
 * write-only because unmarshall throws, so a record can be encoded here but not decoded from
 * bytes; callers set the public fields directly before either path runs.
 */
package sg.bigo.sdk.call.stat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

public class IPCallDotStat implements Parcelable, Serializable, Marshallable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel stores no names or tags,
     * so a reordered read or a changed type on one side shifts every later value into the wrong
     * field. Only CREATOR calls this.
     */
    private IPCallDotStat(Parcel in) {
        this.uid = in.readInt();
        this.appId = in.readInt();
        this.protocolVersion = in.readByte();
        this.seq = in.readInt();
        // readString pairs with writeString, so a null sessionId comes back as null after the
        // round trip.
        this.sessionId = in.readString();
        this.myPhone = in.readLong();
        this.peerPhone = in.readLong();
        this.peerUid = in.readInt();
        this.callFlag = in.readByte();
        this.pStartCallTime = in.readLong();
        this.pAlertingTime = in.readLong();
        this.pStartCallConfirmTime = in.readLong();
        this.pStartCallConfirmAckTime = in.readLong();
        this.pStartCallResTime = in.readLong();
        this.pContractAckTime = in.readLong();
        this.pStopCallSendTime = in.readLong();
        this.pStopCallReceiveTime = in.readLong();
        this.pStopCallAckSendTime = in.readLong();
        this.pStopCallAckReceiveTime = in.readLong();
        this.firstVoiceTime = in.readLong();
        this.mediaSdkStartTime = in.readLong();
        this.mediaSdkStartCompleteTime = in.readLong();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order here defines the parcel layout; a new field needs its write and its read at
     * the same point in both methods.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeInt(this.appId);
        dest.writeByte(this.protocolVersion);
        dest.writeInt(this.seq);
        dest.writeString(this.sessionId);
        dest.writeLong(this.myPhone);
        dest.writeLong(this.peerPhone);
        dest.writeInt(this.peerUid);
        dest.writeByte(this.callFlag);
        dest.writeLong(this.pStartCallTime);
        dest.writeLong(this.pAlertingTime);
        dest.writeLong(this.pStartCallConfirmTime);
        dest.writeLong(this.pStartCallConfirmAckTime);
        dest.writeLong(this.pStartCallResTime);
        dest.writeLong(this.pContractAckTime);
        dest.writeLong(this.pStopCallSendTime);
        dest.writeLong(this.pStopCallReceiveTime);
        dest.writeLong(this.pStopCallAckSendTime);
        dest.writeLong(this.pStopCallAckReceiveTime);
        dest.writeLong(this.firstVoiceTime);
        dest.writeLong(this.mediaSdkStartTime);
        dest.writeLong(this.mediaSdkStartCompleteTime);
    }

    /**
     * Leaves every number at zero and sessionId null; callers fill the public fields before
     * parceling or marshalling.
     */
    public IPCallDotStat() {
    }

    public int uid;
    public int appId;

    public byte protocolVersion;
    public int seq;
    public String sessionId;

    public long myPhone;
    public long peerPhone;

    public int peerUid;

    public byte callFlag;

    public long pStartCallTime;
    public long pAlertingTime;
    public long pStartCallConfirmTime;
    public long pStartCallConfirmAckTime;
    public long pStartCallResTime;
    public long pContractAckTime;
    public long pStopCallSendTime;
    public long pStopCallReceiveTime;
    public long pStopCallAckSendTime;
    public long pStopCallAckReceiveTime;
    public long firstVoiceTime;
    public long mediaSdkStartTime;
    public long mediaSdkStartCompleteTime;

    // 138 bytes of fixed-size fields plus the encoded session id
    public int size() {
        // Worked count: uid, appId, protocolVersion and seq take 4+4+1+4 = 13; myPhone, peerPhone,
        // peerUid and callFlag take 8+8+4+1 = 21; the thirteen time longs take 104; 13+21+104 =
        // 138. Adding or resizing a fixed field in marshall without changing 138 makes a buffer
        // sized from size() too small or too large.
        return 138 + ProtoEncoder.calcMarshallSize(this.sessionId);
    }

    /**
     * Uses relative puts, so writing starts at the buffer's current position and advances it, in
     * whatever byte order the buffer already has. Fewer than size() bytes remaining makes
     * ByteBuffer throw BufferOverflowException part way through. The same buffer is returned.
     */
    public ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(this.uid);
        buffer.putInt(this.appId);
        buffer.put(this.protocolVersion);
        buffer.putInt(this.seq);
        // The session id sits between seq and myPhone, so its encoded length moves the offset of
        // every field after it; a reader cannot locate the later fields at fixed offsets.
        ProtoEncoder.marshall(buffer, this.sessionId);
        buffer.putLong(this.myPhone);
        buffer.putLong(this.peerPhone);
        buffer.putInt(this.peerUid);
        buffer.put(this.callFlag);
        buffer.putLong(this.pStartCallTime);
        buffer.putLong(this.pAlertingTime);
        buffer.putLong(this.pStartCallConfirmTime);
        buffer.putLong(this.pStartCallConfirmAckTime);
        buffer.putLong(this.pStartCallResTime);
        buffer.putLong(this.pContractAckTime);
        buffer.putLong(this.pStopCallSendTime);
        buffer.putLong(this.pStopCallReceiveTime);
        buffer.putLong(this.pStopCallAckSendTime);
        buffer.putLong(this.pStopCallAckReceiveTime);
        buffer.putLong(this.firstVoiceTime);
        buffer.putLong(this.mediaSdkStartTime);
        buffer.putLong(this.mediaSdkStartCompleteTime);
        return buffer;
    }

    // Decoding is not supported for this stat
    public void unmarshall(ByteBuffer buffer) {
        // Any caller that treats this object as a generic Marshallable and tries to decode into it
        // gets this unchecked exception.
        throw new UnsupportedOperationException();
    }

    public String toString() {
        // Leaves out myPhone and peerPhone, and prints uid and peerUid as signed ints.
        return "IPCallDotStat appId=" + this.appId + ", uid=" + this.uid + ", seq=" + this.seq + ", protocol=" + this.protocolVersion + ", sessionId=" + this.sessionId + ", peerUid=" + this.peerUid + ", flag=" + this.callFlag + ", pStartCallTime=" + this.pStartCallTime + ", pAlertingTime=" + this.pAlertingTime + ", pStartCallConfirmTime=" + this.pStartCallConfirmTime + ", pStartCallConfirmAckTime=" + this.pStartCallConfirmAckTime + ", pStartCallResTime=" + this.pStartCallResTime + ", pContractAckTime=" + this.pContractAckTime + ", pStopCallSendTime=" + this.pStopCallSendTime + ", pStopCallReceiveTime=" + this.pStopCallReceiveTime + ", pStopCallAckSendTime=" + this.pStopCallAckSendTime + ", pStopCallAckReceiveTime=" + this.pStopCallAckReceiveTime + ", firstVoiceTime=" + this.firstVoiceTime + ", mediaSdkStartTime=" + this.mediaSdkStartTime + ", mediaSdkStartCompleteTime=" + this.mediaSdkStartCompleteTime;
    }

    /**
     * Android finds this field by name to rebuild instances from a parcel; createFromParcel
     * delegates to the private constructor and newArray returns an array of nulls.
     */
    public static final Creator<IPCallDotStat> CREATOR = new Creator<IPCallDotStat>() {
        public final IPCallDotStat[] newArray(int size) {
            return new IPCallDotStat[size];
        }

        public final IPCallDotStat createFromParcel(Parcel source) {
            return new IPCallDotStat(source);
        }
    };
}
