/*
 * Carries a sender uid, a receiver uid, a gift name, count and image url, and a long time. size2,
 * marshall2 and unmarshall encode it for the wire, and writeToParcel and CREATOR pass it between
 * Android processes. Both formats keep the same field sequence, with the count between the two
 * strings, and each reader must consume exactly what its writer produced.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift;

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
public class VGiftExchangeInfo implements Marshallable, Parcelable {
    public int fromUid;
    public int toUid;
    public String giftName;
    public int giftCount;
    public String giftImgUrl;
    public long time;

    @Override
    public int size2() {
        // Fixed bytes: 4 + 4 + 4 + 8 = 20, plus the ProtoCodec sizes of giftName and giftImgUrl.
        return 4 + 4 + ProtoCodec.calcMarshallSize(giftName) + 4 + ProtoCodec.calcMarshallSize(giftImgUrl) + 8;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(fromUid);
        bb.putInt(toUid);
        ProtoCodec.marshall(bb, giftName);
        bb.putInt(giftCount);
        ProtoCodec.marshall(bb, giftImgUrl);
        bb.putLong(time);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            fromUid = bb.getInt();
            toUid = bb.getInt();
            // giftName is variable-width, so where giftCount and every later field sit depends on
            // how many bytes this call consumes.
            giftName = ProtoCodec.unMarshallString(bb);
            giftCount = bb.getInt();
            giftImgUrl = ProtoCodec.unMarshallString(bb);
            time = bb.getLong();
        } catch (BufferUnderflowException e) {
            // Fields read before the buffer ran short keep their new values.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fromUid);
        dest.writeInt(toUid);
        dest.writeString(giftName);
        dest.writeInt(giftCount);
        dest.writeString(giftImgUrl);
        dest.writeLong(time);
    }

    public static final Parcelable.Creator<VGiftExchangeInfo> CREATOR = new Parcelable.Creator<VGiftExchangeInfo>() {
        @Override
        @SuppressWarnings("unchecked")
        public VGiftExchangeInfo createFromParcel(Parcel p) {
            // Parcel fields carry no tags, so this read order has to match writeToParcel step for
            // step.
            VGiftExchangeInfo x = new VGiftExchangeInfo();
            x.fromUid = p.readInt();
            x.toUid = p.readInt();
            x.giftName = p.readString();
            x.giftCount = p.readInt();
            x.giftImgUrl = p.readString();
            x.time = p.readLong();
            return x;
        }

        @Override
        public VGiftExchangeInfo[] newArray(int size) {
            return new VGiftExchangeInfo[size];
        }
    };
}
