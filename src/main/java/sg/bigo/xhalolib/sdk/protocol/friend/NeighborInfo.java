/*
 * Represents a neighbor entry (uid, name, distance) with two independent serializations:
 * Marshallable for the byte-buffer protocol and Parcelable for Android parcels. Both write uid,
 * name and distance in the same order, and each reader must follow it. equals and hashCode depend
 * on uid alone, so two entries with the same uid but a different name or distance count as equal,
 * for example in a HashSet.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class NeighborInfo implements Parcelable, Marshallable {
	public int uid;
	public String name;
	public int distance;

	@Override
	public int hashCode() {
		int result = 1;
		// Starting from 1, uid 5 gives 31 × 1 + 5 = 36; only uid contributes, consistent with
		// equals.
		result = 31 * result + this.uid;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison means a subclass instance never equals a plain NeighborInfo with
		// the same uid.
		if (getClass() != obj.getClass())
			return false;
		NeighborInfo other = (NeighborInfo) obj;
		if (this.uid != other.uid)
			return false;
		return true;
	}

	@Override
	public final int size2() {
		// 8 covers the two ints uid and distance; the name adds its codec-encoded size.
		return ProtoCodec.stringSize(this.name) + 8;
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(this.uid);
		ProtoCodec.marshallString(out, this.name);
		out.putInt(this.distance);
		return out;
	}

	@Override
	public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			this.uid = in.getInt();
			this.name = ProtoCodec.unmarshallString(in);
			this.distance = in.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[neighbor");
		sb.append(",uid:").append(this.uid);
		sb.append(",name:").append(this.name);
		sb.append(",distance:").append(this.distance);
		sb.append("]");
		return sb.toString();
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.uid);
		dest.writeString(this.name);
		dest.writeInt(this.distance);
	}

	/**
	 * Reads in exactly the order writeToParcel writes; reordering either side would scramble the
	 * fields.
	 */
	private NeighborInfo(Parcel in) {
		this.uid = in.readInt();
		this.name = in.readString();
		this.distance = in.readInt();
	}

	public NeighborInfo() {
	}

	/**
	 * Android uses CREATOR to rebuild instances from a parcel through the private constructor and
	 * to allocate typed arrays.
	 */
	public static final Parcelable.Creator<NeighborInfo> CREATOR = new Parcelable.Creator<NeighborInfo>() {
		@Override
		public NeighborInfo createFromParcel(Parcel source) {
			return new NeighborInfo(source);
		}

		@Override
		public NeighborInfo[] newArray(int size) {
			return new NeighborInfo[size];
		}
	};
}
