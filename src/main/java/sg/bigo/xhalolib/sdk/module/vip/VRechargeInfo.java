/*
 * Describes one recharge offer, its id, name, description, type, count, amount and image link, and
 * encodes it for both the binary protocol and Binder parcels. marshall2 and unmarshall use
 * ProtoCodec for the three strings and raw ints for the rest, in an order both must share;
 * writeToParcel and CREATOR do the same for parcels. size2 predicts the binary length so a caller
 * can size the buffer before marshall2.
 */
package sg.bigo.xhalolib.sdk.module.vip;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class VRechargeInfo
  implements Parcelable, Marshallable
{
  public int rechargeId;
  public String rechargeName;
  public String description;
  public int typeId;
  public int count;
  public int amount;
  public String imageUrl;

  @Override
  public final int size2()
  {
    // 16 covers four 4-byte ints, rechargeId, typeId, count and amount, and ProtoCodec adds the
    // encoded size of each string.
    return 16 + ProtoCodec.calcMarshallSize(this.rechargeName) + ProtoCodec.calcMarshallSize(this.description) + ProtoCodec.calcMarshallSize(this.imageUrl);
  }

  @Override
  public final ByteBuffer marshall2(ByteBuffer out)
  {
    out.putInt(this.rechargeId);
    ProtoCodec.marshall(out, this.rechargeName);
    ProtoCodec.marshall(out, this.description);
    out.putInt(this.typeId);
    out.putInt(this.count);
    out.putInt(this.amount);
    // The string is written last, after the three ints, matching unmarshall and the size computed
    // in size2.
    ProtoCodec.marshall(out, this.imageUrl);
    return out;
  }

  @Override
  public final void unmarshall(ByteBuffer in)
    throws InvalidProtocolData
  {
    this.rechargeId = in.getInt();
    this.rechargeName = ProtoCodec.unMarshallString(in);
    this.description = ProtoCodec.unMarshallString(in);
    this.typeId = in.getInt();
    this.count = in.getInt();
    this.amount = in.getInt();
    this.imageUrl = ProtoCodec.unMarshallString(in);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeInt(this.rechargeId);
    dest.writeString(this.rechargeName);
    dest.writeString(this.description);
    dest.writeInt(this.typeId);
    dest.writeInt(this.count);
    dest.writeInt(this.amount);
    dest.writeString(this.imageUrl);
  }

  @Override
  public String toString()
  {
    // Begins with a newline so a printed list shows one entry per line.
    return "\n id=" + this.rechargeId + " name=" + this.rechargeName + " desc=" + this.description + " typeid=" + this.typeId + " count=" + this.count + " amount=" + this.amount + " img=" + this.imageUrl;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<VRechargeInfo> CREATOR = new Parcelable.Creator() {
    @Override
    public final Object createFromParcel(Parcel source) {
      // Reads the fields in exactly the order writeToParcel writes them; any change on one side
      // must be made on the other.
      VRechargeInfo ret = new VRechargeInfo();
      ret.rechargeId = source.readInt();
      ret.rechargeName = source.readString();
      ret.description = source.readString();
      ret.typeId = source.readInt();
      ret.count = source.readInt();
      ret.amount = source.readInt();
      ret.imageUrl = source.readString();
      return ret;
    }

    @Override
    public final Object[] newArray(int size) {
      return new VRechargeInfo[size];
    }
  };
}
