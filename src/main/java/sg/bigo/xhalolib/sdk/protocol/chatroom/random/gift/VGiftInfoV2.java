/*
 * Describes one gift entry and moves it as a binary packet and as an Android Parcel. The entry
 * holds an id, a type, a name and an image url, then eight ints: money type, price, sort key and
 * index, coin reward, two limit counters and a game count. size2 sizes what marshall2 writes, and
 * unmarshall reads it back. writeToParcel and CREATOR repeat the same fields in the same sequence
 * for Parcel.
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
public class VGiftInfoV2 implements Marshallable, Parcelable {
    public int giftId;
    public int giftType;
    public String name;
    public String imgUrl;
    public int moneyType;
    public int price;
    public int sortKey;
    public int sortIndex;
    public int coinReward;
    public int limitCurrent;
    public int limitRequired;
    public int gameCount;
    public int progress;
    public int limit;

    @Override
    public int size2() {
        // Fixed bytes: giftId and giftType 8, plus the eight trailing ints 32, for 40 in all; name
        // and imgUrl add their ProtoCodec sizes.
        return 4 + 4 + ProtoCodec.calcMarshallSize(name) + ProtoCodec.calcMarshallSize(imgUrl) + 4 + 4 + 4 + 4 + 4 + 4 + 4 + 4;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(giftId);
        bb.putInt(giftType);
        ProtoCodec.marshall(bb, name);
        ProtoCodec.marshall(bb, imgUrl);
        // Everything after the two strings is a run of fixed 4-byte ints, so their offsets shift
        // only with the string lengths.
        bb.putInt(moneyType);
        bb.putInt(price);
        bb.putInt(sortKey);
        bb.putInt(sortIndex);
        bb.putInt(coinReward);
        bb.putInt(limitCurrent);
        bb.putInt(limitRequired);
        bb.putInt(gameCount);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            giftId = bb.getInt();
            giftType = bb.getInt();
            // Both strings are variable-width, so the bytes that name consumes decide where imgUrl
            // and all eight later ints start.
            name = ProtoCodec.unMarshallString(bb);
            imgUrl = ProtoCodec.unMarshallString(bb);
            moneyType = bb.getInt();
            price = bb.getInt();
            sortKey = bb.getInt();
            sortIndex = bb.getInt();
            coinReward = bb.getInt();
            limitCurrent = bb.getInt();
            limitRequired = bb.getInt();
            gameCount = bb.getInt();
        } catch (BufferUnderflowException e) {
            // Fields read before the buffer ran short keep their new values; callers see a single
            // checked exception type.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(giftId);
        dest.writeInt(giftType);
        dest.writeString(name);
        dest.writeString(imgUrl);
        dest.writeInt(moneyType);
        dest.writeInt(price);
        dest.writeInt(sortKey);
        dest.writeInt(sortIndex);
        dest.writeInt(coinReward);
        dest.writeInt(limitCurrent);
        dest.writeInt(limitRequired);
        dest.writeInt(gameCount);
    }

    public static final Parcelable.Creator<VGiftInfoV2> CREATOR = new Parcelable.Creator<VGiftInfoV2>() {
        @Override
        @SuppressWarnings("unchecked")
        public VGiftInfoV2 createFromParcel(Parcel p) {
            // Reads mirror writeToParcel one for one; Parcel stores no field tags, so swapping two
            // int reads would go unnoticed.
            VGiftInfoV2 x = new VGiftInfoV2();
            x.giftId = p.readInt();
            x.giftType = p.readInt();
            x.name = p.readString();
            x.imgUrl = p.readString();
            x.moneyType = p.readInt();
            x.price = p.readInt();
            x.sortKey = p.readInt();
            x.sortIndex = p.readInt();
            x.coinReward = p.readInt();
            x.limitCurrent = p.readInt();
            x.limitRequired = p.readInt();
            x.gameCount = p.readInt();
            return x;
        }

        @Override
        public VGiftInfoV2[] newArray(int size) {
            return new VGiftInfoV2[size];
        }
    };
}
