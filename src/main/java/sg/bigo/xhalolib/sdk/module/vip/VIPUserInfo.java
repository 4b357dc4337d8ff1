/*
 * Holds a user's VIP flag and expiry value and encodes it two ways: a six-byte binary form through
 * marshall2 and unmarshall, and a Parcel form for Binder calls. Both paths must keep the same
 * field order, flag first and expiry second, or values land in the wrong fields.
 */
package sg.bigo.xhalolib.sdk.module.vip;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class VIPUserInfo implements Parcelable, Marshallable {

	public short vipFlag;
	public int expireDate;

	public VIPUserInfo() {}

	@Override
	public final ByteBuffer marshall2(ByteBuffer out) {
		out.putShort(this.vipFlag);
		out.putInt(this.expireDate);
		return out;
	}

	@Override
	public final int size2() {
		// 2 bytes for the short flag plus 4 for the int expiry gives 6, which must match what
		// marshall2 writes.
		return 6;
	}

	@Override
	public final void unmarshall(ByteBuffer in) {
		this.vipFlag = in.getShort();
		this.expireDate = in.getInt();
	}

	@Override
	public String toString() {
		return "VIPUserInfo{vipFlag=" + this.vipFlag + ", expireDate=" + this.expireDate + "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The short flag is widened to an int here, since Parcel has no short writer; the creator
		// narrows it back.
		dest.writeInt(this.vipFlag);
		dest.writeInt(this.expireDate);
	}

	public static final Parcelable.Creator<VIPUserInfo> CREATOR = new Parcelable.Creator() {
		@Override
		public final Object createFromParcel(Parcel source) {
			VIPUserInfo user = new VIPUserInfo();
			// Narrowing keeps only the low 16 bits, which is lossless for any value that came from
			// a short.
			user.vipFlag = (short)source.readInt();
			user.expireDate = source.readInt();
			return user;
		}

		@Override
		public final Object[] newArray(int size) {
			return new VIPUserInfo[size];
		}
	};
}
