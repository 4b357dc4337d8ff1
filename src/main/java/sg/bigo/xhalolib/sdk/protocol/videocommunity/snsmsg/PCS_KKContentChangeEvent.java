/*
 * Content change event record with two encodings: the wire form via size2, marshall2 and
 * unmarshall, and the Parcel form via writeToParcel and CREATOR. All four paths share one field
 * order: msgId, type, opType, uid, timestamp, payload, nickName, postId, ownerId. Each reader
 * depends on that order, so moving a field in a writer without its reader misreads everything
 * after it.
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
public class PCS_KKContentChangeEvent implements Marshallable, Parcelable {
    public long msgId;
    public byte type;
    public byte opType;
    public int uid;
    public long timestamp;
    public String payload;
    public String nickName;
    public long postId;
    public int ownerId;

    @Override
    public int size2() {
        // The fixed fields sum to 8+1+1+4+8+8+4 = 34 bytes; payload and nickName add their
        // ProtoCodec sizes on top.
        return 8 + 1 + 1 + 4 + 8 + ProtoCodec.calcMarshallSize(payload) + ProtoCodec.calcMarshallSize(nickName) + 8 + 4;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putLong(msgId);
        // type and opType each take one byte on the wire, which is the 1+1 counted in size2.
        bb.put(type);
        bb.put(opType);
        bb.putInt(uid);
        bb.putLong(timestamp);
        ProtoCodec.marshall(bb, payload);
        ProtoCodec.marshall(bb, nickName);
        bb.putLong(postId);
        bb.putInt(ownerId);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            msgId = bb.getLong();
            type = bb.get();
            opType = bb.get();
            uid = bb.getInt();
            timestamp = bb.getLong();
            payload = ProtoCodec.unMarshallString(bb);
            nickName = ProtoCodec.unMarshallString(bb);
            postId = bb.getLong();
            ownerId = bb.getInt();
        } catch (BufferUnderflowException e) {
            // Underflow becomes InvalidProtocolData; fields read before the short point keep their
            // new values.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(msgId);
        // writeByte here pairs with readByte in CREATOR, so the two byte fields cross the Parcel
        // unchanged.
        dest.writeByte(type);
        dest.writeByte(opType);
        dest.writeInt(uid);
        dest.writeLong(timestamp);
        dest.writeString(payload);
        dest.writeString(nickName);
        dest.writeLong(postId);
        dest.writeInt(ownerId);
    }

    /**
     * Reads the Parcel in the same nine-field order writeToParcel uses.
     */
    public static final Parcelable.Creator<PCS_KKContentChangeEvent> CREATOR = new Parcelable.Creator<PCS_KKContentChangeEvent>() {
        @Override
        @SuppressWarnings("unchecked")
        public PCS_KKContentChangeEvent createFromParcel(Parcel p) {
            PCS_KKContentChangeEvent x = new PCS_KKContentChangeEvent();
            x.msgId = p.readLong();
            x.type = p.readByte();
            x.opType = p.readByte();
            x.uid = p.readInt();
            x.timestamp = p.readLong();
            x.payload = p.readString();
            x.nickName = p.readString();
            x.postId = p.readLong();
            x.ownerId = p.readInt();
            return x;
        }

        @Override
        public PCS_KKContentChangeEvent[] newArray(int size) {
            return new PCS_KKContentChangeEvent[size];
        }
    };
}
